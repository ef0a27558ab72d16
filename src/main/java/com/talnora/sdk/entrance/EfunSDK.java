package com.talnora.sdk.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

/**
 * The SDK's entrance: the game calls it, and it hands each call on to the part that serves it.
 */
public class EfunSDK {

    private static EfunSDK instance;

    private Context applicationContext;
    private Activity activity;

    public static synchronized EfunSDK getInstance() {
        if (instance == null) {
            instance = new EfunSDK();
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public Activity getActivity() {
        return activity;
    }

    public void efunApplicationOnCreate(Application application) {
        applicationContext = application.getApplicationContext();
    }

    public void initial(Activity activity) {
        this.activity = activity;
        if (applicationContext == null) {
            applicationContext = activity.getApplicationContext();
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public void efunLogin(Activity activity, EfunLoginEntity entity) {
    }

    public void efunLogout(Activity activity, EfunLogoutEntity entity) {
    }

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
    }

    public void efunRoleLogout(Activity activity) {
    }

    public void efunPay(Activity activity, EfunPayEntity entity) {
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
    }

    public void efunSetLanguage(Activity activity, EfunLanguageEnum languageEnum) {
    }

    public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
    }

    public void efunDestoryPlatform(Activity activity) {
    }

    public void efunOpenWebPage(Activity activity, EfunWebPageEntity entity) {
    }

    public void authorizeLogin(Activity activity, EfunInvitationEntity entity) {
    }

    public void fetchPlayingFriends(Activity activity, EfunInvitationEntity entity) {
    }

    public void inviteFriends(Activity activity, EfunInvitationEntity entity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
