/*
 * Reports the email and phone found for an account.
 */
package com.talnora.os.callback;

public interface CheckBindEmailPhoneCallback {
    void onFinish(String email, String phone);
}
