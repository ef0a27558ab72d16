package epd.floating.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.talnora.core.tools.EfunScreenUtil;

import epd.utils.CommonUtil;

/**
 * Resource and screen helpers of the floating button.
 */
public class ResourceUtil {

    public static boolean isPortrait(Activity activity) {
        return EfunScreenUtil.getInStance(activity).isPortrait(activity);
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The id of the app's resource of that type and name; 0 when there is none. */
    public static int getResourcesIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The string "&lt;prefix&gt;_&lt;name&gt;" (prefix: the area), else "&lt;name&gt;". */
    public static String findStringByPrefix(Context context, String prefix, String name) {
        return CommonUtil.getPrefixStringByName(context, name, prefix);
    }
}
