/*
 * Builds the send-code request on login_sendCode.shtml; the base class adds the game code, device
 * id and language.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Has a code sent to an e-mail address (or phone) target. */
public class EfunGetVerificationCodeCmd extends EfunLoginBaseCmd {

    public EfunGetVerificationCodeCmd(Context context, String target, String effectiveTime, String loginName, String api, boolean isEmail) {
        super(context, "login_sendCode.shtml");
        params.put("target", target);
        params.put("effectiveTime", effectiveTime);
        params.put("loginName", loginName);
        params.put("api", api);
        // The flag is sent as the text "true" or "false", because every request field is a string.
        params.put("isEmail", String.valueOf(isEmail));
    }
}
