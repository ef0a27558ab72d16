package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Binds the guest device to a new account: a name and password, or a phone ("code-number") with its SMS code. */
public class EfunBindCmd extends EfunLoginBaseCmd {

    public EfunBindCmd(Context context, String macId, String userName, String password, String type, String thirdplate, String os, String advertisersName, String partnerName, String phone, String phoneCode) {
        super(context, "login_bindMac.shtml");
        params.put("macId", macId);
        params.put("userName", userName);
        params.put("password", password);
        params.put("type", type);
        params.put("thirdplate", thirdplate);
        params.put("os", os);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);
    }
}
