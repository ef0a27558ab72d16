package epd.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunHelper;

import epd.config.PlatformContext;
import epd.floating.util.AreaUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers shared by the epd modules.
 */
public class CommonUtil {

    public interface UploadImageCallback {
        void success(String imageUrl);

        void fail();
    }

    /**
     * POSTs a platform request (path after the platform URL) with the player's common parameters
     * and the extra ones.
     */
    public static void post(String path, Map<String, Object> extra, EpdRequestCallback callback) {
        PlatformContext platformContext = PlatformContext.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platformContext.getArea());
        params.put("uid", platformContext.getUid());
        params.put("sign", platformContext.getSign());
        params.put("timestamp", platformContext.getTimestamp());
        params.put("gameCode", platformContext.getGameCode());
        params.put("language", platformContext.getLanguage());
        params.put("packageVersion", platformContext.getPackageVersion());
        params.putAll(extra);
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                        .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + path)
                        .params(params)
                        .callback(callback)
                        .build(),
                EpdRequestClient.EnumRequest.POST).execute();
    }

    /** String resource "<prefix>_<name>" (e.g. the area's own value), else "<name>". */
    public static String getPrefixStringByName(Context context, String name, String prefix) {
        String value = TextUtils.isEmpty(prefix) ? "" : EfunResourceUtil.findStringByName(context, prefix + "_" + name);
        return TextUtils.isEmpty(value) ? EfunResourceUtil.findStringByName(context, name) : value;
    }

    /** The app's versionName, "" when unknown. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The SDK language (en_US) as the platform server writes it (en-US). */
    public static String LanguageMarkUpTransform(String language) {
        return language == null ? "" : language.replace('_', '-');
    }

    /**
     * The picture at path as JPEG, its longest side at most maxSide, stepped down in quality until
     * it is at most maxBytes (or the lowest quality); an empty stream when it cannot be read.
     */
    public static ByteArrayOutputStream getCompressedBitmap(String path, int maxSide, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (TextUtils.isEmpty(path)) {
            return out;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return out;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSide) {
            float scale = (float) maxSide / side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out;
    }

    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** Drawable "efun_<name>" or "qfun_<name>", by the platform's area (as the floating icons). */
    public static int getEfunOrQfunDrawableId(Context context, String name) {
        String prefix = AreaUtil.isEfunPlatForm(PlatformContext.getInstance().getArea()) ? "efun_" : "qfun_";
        return EfunResourceUtil.findDrawableIdByName(context, prefix + name);
    }

    public static boolean isEmail(String email) {
        return EfunHelper.matchEmailFormat(email);
    }

    /** A time in milliseconds since 1970 as a date, e.g. "2024-03-05". */
    public static String formatDate(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
