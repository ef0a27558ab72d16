package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Asks whether an account name is free (1006) or taken (1001). */
public class EfunCheckLoginNameCmd extends EfunLoginBaseCmd {

    public EfunCheckLoginNameCmd(Context context, String loginName) {
        super(context, "login_checkName.shtml");
        params.put("loginName", loginName);
    }
}
