/*
 * Holds the choice lists for the job and favourite-game fields of the profile form.
 */
package epd.module.Person.security.info.bean;

import java.util.List;

/**
 * The profile form's choices: {"data":{"profession":[{key, value}], "gameType":[{key, value}]}}.
 */
public class PullDownDataBean {
    /**
     * When missing, the presenter passes null for both lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProfessionBean> profession;
        private List<GameTypeBean> gameType;

        public List<ProfessionBean> getProfession() {
            return profession;
        }

        public List<GameTypeBean> getGameType() {
            return gameType;
        }

        public static class ProfessionBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Adds nothing, so job and game-type entries share the same key and value fields.
         */
        public static class GameTypeBean extends ProfessionBean {
        }
    }
}
