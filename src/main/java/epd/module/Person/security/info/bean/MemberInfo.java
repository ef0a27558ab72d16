/*
 * Holds the member-detail reply: a status code and a result with the profile fields the form fills
 * in.
 */
package epd.module.Person.security.info.bean;

/**
 * The member's profile: {"code":"1000","result":{username, sex, birthdayStr, area, profession,
 * favoriteGames, address, isFinished}}.
 */
public class MemberInfo {
    private String code;
    /**
     * The presenter shows the profile only when this is non-null; it does not check code.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String username;
        private String sex;
        private String birthdayStr;
        private String area;
        private String profession;
        private String favoriteGames;
        private String address;
        /**
         * Read through isIsFinished; with Gson's field-name mapping the reply key is "isFinished",
         * and a missing key leaves false.
         */
        private boolean isFinished;

        public String getUsername() {
            return username;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthdayStr() {
            return birthdayStr;
        }

        public String getArea() {
            return area;
        }

        public String getProfession() {
            return profession;
        }

        public String getFavoriteGames() {
            return favoriteGames;
        }

        public String getAddress() {
            return address;
        }

        public boolean isIsFinished() {
            return isFinished;
        }
    }
}
