/*
 * Keeps one shared instance plus static display metrics, which getInstance(Context) refreshes from
 * the activity's default display on every call. The width, height and orientation getters read
 * those metrics, so they report what the most recent init call saw. The Context given to
 * getInstance must be an Activity, since it is cast directly. Also hands out view ids from an
 * atomic counter and checks whether an activity is still usable.
 */
package com.talnora.os.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.concurrent.atomic.AtomicInteger;

public class EfunUIHelper {
    private static EfunUIHelper efunUIHelper;
    private static Display defaultDisplay;
    private static DisplayMetrics outMetrics;
    private boolean isInMultiMode;

    /**
     * init fills this metrics object in place, so an instance must exist before init runs.
     */
    private EfunUIHelper() {
        outMetrics = new DisplayMetrics();
    }

    public static EfunUIHelper getInstance(Context context) {
        if (efunUIHelper == null) {
            efunUIHelper = new EfunUIHelper();
        }
        init((Activity) context);
        return efunUIHelper;
    }

    @Deprecated
    public static EfunUIHelper getInstance() {
        if (efunUIHelper == null) {
            efunUIHelper = new EfunUIHelper();
        }
        return efunUIHelper;
    }

    public static void init(Activity activity) {
        defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(outMetrics);
    }

    public int getPxWidth() {
        return outMetrics.widthPixels;
    }

    public int getPxHeight() {
        return outMetrics.heightPixels;
    }

    /**
     * A square screen counts as portrait, so 1080x1080 returns true. Only width greater than
     * height gives false.
     */
    public boolean isPortrait() {
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        if (height > width) {
            return true;
        } else if (height >= width) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAndroid24() {
        //Android 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Defaults to false and changes only through setInMultiMode.
     */
    public boolean isInMultiMode() {
        return isInMultiMode;
    }

    public void setInMultiMode(boolean inMultiMode) {
        isInMultiMode = inMultiMode;
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in { #setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Lock-free loop: it reads the counter, computes the next value and returns only if
        // compareAndSet succeeds. Otherwise another thread moved the counter and it retries. For
        // example, at 0x00FFFFFF it returns that value and stores 1.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 判断当前context对应的activity是否存活
     * @param activity (Fragment中getActivity可能为NULL，此处需做NULL判断)
     * @return 参考值：context是否有效
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }

        if (activity.isFinishing()) {
            return false;
        }

        //4.2版本开始添加的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }

        return true;
    }
}
