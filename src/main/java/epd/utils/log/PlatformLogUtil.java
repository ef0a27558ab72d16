/*
 * Writes info-level messages under one fixed log tag.
 */
package epd.utils.log;

import android.util.Log;

/**
 * The epd platform's log.
 */
public class PlatformLogUtil {

    private static final String TAG = "epd_platform";

    public static void logI(String msg) {
        // A null message is logged as "null".
        Log.i(TAG, String.valueOf(msg));
    }
}
