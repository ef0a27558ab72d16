package epd.utils.language;

import android.content.Context;

import com.talnora.os.utils.EfunHelper;

/**
 * The epd pages' texts: string resource "<sdk language, lower case>_<key>", as the SDK's own
 * texts.
 */
public class LanguageUtil {

    public static String getString(Context context, String key) {
        return EfunHelper.getString(context, key);
    }
}
