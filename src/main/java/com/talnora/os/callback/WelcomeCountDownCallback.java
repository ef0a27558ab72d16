/*
 * Called when the welcome countdown runs out.
 */
package com.talnora.os.callback;

public interface WelcomeCountDownCallback {
    void onFinish();
}
