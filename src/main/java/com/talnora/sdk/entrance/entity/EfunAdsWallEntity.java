package com.talnora.sdk.entrance.entity;

import com.talnora.web.ads.EfunAdsWallEntrance;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.inter.EfunAdsWeb;

/**
 * What EfunAdsWall opens: the system notice or the ads wall, its share of the screen, its view
 * config and the callback told when it closes.
 */
public class EfunAdsWallEntity {

    private final EfunAdsWallConfigEntity configEntity;
    private final float widthRatio;
    private final float heightRatio;
    private final EfunAdsWeb.CloseCallBack closeCallBack;

    private EfunAdsWallEntity(EfunAdsWallConfigEntity configEntity, float widthRatio, float heightRatio,
                              EfunAdsWeb.CloseCallBack closeCallBack) {
        this.configEntity = configEntity;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.closeCallBack = closeCallBack;
    }

    /**
     * The system notice (true) shows back and close buttons; the ads wall (false) also the
     * "don't show again today" hint.
     */
    public static EfunAdsWallEntity getAdsWallDefault(boolean systemNotice, float widthRatio, float heightRatio,
                                                      EfunAdsWeb.CloseCallBack closeCallBack) {
        EfunAdsWallConfigEntity config = new EfunAdsWallConfigEntity(systemNotice
                ? EfunAdsWallEntrance.AdsWallType.SYSTEM_NOTICE : EfunAdsWallEntrance.AdsWallType.ADVERTISE_WALL,
                true, true, !systemNotice);
        return new EfunAdsWallEntity(config, widthRatio, heightRatio, closeCallBack);
    }

    public EfunAdsWallConfigEntity getConfigEntity() {
        return configEntity;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public EfunAdsWeb.CloseCallBack getCloseCallBack() {
        return closeCallBack;
    }
}
