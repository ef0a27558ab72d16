/*
 * Listener with one onClose method, attached to EfunAppCommentEntity through its setter.
 */
package com.talnora.sdk.callback;

public interface OnCommentViewListener {
    void onClose();
}
