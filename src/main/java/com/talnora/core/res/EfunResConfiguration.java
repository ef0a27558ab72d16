package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * The game's configuration, from string resources (res/values/config.xml): efunGameCode,
 * efunLanguage (the default SDK language), efunLoginPreferredUrl, efunLoginSpareUrl. The SDK
 * language set by the game (EfunSDK.efunSetLanguage) is kept in "Efun.db" and wins over the default.
 */
public class EfunResConfiguration {

    private static final String LANGUAGE_KEY = "efun_sdk_language";

    public static String getGameCode(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunGameCode");
    }

    /** Stores the SDK language in its code form (en_US, zh_CH, ...). */
    public static void setSDKLanguage(Context context, String language) {
        EfunDatabase.saveSimpleInfo(context, "Efun.db", LANGUAGE_KEY, language);
    }

    /** The stored SDK language, else the resource default; "" when neither exists, never null. */
    public static String getSDKLanguage(Context context) {
        String language = EfunDatabase.getSimpleString(context, "Efun.db", LANGUAGE_KEY);
        if (language == null || language.length() == 0) {
            language = EfunResourceUtil.findStringByName(context, "efunLanguage");
        }
        return language == null ? "" : language;
    }

    public static String getSDKLanguageLower(Context context) {
        return getSDKLanguage(context).toLowerCase();
    }

    public static String getLoginPreferredUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl");
    }

    public static String getLoginSpareUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl");
    }
}
