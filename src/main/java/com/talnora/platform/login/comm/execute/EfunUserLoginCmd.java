package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Logs in with an account name (or "countryCode-number") and its password. */
public class EfunUserLoginCmd extends EfunLoginBaseCmd {

    public EfunUserLoginCmd(Context context, String loginName, String password, String advertisersName, String partnerName) {
        super(context, "login_login.shtml");
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
    }
}
