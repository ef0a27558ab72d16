package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Has an SMS code sent to a phone ("countryCode-number"). */
public class EfunGetVerificationCodeByPhoneCmd extends EfunLoginBaseCmd {

    public EfunGetVerificationCodeByPhoneCmd(Context context, String countryCodePhone) {
        super(context, "login_phoneVerCode.shtml");
        params.put("phone", countryCodePhone);
    }
}
