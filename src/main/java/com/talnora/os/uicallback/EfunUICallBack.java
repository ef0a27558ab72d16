/*
 * Keeps one lazily created shared instance that stores a single logout callback for the UI layer.
 * Two nested no-argument callback interfaces extend EfunCallBack.
 */
package com.talnora.os.uicallback;

import com.talnora.core.callback.EfunCallBack;

public class EfunUICallBack {
    /**
     * Public, so code can read it directly. It is null until getInstance has run once.
     */
    public static EfunUICallBack efunUICallBack;
    private EfunUiLogoutCallBack efunUiLogoutCallBack;

    public interface EfunUiLogoutCallBack extends EfunCallBack {
        void callback();
    }

    public interface EfunUiCancelCallback extends EfunCallBack  {
        void callback();
    }

    public EfunUiLogoutCallBack getEfunUiLogoutCallBack() {
        return efunUiLogoutCallBack;
    }

    public void setEfunUiLogoutCallBack(EfunUiLogoutCallBack efunUiLogoutCallBack) {
        this.efunUiLogoutCallBack = efunUiLogoutCallBack;
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static EfunUICallBack getInstance() {
        if(efunUICallBack == null) {
            efunUICallBack = new EfunUICallBack();
        }
        return efunUICallBack;
    }

}
