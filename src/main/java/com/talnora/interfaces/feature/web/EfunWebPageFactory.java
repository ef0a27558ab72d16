package com.talnora.interfaces.feature.web;

import android.app.Activity;

import com.talnora.interfaces.feature.web.impl.EfunWebPageDefault;
import com.talnora.sdk.entrance.entity.EfunGetURLBySwitchEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

/**
 * Makes the product that serves a web-page call. Only the template product exists, so every call
 * gets a new EfunWebPageDefault.
 */
public class EfunWebPageFactory {

    private static final EfunWebPageFactory INSTANCE = new EfunWebPageFactory();

    public static EfunWebPageFactory getInstance() {
        return INSTANCE;
    }

    public IEfunWebPage create(Activity activity, EfunWebPageEntity entity) {
        return new EfunWebPageDefault();
    }

    public IEfunWebPage create(Activity activity, EfunGetURLBySwitchEntity entity) {
        return new EfunWebPageDefault();
    }
}
