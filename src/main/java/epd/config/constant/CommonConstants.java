package epd.config.constant;

public class CommonConstants {

    public static class ViewSize {
        /** back button: width / screen width (landscape, portrait), height / width (landscape, portrait) */
        public static final float[] BUTTON_BACK = {0.06f, 0.1f, 1.0f, 1.0f};
    }
}
