package epd.utils.language;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunHelper;

/**
 * The epd pages' texts: string resource "<sdk language, lower case>_<key>", as the SDK's own
 * texts; the English one ("en_us_<key>") where the language has none.
 */
public class LanguageUtil {

    public static String getString(Context context, String key) {
        String text = EfunHelper.getString(context, key);
        return TextUtils.isEmpty(text) ? EfunResourceUtil.findStringByName(context, "en_us_" + key) : text;
    }
}
