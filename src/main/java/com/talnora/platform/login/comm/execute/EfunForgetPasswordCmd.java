/*
 * Builds the forgotten-password check on login_forgetPwd.shtml, sending the account name, e-mail,
 * phone and code on top of the base fields.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Checks a forgotten-password code: for a phone, or for an account. */
public class EfunForgetPasswordCmd extends EfunLoginBaseCmd {

    public EfunForgetPasswordCmd(Context context, String loginName, String email, String phone, String code) {
        super(context, "login_forgetPwd.shtml");
        params.put("loginName", loginName);
        params.put("email", email);
        params.put("phone", phone);
        params.put("code", code);
    }

    public EfunForgetPasswordCmd(Context context, String loginName, String code) {
        // The account-only form sends an empty e-mail and phone, so the server gets all four
        // fields in either case.
        this(context, loginName, "", "", code);
    }
}
