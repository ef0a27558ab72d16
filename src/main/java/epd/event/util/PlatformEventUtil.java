/*
 * Builds the shared fields of platform analytics events and uploads them. fillBaseEventInfo stamps
 * an entity with the game code, an area number from getPlatArea, a device id from the getDeviceId
 * fallback chain, and the device model and OS release. uploadPlatformEvent wraps any payload with
 * the uid, sign and server code held in PlatformContext at call time before passing it to the
 * uploader.
 */
package epd.event.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.ads.event.EfunEvent;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.GoogleAdUtil;

import epd.config.PlatformContext;
import epd.event.bean.BaseEventEntity;

import java.util.UUID;

public class PlatformEventUtil {

    public static void fillBaseEventInfo(Context context, BaseEventEntity baseEventEntity) {
        String gameCode = PlatformContext.getInstance().getGameCode();
        String deviceId = getDeviceId(context);
        // The third argument is the fixed string "1", and the area is "" when PlatformContext
        // holds an area the switch does not list.
        baseEventEntity.setBaseInfo(gameCode, getPlatArea(), "1", deviceId, Build.MODEL, Build.VERSION.RELEASE);
    }

    public static <T> void uploadPlatformEvent(Context context, String specialLabel, T content) {
        String uid = PlatformContext.getInstance().getUid();
        String token = PlatformContext.getInstance().getSign();
        String serverId = PlatformContext.getInstance().getServerCode();
        // The fourth constructor argument is passed as null; the payload type is whatever the
        // caller supplies.
        EfunEventEntity<T> eventEntity = new EfunEventEntity<>(uid, token, specialLabel, null, serverId, content);
        EfunEvent.uploadEvent(context, eventEntity);
    }

    public static String getModuleIdWithBundle(Fragment fragment) {
        // 1.获取 Bundle 对象
        Bundle bundle = fragment.getArguments();
        // 2.非空判断，然后根据Key获取值
        if (bundle != null) {
            // Returns null when the bundle exists but has no "moduleId" key, and the cast throws
            // ClassCastException if the stored value is not a String.
            return (String) bundle.get("moduleId");
        }
        return "";
    }

    /**
     * Maps the configured area code to a number string, for example "vn" gives "5" and "en" gives
     * "1"; any other value gives "". A null area makes the String switch throw
     * NullPointerException.
     */
    public static String getPlatArea() {
        String area = PlatformContext.getInstance().getArea();
        switch (area) {
            case "sa":
                return "12";
            case "sqa":
                return "11";
            case "eth":
                return "6";
            case "th":
                return "7";
            case "vn":
                return "5";
            case "id":
                return "4";
            case "eid":
                return "3";
            case "sea":
                return "2";
            case "ru":
                return "9";
            case "de":
                return "10";
            case "eu":
                return "8";
            case "en"://英语区
                return "1";
            default:
                return "";
        }
    }

    /**
     * Tries each source in order (advertising id, Android id, IMEI, then a hardware-derived UUID)
     * and keeps the first that is neither null nor empty. The last step cannot be empty because
     * UUID.toString always yields 36 characters.
     */
    public static String getDeviceId(Context context) {

        String caid = GoogleAdUtil.getAdvertisingId(context);
        if (TextUtils.isEmpty(caid)) {
            caid = EfunLocalUtil.getLocalAndroidId(context);
        }
        if (TextUtils.isEmpty(caid)) {
            caid = EfunLocalUtil.getLocalImeiAddress(context);
        }
        if (TextUtils.isEmpty(caid)) {
            caid = getUniquePsuedoID();
        }
        return caid;
    }

    /**
     * 获取唯一标识
     */
    public static String getUniquePsuedoID() {
        // 硬件标识
        String szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +

                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +

                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +

                (Build.PRODUCT.length() % 10);

        // 序列号
        String serial = null;

        try {
            // Build.SERIAL is read by reflection. If the lookup or toString fails, serial falls
            // back to a fixed word, so the same hardware still gives the same UUID. The two
            // hashCodes become the UUID's high and low 64 bits.
            serial = Build.class.getField("SERIAL").get(null).toString();

            // 使用硬件信息拼凑出来的号码
            return new UUID(szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial";// 随便一个初始化
        }

        // 使用硬件信息拼凑出来的号码
        return new UUID(szDevIDShort.hashCode(), serial.hashCode()).toString();

    }
}
