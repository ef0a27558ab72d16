/*
 * Reports whether a verification code was sent.
 */
package com.talnora.os.callback;

public interface GetVercodeCallback {
    void onFinish(boolean sent);
}
