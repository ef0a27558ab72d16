/*
 * Gson model for the role lookup: a server name and a list of role name and roleid pairs. The list
 * starts empty, so getList is not null when the response has no list key.
 */
package epd.module.CS.staffservice.bean;

import java.util.ArrayList;

/**
 * The player's roles on the current server: {"serverName":"...","list":[{"name":"...","roleid":"..."}]}.
 */
public class RoleBean {
    private String serverName;
    private ArrayList<ListBean> list = new ArrayList<>();

    public String getServerName() {
        return serverName;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String roleid;

        public String getName() {
            return name;
        }

        public String getRoleid() {
            return roleid;
        }
    }
}
