/*
 * Callback with a single onFinish method, carried by EfunWebPageEntity to the web-page delegate.
 */
package com.talnora.sdk.callback;

public interface EfunWebviewCallback {
    void onFinish();
}
