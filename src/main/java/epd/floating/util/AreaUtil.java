package epd.floating.util;

import java.util.Arrays;
import java.util.List;

/**
 * Which platform areas carry the efun brand (efun logo and "efun" menu icons); the others use the
 * vn or epd logo and the "qfun" icons.
 */
public class AreaUtil {

    private static final List<String> EFUN_AREAS = Arrays.asList("sea", "th", "id", "eid", "eth", "en", "eu", "de", "ru");

    public static boolean isEfunPlatForm(String area) {
        return area != null && EFUN_AREAS.contains(area);
    }
}
