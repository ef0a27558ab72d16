/*
 * Reports the password produced when the device is bound.
 */
package com.talnora.os.callback;

public interface MacBindCallback {
    void onFinish(String password);
}
