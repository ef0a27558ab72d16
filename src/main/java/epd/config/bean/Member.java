/*
 * Gson fills the fields by name. Strings stay null and the experience values stay 0 when absent.
 * Only icon, email and the bind flag have setters, so a cached member can be updated after those
 * change without parsing again.
 */
package epd.config.bean;

/**
 * The member-centre member, parsed with Gson from the whole body of member_getMemberInfo.shtml.
 */
public class Member {
    private String uid;
    private String sign;
    private String timestamp;
    private String language;
    private String username;
    private String icon;
    private String accountName;
    private String goldValue;
    private String memberLevel;
    /**
     * Both are 0 when absent, so any ratio of them must guard against a levelupExp of 0.
     */
    private int currentExp;
    private int levelupExp;
    private String email;
    /** whether the e-mail is bound: "1" or "true" */
    private String bindEmail;

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLanguage() {
        return language;
    }

    public String getUsername() {
        return username;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getGoldValue() {
        return goldValue;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public int getLevelupExp() {
        return levelupExp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    /**
     * Case-sensitive for "1" and case-insensitive for "true". For example, "TRUE" gives true, and
     * "0" or null gives false, because neither equals call matches null.
     */
    public boolean memberIsBindEmail() {
        return "1".equals(bindEmail) || "true".equalsIgnoreCase(bindEmail);
    }
}
