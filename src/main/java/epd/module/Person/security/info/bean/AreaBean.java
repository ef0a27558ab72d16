/*
 * Holds the area list reply: a hot list and a full list of areas.
 */
package epd.module.Person.security.info.bean;

import java.util.List;

/**
 * The area list: {"hot":[{areaCode, areaKey, areaName}], "all":[...]}.
 */
public class AreaBean {
    private List<HotBean> hot;
    private List<AllBean> all;

    public List<HotBean> getHot() {
        return hot;
    }

    public List<AllBean> getAll() {
        return all;
    }

    public static class HotBean {
        private String areaCode;
        private String areaKey;
        private String areaName;

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaKey() {
            return areaKey;
        }

        public String getAreaName() {
            return areaName;
        }
    }

    /**
     * Adds nothing, so hot and full rows carry the same code, key and name fields and are
     * converted the same way.
     */
    public static class AllBean extends HotBean {
    }
}
