/*
 * Default page implementation, which dispatches on the entity's page type. ADWALL and ANNOUNCE
 * both open an EfunAdsWall built by getAdsWallDefault from the first two screen-ratio values; they
 * differ only in the boolean flag. DEFAULT passes the callback to WebClient and starts that
 * activity with the URL in the "activityUrl" extra. WEB_COMMENT builds an EfunAppCommentEntity and
 * shows an EfunAppComment view. In each of these branches, closing the opened view calls the
 * entity's callback onFinish if that callback is non-null. getUrlWidthSwitch does nothing here.
 */
package com.talnora.interfaces.feature.web.impl;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.adswall.EfunAdsWall;
import com.talnora.interfaces.feature.appcomment.EfunAppComment;
import com.talnora.interfaces.feature.web.IEfunWebPage;
import com.talnora.os.sdk.google.WebClient;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.callback.OnCommentViewListener;
import com.talnora.sdk.entrance.entity.EfunAdsWallEntity;
import com.talnora.sdk.entrance.entity.EfunAppCommentEntity;
import com.talnora.sdk.entrance.entity.EfunGetURLBySwitchEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.talnora.web.ads.inter.EfunAdsWeb;

/**
 * @desc 模板项目Web页面接口默认实现
 * 
 */
public class EfunWebPageDefault extends EfunBaseProduct implements IEfunWebPage {

    @Override
    public void openWebView(Activity activity, EfunWebPageEntity efunWebPageEntity) {

        // Declared final so the anonymous close listeners below can use it after this method
        // returns. It may be null, and every listener checks for that at close time.
        final EfunWebviewCallback webviewCallback = efunWebPageEntity.getCallback();
        EfunWebPageEntity.EfunWebPageType webType = efunWebPageEntity.getWebPageType();

        // Both the entity and its page type must be non-null, since the switch reads the enum
        // directly.
        switch (webType) {

            case ADWALL:

                // getScreenRatio must hold at least two values; elements 0 and 1 become the two
                // ratio arguments.
                float[] ratio = efunWebPageEntity.getScreenRatio();

                // The false flag here, versus true in the ANNOUNCE branch, is the only difference
                // between the two ad-wall branches.
                EfunAdsWallEntity entityWall = EfunAdsWallEntity.getAdsWallDefault(false, ratio[0], ratio[1],
                        new EfunAdsWeb.CloseCallBack() {
                            @Override
                            public void webViewClosed() {
                                if (webviewCallback != null) {
                                    webviewCallback.onFinish();
                                }
                            }
                        });
                EfunAdsWall efunAdsWall = new EfunAdsWall();
                efunAdsWall.openAdsWall(activity, entityWall);
                break;
            case ANNOUNCE:
                float[] ratio1 = efunWebPageEntity.getScreenRatio();
                EfunAdsWallEntity entityAnnounce = EfunAdsWallEntity.getAdsWallDefault(true, ratio1[0],
                        ratio1[1], new EfunAdsWeb.CloseCallBack() {
                            @Override
                            public void webViewClosed() {
                                if (webviewCallback != null) {
                                    webviewCallback.onFinish();
                                }
                            }
                        });
                EfunAdsWall efunannounce = new EfunAdsWall();
                efunannounce.openAdsWall(activity, entityAnnounce);
                break;
            case DEFAULT:
                // The callback reaches WebClient through a static setter, not through the intent;
                // only the URL travels as an extra.
                WebClient.setCallback(webviewCallback);
                EfunLogUtil.logD("webUrl:" + efunWebPageEntity.getWebUrl());
                Intent intent = new Intent(activity, WebClient.class);
                intent.putExtra("activityUrl", efunWebPageEntity.getWebUrl());
                activity.startActivity(intent);
                break;
            case WEB_COMMENT:
                // The arguments go in this order: role id, role name, server code, role level.
                EfunAppCommentEntity efunAppCommentEntity = new EfunAppCommentEntity(efunWebPageEntity.getRoleId(),
                        efunWebPageEntity.getRoleName(), efunWebPageEntity.getServerCode(),
                        efunWebPageEntity.getRoleLevel());
                // Closing the comment view is mapped to the same onFinish signal that the web
                // pages give.
                efunAppCommentEntity.setOnCommentViewListener(new OnCommentViewListener() {

                    @Override
                    public void onClose() {
                        if (webviewCallback != null) {
                            webviewCallback.onFinish();
                        }
                    }
                });
                EfunAppComment efunAppComment = new EfunAppComment();
                efunAppComment.showCommentView(activity, efunAppCommentEntity);
                break;
            // Types without a branch, such as POP_WINDOW, open nothing and never invoke the
            // callback.
            default:
                break;
        }
    }

    /**
     * The default implementation ignores this request and reports nothing back.
     */
    @Override
    public void getUrlWidthSwitch(Activity activity, EfunGetURLBySwitchEntity entity) {
    }
}
