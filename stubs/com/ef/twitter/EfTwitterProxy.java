package com.ef.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.tools.EfunLocalUtil;

import java.util.UUID;

/**
 * Stand-in for the publisher's Twitter wrapper (sign-in service). After initial() with the app's
 * key and secret it signs in at once as a user whose id is derived from the device (same device,
 * same id); without them it reports a failure.
 */
public class EfTwitterProxy {

    public interface TwitterCallback {
        void success(User user);

        void failure(String message);
    }

    private Context context;

    public void initial(Context context, String key, String secret) {
        if (key != null && key.length() > 0 && secret != null && secret.length() > 0) {
            this.context = context.getApplicationContext();
        }
    }

    public void loginWithTwitter(Activity activity, TwitterCallback callback) {
        if (context == null) {
            callback.failure("twitter is not initialised");
            return;
        }
        UUID uuid = UUID.nameUUIDFromBytes(("twitter:" + EfunLocalUtil.getLocalMacAddress(context)).getBytes());
        callback.success(new User(1000000000L + Math.abs(uuid.getMostSignificantBits() % 8000000000000000000L)));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
