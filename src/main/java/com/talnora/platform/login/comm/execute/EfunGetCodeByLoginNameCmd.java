package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Has a code sent for an account (the account must exist). */
public class EfunGetCodeByLoginNameCmd extends EfunLoginBaseCmd {

    public EfunGetCodeByLoginNameCmd(Context context, String loginName, String api) {
        super(context, "login_sendCodeByName.shtml");
        params.put("loginName", loginName);
        params.put("api", api);
    }
}
