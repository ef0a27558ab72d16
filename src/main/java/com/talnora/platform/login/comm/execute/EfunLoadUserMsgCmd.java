/*
 * Builds the user-info request on login_userInfo.shtml, sending only the account name alongside
 * the base fields.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Reads an account's e-mail and phone. */
public class EfunLoadUserMsgCmd extends EfunLoginBaseCmd {

    public EfunLoadUserMsgCmd(Context context, String loginName) {
        super(context, "login_userInfo.shtml");
        params.put("loginName", loginName);
    }
}
