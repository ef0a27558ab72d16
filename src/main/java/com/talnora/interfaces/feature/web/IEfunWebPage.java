package com.talnora.interfaces.feature.web;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunGetURLBySwitchEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

/**
 * The web-page feature: EfunWebPage (the delegate the SDK holds) and each product implement it.
 */
public interface IEfunWebPage {

    void openWebView(Activity activity, EfunWebPageEntity efunWebPageEntity);

    void getUrlWidthSwitch(Activity activity, EfunGetURLBySwitchEntity entity);

    void onResume(Activity activity);

    void init(Activity activity);
}
