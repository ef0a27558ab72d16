/*
 * WebView subclass that turns JavaScript on as soon as it is constructed, so any page loaded into
 * it can run scripts.
 */
package com.talnora.core.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView with JavaScript on.
 */
public class EfunWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public EfunWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
