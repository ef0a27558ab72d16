/*
 * Reports whether the device is bound, and the bound account's name.
 */
package com.talnora.os.callback;

public interface CheckMAcBindOrNot {
    void onFinish(boolean isBound, String bindUserName);
}
