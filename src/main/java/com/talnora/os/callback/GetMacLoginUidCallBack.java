/*
 * Reports the user id that a device login resolved to.
 */
package com.talnora.os.callback;

public interface GetMacLoginUidCallBack {
    void onFinish(String uid);
}
