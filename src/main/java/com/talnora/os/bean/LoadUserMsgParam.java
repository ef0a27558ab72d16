/*
 * Holds a reply's code and message together with a user's email and phone, all plain strings that
 * stay null until set.
 */
package com.talnora.os.bean;

public class LoadUserMsgParam {
    private String code;
    private String message;
    private String email;
    private String phone;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
