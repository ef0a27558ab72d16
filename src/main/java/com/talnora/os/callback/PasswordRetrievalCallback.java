/*
 * Reports the new password from a password retrieval.
 */
package com.talnora.os.callback;

public interface PasswordRetrievalCallback {
    void onFinish(String newPassword);
}
