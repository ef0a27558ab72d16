package com.talnora.vk.sdk.entrance;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.vk.sdk.callback.VkLoginCallback;

import java.util.UUID;

/**
 * Stand-in for the publisher's VK wrapper (sign-in service). Signs in at once as a user whose id
 * is derived from the device (same device, same id); logging out forgets it.
 */
public class VkManager {
    private static VkManager instance;
    private String signedIn;

    public static synchronized VkManager getInstance() {
        if (instance == null) {
            instance = new VkManager();
        }
        return instance;
    }

    public void vkLogin(Activity activity, VkLoginCallback callback) {
        UUID uuid = UUID.nameUUIDFromBytes(("vk:" + EfunLocalUtil.getLocalMacAddress(activity)).getBytes());
        signedIn = String.valueOf(10000000L + Math.abs(uuid.getMostSignificantBits() % 900000000L));
        callback.loginCallback(signedIn);
    }

    public void vkLoginOut() {
        signedIn = null;
    }

    public void vkOnActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
