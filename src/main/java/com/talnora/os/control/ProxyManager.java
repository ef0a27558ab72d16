/*
 * Keeps one shared instance, created on the first getInstance call, and stores plain references in
 * it through setters, so any page can read what another page stored. Nothing here clears the
 * instance or its fields, so values stay until they are overwritten. Each getter returns null,
 * false or 0 until the matching value is set.
 */
package com.talnora.os.control;

import com.ef.twitter.EfTwitterProxy;
import com.facebook.efun.EfunFacebookProxy;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * Holds, for the whole process, what the login pages share: the game's login listener, the
 * third-party sign-in proxies PageContainer made, the device's bind state and the window mode.
 */
public class ProxyManager {
    /**
     * Created lazily; no code here replaces or clears it after that.
     */
    private static ProxyManager instance;

    private OnEfunLoginListener efunLoginListener;
    private EfTwitterProxy efTwitterProxy;
    private EfunFacebookProxy efunFacebookProxy;
    private GoogleSignIn googleSignIn;
    /**
     * Null until a bind check has answered; BaseFragment.canUpgrade treats null the same as not
     * bound.
     */
    private CheckMacBindCallbackParam checkMacBindCallbackParam;
    private boolean inMultiWindowMode;
    /** 2: the register page's agreement starts unticked; anything else: ticked. */
    private int userAgreement;

    /**
     * Synchronized on the class, so two threads calling at once for the first time still get a
     * single instance.
     */
    public static synchronized ProxyManager getInstance() {
        if (instance == null) {
            instance = new ProxyManager();
        }
        return instance;
    }

    public OnEfunLoginListener getEfunLoginListener() {
        return efunLoginListener;
    }

    public void setEfunLoginListener(OnEfunLoginListener efunLoginListener) {
        this.efunLoginListener = efunLoginListener;
    }

    public EfTwitterProxy getEfTwitterProxy() {
        return efTwitterProxy;
    }

    public void setEfTwitterProxy(EfTwitterProxy efTwitterProxy) {
        this.efTwitterProxy = efTwitterProxy;
    }

    public EfunFacebookProxy getEfunFacebookProxy() {
        return efunFacebookProxy;
    }

    public void setEfunFacebookProxy(EfunFacebookProxy efunFacebookProxy) {
        this.efunFacebookProxy = efunFacebookProxy;
    }

    public GoogleSignIn getGoogleSignIn() {
        return googleSignIn;
    }

    public void setGoogleSignIn(GoogleSignIn googleSignIn) {
        this.googleSignIn = googleSignIn;
    }

    public CheckMacBindCallbackParam getCheckMacBindCallbackParam() {
        return checkMacBindCallbackParam;
    }

    public void setCheckMacBindCallbackParam(CheckMacBindCallbackParam checkMacBindCallbackParam) {
        this.checkMacBindCallbackParam = checkMacBindCallbackParam;
    }

    public void setInMultiWindowMode(boolean inMultiWindowMode) {
        this.inMultiWindowMode = inMultiWindowMode;
    }

    /**
     * Reads 0 by default, which under the rule above starts the agreement ticked.
     */
    public int getUserAgreement() {
        return userAgreement;
    }
}
