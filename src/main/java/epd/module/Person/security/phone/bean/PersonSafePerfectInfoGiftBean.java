/*
 * Holds the parsed gift list for a complete profile; each entry carries an id, whether the user
 * already got it, and its description text.
 */
package epd.module.Person.security.phone.bean;

import java.util.List;

/**
 * The gift for a complete profile: {"code":"1000","data":[{id, userHasGot, awardDesc}]}.
 */
public class PersonSafePerfectInfoGiftBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * False unless the parsed answer sets it.
         */
        private boolean userHasGot;
        private String awardDesc;

        public String getId() {
            return id;
        }

        public boolean isUserHasGot() {
            return userHasGot;
        }

        public String getAwardDesc() {
            return awardDesc;
        }
    }
}
