/*
 * Opens a full-screen WebView on the URL it is given, with JavaScript on, and stays inside it
 * while pages navigate. Back steps through the page history before it closes the screen. The
 * callback is static, so setCallback must be called before the activity starts; it fires only when
 * the screen really finishes, and it is cleared before it runs, so it fires once.
 */
package com.talnora.os.sdk.google;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.sdk.callback.EfunWebviewCallback;

/**
 * The SDK's in-app browser: shows the Intent's "activityUrl" and tells the callback set before it
 * started once when it finishes.
 */
public class WebClient extends Activity {

    /**
     * Static, so it outlives the activity instance and is shared by every instance; only the last
     * value set is kept.
     */
    private static EfunWebviewCallback callback;

    private WebView webView;

    public static void setCallback(EfunWebviewCallback webviewCallback) {
        callback = webviewCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation in this view instead of handing it to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("activityUrl"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is torn down for a configuration change, so a
        // rotation does not report the screen as finished.
        if (isFinishing() && callback != null) {
            // The field is cleared before the call, so the callback cannot run twice even if it
            // starts this screen again.
            EfunWebviewCallback finished = callback;
            callback = null;
            finished.onFinish();
        }
    }
}
