/*
 * Holds the wall type and three show flags, fixed at construction. The other getters return
 * constants: not unauthorized, percentages of 0, no hint text and white hint text.
 */
package com.talnora.web.ads.bean;

import android.graphics.Color;

import com.talnora.web.ads.EfunAdsWallEntrance;

/**
 * How EfunAdsWallMainView builds the wall: which parts it shows and in which style. Percentages of
 * 0 and an empty hint text leave the view's own defaults.
 */
public class EfunAdsWallConfigEntity {

    /**
     * EfunAdsWallEntrance compares this by identity to choose paging and the daily save.
     */
    private final EfunAdsWallEntrance.AdsWallType adsWallType;
    private final boolean showBackBtn;
    private final boolean showCloseBtn;
    private final boolean showDailyHint;

    public EfunAdsWallConfigEntity(EfunAdsWallEntrance.AdsWallType adsWallType, boolean showBackBtn,
                                   boolean showCloseBtn, boolean showDailyHint) {
        this.adsWallType = adsWallType;
        this.showBackBtn = showBackBtn;
        this.showCloseBtn = showCloseBtn;
        this.showDailyHint = showDailyHint;
    }

    public EfunAdsWallEntrance.AdsWallType getAdsWallType() {
        return adsWallType;
    }

    public boolean isShowBackBtn() {
        return showBackBtn;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public boolean isShowDailyHint() {
        return showDailyHint;
    }

    /**
     * Returns a constant. EfunAdsWallEntrance still wires an unauthorized back button whenever the
     * view has one.
     */
    public boolean isUnauthorize() {
        return false;
    }

    public float getCloseButtonHeightPercentage() {
        return 0;
    }

    public float getDailyHintHeightPercentage() {
        return 0;
    }

    /**
     * Returns null, not "", so readers of the hint text must handle null.
     */
    public String getDailyHintText() {
        return null;
    }

    public int getDailyHintTextColor() {
        return Color.WHITE;
    }
}
