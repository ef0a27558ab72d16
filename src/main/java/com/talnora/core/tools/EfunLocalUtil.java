package com.talnora.core.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talnora.core.db.EfunDatabase;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device identifiers and network state.
 */
public class EfunLocalUtil {

    private static final String DEVICE_ID_KEY = "efun_local_device_id";

    /**
     * The Wi-Fi MAC address when the system reveals it; since Android 6 it does not, so then a
     * device-stable substitute: ANDROID_ID, else a random id made once and kept in "Efun.db".
     * Never empty.
     */
    public static String getLocalMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02X", b & 0xff));
                    }
                    String address = sb.toString();
                    if (!"02:00:00:00:00:00".equals(address)) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            EfunLogUtil.logE("mac address unavailable: " + e);
        }
        String androidId = getLocalAndroidId(context);
        if (!EfunStringUtil.isEmpty(androidId)) {
            return androidId;
        }
        String stored = EfunDatabase.getSimpleString(context, "Efun.db", DEVICE_ID_KEY);
        if (EfunStringUtil.isEmpty(stored)) {
            stored = UUID.randomUUID().toString();
            EfunDatabase.saveSimpleInfo(context, "Efun.db", DEVICE_ID_KEY, stored);
        }
        return stored;
    }

    /** Settings.Secure.ANDROID_ID, or "" when there is none. */
    public static String getLocalAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The telephony device id, or "" when there is none or it is not permitted. */
    public static String getLocalImeiAddress(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the active network is connected. */
    public static boolean isNetworkAvaiable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
