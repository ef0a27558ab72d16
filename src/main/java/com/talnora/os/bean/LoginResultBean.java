/*
 * Holds one login answer: the result code and message, a sign with its timestamp, the user id, and
 * the account details read back through the getters.
 */
package com.talnora.os.bean;

public class LoginResultBean {
    private String code;
    private String message;
    private String sign;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long timestamp;
    /**
     * Also 0 until set, so this class cannot tell an unset id from an id of 0.
     */
    private long userId;
    private String event;
    private String refundTip;
    private String thirdPlateId;
    /**
     * Kept as a free string, with no check against the login types used elsewhere.
     */
    private String loginType;
    private String emailMsn;
    private String region;
    private String status;
    private String userIconUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setRefundTip(String refundTip) {
        this.refundTip = refundTip;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * This field and the three below have getters only, so this class gives them no values of its
     * own; they are null unless filled from outside it.
     */
    public String getEmailMsn() {
        return emailMsn;
    }

    public String getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }
}
