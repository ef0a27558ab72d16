/*
 * Wraps the login listener that EfunSDK.efunLogin hands to the login platform, plus an autoLogin
 * flag that starts as true and can be changed through its setter.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

public class EfunLoginEntity {
    private final OnEfunLoginListener onEfunLoginListener;
    private boolean autoLogin = true;

    public EfunLoginEntity(OnEfunLoginListener onEfunLoginListener) {
        this.onEfunLoginListener = onEfunLoginListener;
    }

    public OnEfunLoginListener getOnEfunLoginListener() {
        return onEfunLoginListener;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
