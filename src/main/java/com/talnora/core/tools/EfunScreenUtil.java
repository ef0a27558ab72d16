package com.talnora.core.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

public class EfunScreenUtil {

    private static EfunScreenUtil instance;

    public static synchronized EfunScreenUtil getInStance(Activity activity) {
        if (instance == null) {
            instance = new EfunScreenUtil();
        }
        return instance;
    }

    /** True when the display is at least as tall as it is wide (a square counts as portrait). */
    public boolean isPortrait(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels >= metrics.widthPixels;
    }
}
