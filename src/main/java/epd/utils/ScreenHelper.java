/*
 * Answers orientation questions for the activity it is built with by delegating to Screen.
 */
package epd.utils;

import android.app.Activity;

import epd.utils.ui.Screen;

/**
 * Screen facts of one activity.
 */
public class ScreenHelper {

    private final Activity activity;

    public ScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isPortrait() {
        return Screen.isPortrait(activity);
    }
}
