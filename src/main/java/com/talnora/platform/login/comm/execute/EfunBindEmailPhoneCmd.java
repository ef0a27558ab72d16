package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Binds an e-mail address (or phone) to an account, with the code sent to it. */
public class EfunBindEmailPhoneCmd extends EfunLoginBaseCmd {

    public EfunBindEmailPhoneCmd(Context context, String loginName, String vercode, String sign, String emailOrPhone) {
        super(context, "login_bindEmail.shtml");
        params.put("loginName", loginName);
        params.put("vercode", vercode);
        params.put("sign", sign);
        params.put("emailOrPhone", emailOrPhone);
    }
}
