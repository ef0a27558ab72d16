package com.talnora.core.tools;

import android.content.Context;

/**
 * Stand-in for the Google advertising-id service (Play services ads identifier): no ads service
 * exists here, so the id is unavailable and reads as "" (callers then fall back to ANDROID_ID).
 */
public class GoogleAdUtil {

    public static String getAdvertisingId(Context context) {
        return "";
    }
}
