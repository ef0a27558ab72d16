package com.platinmods.pmtteam;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the PlatinmodsMenu service that MainActivity starts (an overlay menu that is not
 * part of this project): it starts, logs and shows nothing. Its native library is stubs/platinmods.c.
 */
public class PlatinmodsMenu extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("PlatinmodsMenu", "menu service stand-in started");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
