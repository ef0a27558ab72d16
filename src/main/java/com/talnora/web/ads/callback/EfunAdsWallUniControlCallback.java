package com.talnora.web.ads.callback;

import java.util.ArrayList;

/**
 * The answer of the unified ads-wall switch: (false, null) when nothing is to be shown, else
 * (true, the page URLs to show).
 */
public interface EfunAdsWallUniControlCallback {
    void onUniControlReturn(boolean show, ArrayList<String> urls);
}
