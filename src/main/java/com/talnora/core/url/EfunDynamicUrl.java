package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;

/**
 * Dynamic login-server URLs: the ones stored in "Efun.db" under efunLoginPreferredUrl /
 * efunLoginSpareUrl override the configured ones; null when none is stored.
 */
public class EfunDynamicUrl {

    public static UrlBean getUrlBean(Context context) {
        String preferred = EfunDatabase.getSimpleString(context, "Efun.db", "efunLoginPreferredUrl");
        String spare = EfunDatabase.getSimpleString(context, "Efun.db", "efunLoginSpareUrl");
        if (preferred.length() == 0 && spare.length() == 0) {
            return null;
        }
        return new UrlBean(preferred, spare);
    }
}
