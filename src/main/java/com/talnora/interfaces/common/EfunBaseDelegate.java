package com.talnora.interfaces.common;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Base of the delegates the SDK entrance holds: the main-thread check and its message.
 */
public abstract class EfunBaseDelegate {

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Tells the developer the interface was called off the main thread; it is called off it. */
    public void showMsg(final Activity activity) {
        final String msg = "Please call " + getClass().getSimpleName() + " on the main thread";
        Log.e("efun", msg);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void onResume(Activity activity) {
    }
}
