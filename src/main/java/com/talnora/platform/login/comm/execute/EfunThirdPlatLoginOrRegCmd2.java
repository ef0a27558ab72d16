/*
 * Builds the third-party login-or-register request on login_thirdPlatLoginOrReg.shtml. The
 * thirdPlate field tells the server which kind of id thirdPlateId holds, and the base class adds
 * the game code, device id and language.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Logs in with a device or third-party id (thirdPlate mac/google/fb/twitter/vk): 1000 known, 1006 user made. */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunLoginBaseCmd {

    public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName, String partnerName, String os, String thirdPlate, String fbBusinessIds) {
        super(context, "login_thirdPlatLoginOrReg.shtml");
        params.put("thirdPlateId", thirdPlateId);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
        params.put("os", os);
        params.put("thirdPlate", thirdPlate);
        params.put("fbBusinessIds", fbBusinessIds);
    }
}
