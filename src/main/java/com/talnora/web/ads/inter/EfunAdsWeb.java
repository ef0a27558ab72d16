package com.talnora.web.ads.inter;

/**
 * The ads-web module's callbacks.
 */
public interface EfunAdsWeb {

    /** Told once when the ads wall or notice closes, or at once when there is nothing to show. */
    interface CloseCallBack {
        void webViewClosed();
    }
}
