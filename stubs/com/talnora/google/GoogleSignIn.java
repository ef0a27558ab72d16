package com.talnora.google;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.tools.EfunLocalUtil;

import java.util.UUID;

/**
 * Stand-in for the publisher's Google Sign-In wrapper (sign-in service). Signs in at once as a
 * user whose id is derived from the device (same device, same id).
 */
public class GoogleSignIn {

    public interface GoogleSignInCallBack {
        void success(String googleId, String username, String avatar);

        void failure();
    }

    private final Activity activity;

    public GoogleSignIn(Activity activity) {
        this.activity = activity;
    }

    public void startSignIn(GoogleSignInCallBack callBack) {
        UUID uuid = UUID.nameUUIDFromBytes(("google:" + EfunLocalUtil.getLocalMacAddress(activity)).getBytes());
        String id = "1" + String.format("%020d", Math.abs(uuid.getMostSignificantBits() % 100000000000000000L));
        callBack.success(id, "Player " + id.substring(id.length() - 4), "");
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void handleActivityDestroy(Activity activity) {
    }
}
