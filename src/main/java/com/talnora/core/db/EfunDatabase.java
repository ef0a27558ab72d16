/*
 * Static wrapper over SharedPreferences. Each call opens the named store in private mode and then
 * either writes one typed value or reads one back.
 */
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple values (String, int, long) kept per store name (one SharedPreferences file each) and key.
 * A value never saved reads as "" or 0.
 */
public class EfunDatabase {

    private static SharedPreferences prefs(Context context, String store) {
        // The store name is the preferences file name, and MODE_PRIVATE keeps the file to this
        // app.
        return context.getSharedPreferences(store, Context.MODE_PRIVATE);
    }

    public static void saveSimpleInfo(Context context, String store, String key, String value) {
        // commit() writes synchronously before it returns, so a read right after sees the value,
        // but the calling thread blocks on the disk write.
        prefs(context, store).edit().putString(key, value).commit();
    }

    public static void saveSimpleInfo(Context context, String store, String key, long value) {
        prefs(context, store).edit().putLong(key, value).commit();
    }

    public static void saveSimpleInteger(Context context, String store, String key, int value) {
        prefs(context, store).edit().putInt(key, value).commit();
    }

    public static String getSimpleString(Context context, String store, String key) {
        return prefs(context, store).getString(key, "");
    }

    public static int getSimpleInteger(Context context, String store, String key) {
        // A key must keep one type: reading a key as an int when it was saved as a String or long
        // makes SharedPreferences throw ClassCastException.
        return prefs(context, store).getInt(key, 0);
    }

    public static long getSimpleLong(Context context, String store, String key) {
        return prefs(context, store).getLong(key, 0L);
    }
}
