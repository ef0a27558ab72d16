package com.talnora.interfaces.feature.adswall;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunAdsWallEntity;
import com.talnora.web.ads.EfunAdsWallEntrance;

/**
 * Opens the ads wall or the system notice an entity describes, through the ads-web entrance.
 */
public class EfunAdsWall {

    public void openAdsWall(Activity activity, EfunAdsWallEntity entity) {
        new EfunAdsWallEntrance(activity, entity).open();
    }
}
