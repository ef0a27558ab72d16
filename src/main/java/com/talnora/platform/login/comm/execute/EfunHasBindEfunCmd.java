package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Asks whether this device (the base's mac field) is bound to an account (1015 + userName) or not (1001). */
public class EfunHasBindEfunCmd extends EfunLoginBaseCmd {

    public EfunHasBindEfunCmd(Context context, String partnerName, boolean bindCheck) {
        super(context, "login_hasBind.shtml");
        params.put("partnerName", partnerName);
        params.put("bindCheck", String.valueOf(bindCheck));
    }
}
