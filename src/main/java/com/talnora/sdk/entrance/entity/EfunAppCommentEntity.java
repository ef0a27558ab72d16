/*
 * Holds what a comment view needs from the game: the role name, kept from the constructor's four
 * role values, and an OnCommentViewListener that stays null until its setter is called.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.OnCommentViewListener;

public class EfunAppCommentEntity {

    private final String roleName;
    private OnCommentViewListener onCommentViewListener;

    public EfunAppCommentEntity(String roleId, String roleName, String serverCode, String roleLevel) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public OnCommentViewListener getOnCommentViewListener() {
        return onCommentViewListener;
    }

    public void setOnCommentViewListener(OnCommentViewListener onCommentViewListener) {
        this.onCommentViewListener = onCommentViewListener;
    }
}
