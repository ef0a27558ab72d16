/*
 * Called once the email binding flow has finished, with no result.
 */
package com.talnora.os.callback;

public interface BindEmailCallback {
    void onFinish();
}
