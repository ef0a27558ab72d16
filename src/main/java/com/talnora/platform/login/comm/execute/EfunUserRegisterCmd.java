/*
 * Builds the registration request on login_register.shtml through three constructors. A private
 * one puts the common fields, and each public one calls it first. The public ones then add either
 * the picture code or the phone number with its SMS code.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Registers an account: by name with a picture code, or by phone ("code-number") with its SMS code. */
public class EfunUserRegisterCmd extends EfunLoginBaseCmd {

    public EfunUserRegisterCmd(Context context, String loginName, String password, String email, String advertisersName,
                               String partnerName, String platform, String verCode) {
        // Delegating first fixes the LinkedHashMap's order as base fields, then common fields,
        // then verCode. The language field is appended when the request params are first read.
        this(context, loginName, password, email, advertisersName, partnerName, platform);
        params.put("verCode", verCode);
    }

    public EfunUserRegisterCmd(Context context, String loginName, String password, String email, String advertisersName,
                               String partnerName, String platform, String phone, String phoneCode) {
        this(context, loginName, password, email, advertisersName, partnerName, platform);
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);
    }

    private EfunUserRegisterCmd(Context context, String loginName, String password, String email, String advertisersName,
                                String partnerName, String platform) {
        super(context, "login_register.shtml");
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("email", email);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
        params.put("platform", platform);
    }
}
