/*
 * Gson fills the private fields by name. The list getters return a new empty list when the array
 * is absent, so callers can iterate without null checks. That empty list is fresh on each call, so
 * anything added to it is lost.
 */
package epd.config.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's module switches, parsed with Gson from switchConfig.json.
 */
public class ConfigInfo {
    private List<EpdresquetBean> epdresquet;

    public List<EpdresquetBean> getEpdresquet() {
        // The list Gson parsed is returned itself, so changes to it stay in this object.
        return epdresquet == null ? new ArrayList<EpdresquetBean>() : epdresquet;
    }

    /**
     * One module switch: its id, an on flag and its sub-switches.
     */
    public static class EpdresquetBean {
        private String id;
        private boolean isOpen;
        private List<SubListBeanX> subList;

        public String getId() {
            return id;
        }

        public boolean isIsOpen() {
            return isOpen;
        }

        public List<SubListBeanX> getSubList() {
            return subList == null ? new ArrayList<SubListBeanX>() : subList;
        }

        /**
         * One sub-switch: id, display name, on flag, icon and URL. Its strings are null when the
         * JSON leaves them out.
         */
        public static class SubListBeanX {
            private String id;
            private String name;
            private boolean isOpen;
            private String icon;
            private String url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isIsOpen() {
                return isOpen;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
