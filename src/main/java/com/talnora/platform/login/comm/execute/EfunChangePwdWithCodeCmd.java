package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Sets a new password with the code sent for a forgotten one. */
public class EfunChangePwdWithCodeCmd extends EfunLoginBaseCmd {

    public EfunChangePwdWithCodeCmd(Context context, String loginName, String code, String newPassword, String retrievalType) {
        super(context, "login_resetPwdByCode.shtml");
        params.put("loginName", loginName);
        params.put("code", code);
        params.put("newPassword", newPassword);
        params.put("retrievalType", retrievalType);
    }
}
