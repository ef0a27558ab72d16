package com.talnora.os.utils;

/**
 * Sizes of the login pages' parts, as ratios of the screen width.
 */
public class Constants {

    /**
     * Each array: {landscape width ratio, portrait width ratio, landscape height/width,
     * portrait height/width}; a view takes screen width * [index] as its width and that width *
     * [index + 2] as its height (index 0 landscape, 1 portrait).
     */
    public static class ViewSize {
        public static final double[] BACKGROUND = {0.62, 0.92, 0.72, 1.35};
        public static final double[] BUTTON_BACK = {0.04, 0.08, 1.0, 1.0};
        public static final double[] BUTTON_PROBLEM = {0.2, 0.4, 0.28, 0.28};
        public static final double[] BUTTON_BECOME_MEMBER = {0.18, 0.27, 0.35, 0.4};
        public static final double[] DIVIDE_LINE_HORIZONTAL = {0.56, 0.84};
        public static final double[] BUTTON_PASSWORD_RETRIEVAL = {0.42, 0.8, 0.15, 0.15};
        public static final double[] EDITTEXT_EFUN_VERCODE = {0.2, 0.4, 0.3, 0.3};
        public static final double[] BUTTON_EFUN_VERCODE_REFRESH = {0.035, 0.07, 1.0, 1.0};
        public static final double[] EDITTEXT_PHONE_PASSWORD = {0.3, 0.7, 0.2, 0.2};
        public static final double[] CIRCLE_BUTTON = {0.16, 0.3, 0.5, 0.5};
        public static final double[] BUTTON_SHOW_HIDE = {0.03, 0.06, 1.0, 1.0};
        public static final double[] BUTTON_CLEAR = {0.025, 0.05, 1.0, 1.0};
        public static final double[] ICON_PHONE = {0.025, 0.05, 1.4, 1.4};
        public static final double[] ICON_EMAIL = {0.03, 0.06, 0.75, 0.75};
        public static final double[] INVERTED_TRIANGLE = {0.025, 0.05, 0.8, 0.8};
    }
}
