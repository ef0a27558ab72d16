package com.eason.util;

import android.util.Log;

import com.eason.aidl.ReportBean;

/**
 * Stand-in for an outside interface self-test reporter: test mode is off, so the SDK builds no
 * report; a report handed in anyway is logged.
 */
public class LogUtil {

    public static boolean isTestMode() {
        return false;
    }

    public static void report(ReportBean bean) {
        Log.i("LogUtil", "report " + bean);
    }
}
