/*
 * Static helpers for an ad wall or system notice screen: scaling text by the physical screen
 * diagonal, switching an activity to immersive full screen, keeping a per-day "don't show today"
 * marker, building the notice URLs and reading the real display size. getNoticeInformation ties
 * most of it together. It first checks the daily marker for the ad wall type. It then asks the
 * switch helper for the "notice" config, picks the URLs for the requested type and passes each
 * through constructUrl, which appends login and game parameters. The daily marker only hides the
 * wall after saveLastDailyTime has stored a time from the current day.
 */
package com.talnora.web.ads.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchNoticeBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.web.ads.EfunAdsWallEntrance;
import com.talnora.web.ads.callback.EfunAdsWallUniControlCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class EfunAdsWallUtil {

    private static final String TAG = EfunAdsWallUtil.class.getName();

    private static final String LAST_DAILY_TIME = "LAST_DAILY_TIME";

    /**
     * @param context
     * @param dip     : dips
     * @return int
     * @description 根据不同机型的缩放比适配文字大小
     */
    public static int setTextSize(Context context, float dip) {
        // Scales a size by the screen's physical diagonal in inches. The diagonal in pixels is
        // divided by the approximate dpi, which is 160 times the density scale. Example: 1080x1920
        // at density 3 gives sqrt(1080²+1920²) ≈ 2203 px, divided by 480 that is about 4.59 in, so
        // dip 4 returns 18.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float x = dm.heightPixels;
        float y = dm.widthPixels;
        float density = dm.density;
        double screenInches = Math.sqrt(x * x + y * y) / (DisplayMetrics.DENSITY_DEFAULT * density);
        return (int) (screenInches * dip);
    }


    /**
     * Only sets system UI flags on the decor view. Sticky immersive mode lets the bars show
     * briefly after a swipe and then hide again. The LAYOUT_* flags lay the content out as if the
     * bars were absent, so it does not jump when they appear.
     */
    public static void closeSoftwarKeyboard(Activity activity) {
        // 隐藏系统栏，进入沉浸式全屏
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        Log.d("efun", "closeSoftwarKeyboard()20161026");
    }

    /**
     * 根据保存的日期，判断用户今天是否已选择"今日不再显示"
     *
     * @param context 上下文对象
     * @return true : 今天已选择（继续对用户隐藏）<br/>
     * false : 今天没有选择（可以显示）
     */
    private static boolean isDailyLimit(Activity context) {
        // DateUtils.isToday compares the stored millisecond time with the current calendar day in
        // the device's time zone, so the limit lifts at local midnight rather than 24 hours after
        // the choice.
        return DateUtils.isToday(getLastDailyTime(context));
    }

    /**
     * 保存用户选择"今日不再显示"的时间
     *
     * @param context 上下文对象
     * @param time    时间
     */
    public static void saveLastDailyTime(Activity context, long time) {
        // Must use the same database name and key as getLastDailyTime, otherwise isDailyLimit
        // never sees the saved choice.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", LAST_DAILY_TIME, time);
    }

    /**
     * 获取用户上次选择今日不再显示的时间
     *
     * @param context 上下文对象
     * @return 时间
     */
    private static long getLastDailyTime(Activity context) {
        return EfunDatabase.getSimpleLong(context, "Efun.db", LAST_DAILY_TIME);
    }


    public static void getNoticeInformation(final Activity activity, final EfunAdsWallEntrance.AdsWallType type, final EfunAdsWallUniControlCallback controlCallback) {

        // The daily limit applies only to the ad wall. System notices are still fetched on a day
        // the user opted out.
        if (type == EfunAdsWallEntrance.AdsWallType.ADVERTISE_WALL && isDailyLimit(activity)) {
            EfunLogUtil.logI(TAG, "AdsWallType.ADVERTISE_WALL：用户选择当天不再显示广告告墙");
            if (controlCallback != null) {
                controlCallback.onUniControlReturn(false,null);
            }
            return;
        }

        EfunSwitchHelper.switchInitByTypeNames(activity, "notice", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters parameters) {
                // Only the response code "e1000" counts as the switch being on. Any other code, or
                // a null result, goes to the else branch and reports false.
                if (parameters != null && "e1000".equals(parameters.getCode())) {
                    EfunLogUtil.logI(TAG, "广告墙统一开关: " + parameters.getResponse());
                    SwitchNoticeBean switchNoticeBean = null;
                    // Any JSON problem leaves switchNoticeBean null, for example a missing "data"
                    // object or a missing "notice" string, and that is reported as false below
                    // rather than thrown.
                    try {
                        JSONObject jsonObject = new JSONObject(parameters.getResponse());
                        JSONObject data = jsonObject.getJSONObject("data");
                        String notice = data.getString("notice");
                        switchNoticeBean = new SwitchNoticeBean(notice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (switchNoticeBean == null) {
                        if (controlCallback != null) {
                            controlCallback.onUniControlReturn(false,null);
                        }
                        return;
                    }

                    // On every path below, the callback, if present, is called exactly once:
                    // either true with a non-empty list or false with null.
                    ArrayList<String> urls = new ArrayList<>();
                    switch (type) {
                        case SYSTEM_NOTICE:
                            String systemNoticeUrl = switchNoticeBean.getGameUrl();
                            if (TextUtils.isEmpty(systemNoticeUrl)) {
                                if (controlCallback != null) {
                                    controlCallback.onUniControlReturn(false,null);
                                }
                                return;
                            }
                            urls.add(constructUrl(activity, systemNoticeUrl));
                            if (controlCallback != null) {
                                controlCallback.onUniControlReturn(true,urls);
                            }
                            return;
                        case ADVERTISE_WALL:
                            // The ad wall collects up to four URLs in a fixed order: pay, sns,
                            // consult, service. Empty ones are skipped. If only sns and service
                            // are set, the list holds those two in that order.
                            String payUrl = switchNoticeBean.getPayUrl();
                            if (!TextUtils.isEmpty(payUrl)) {
                                urls.add(constructUrl(activity, payUrl));
                            }

                            String snsUrl = switchNoticeBean.getSnsUrl();
                            if (!TextUtils.isEmpty(snsUrl)) {
                                urls.add(constructUrl(activity, snsUrl));
                            }

                            String consultUrl = switchNoticeBean.getConsultUrl();
                            if (!TextUtils.isEmpty(consultUrl)) {
                                urls.add(constructUrl(activity, consultUrl));
                            }

                            String serviceUrl = switchNoticeBean.getServiceUrl();
                            if (!TextUtils.isEmpty(serviceUrl)) {
                                urls.add(constructUrl(activity, serviceUrl));
                            }

                            if (urls.size() > 0) {
                                if (controlCallback != null) {
                                    controlCallback.onUniControlReturn(true,urls);
                                }
                                return;
                            }
                            if (controlCallback != null) {
                                controlCallback.onUniControlReturn(false,null);
                            }
                            return;
                        default:
                            EfunLogUtil.logI(TAG, "没有匹配的广告墙类型");
                            if (controlCallback != null) {
                                controlCallback.onUniControlReturn(false,null);
                            }
                            return;
                    }
                }else {
                    EfunLogUtil.logI(TAG, "广告墙统一开关没有开启");
                    if (controlCallback != null) {
                        controlCallback.onUniControlReturn(false,null);
                    }
                }
            }
        });
    }

    private static String constructUrl(Activity activity, String url) {
        if (!url.endsWith("?")) {
            url += url.contains("?") ? "&" : "?";
        }
        LoginParameters loginResult = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        String userId = "";
        String sign = "";
        String timeStamp = "";
        if (loginResult != null) {
            sign = loginResult.getSign();
            // Appending to an empty string turns the timestamp and user id into text. With no
            // stored login, all three values stay empty but the keys are still sent.
            timeStamp += loginResult.getTimestamp();
            userId += loginResult.getUserId();

        }
        String params = "userid=" + userId + "&sign=" + sign + "&timestamp=" + timeStamp + "&gameCode=" + EfunResConfiguration.getGameCode(activity)
                + "&language=" + EfunResConfiguration.getSDKLanguage(activity);
        url += params;
        // 日志中隐藏签名
        EfunLogUtil.logI(TAG, "截取后:" + url.replace("&sign=" + sign, "&sign=***"));
        return url;
    }

    public static int[] getScreenPhysicalPixel(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize exists from API 17, so only API 17 and later get the full display including
        // the system bars. Older versions use getSize, which leaves out areas taken by system
        // decorations. The pair is width then height in the current orientation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return new int[]{point.x, point.y};
    }

}
