/*
 * Reports the new password after a reset.
 */
package com.talnora.os.callback;

public interface ResetPasswordCallback {
    void onFinish(String newPassword);
}
