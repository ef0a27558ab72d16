package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Changes an account's password with a code sent to its e-mail or phone. */
public class EfunChangePasswordCmd extends EfunLoginBaseCmd {

    public EfunChangePasswordCmd(Context context, String loginName, String vercode, String newPassword) {
        super(context, "login_changePwd.shtml");
        params.put("loginName", loginName);
        params.put("vercode", vercode);
        params.put("newPassword", newPassword);
    }
}
