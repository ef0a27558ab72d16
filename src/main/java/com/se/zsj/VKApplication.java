package com.se.zsj;

import android.support.multidex.MultiDexApplication;

import com.talnora.sdk.entrance.EfunSDK;

public class VKApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        EfunSDK.getInstance().efunApplicationOnCreate(this);
    }

}
