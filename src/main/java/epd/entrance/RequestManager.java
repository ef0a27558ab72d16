/*
 * Builds and sends the platform's HTTP requests through EpdRequestClient, filling each parameter
 * map from the PlatformContext singleton and joining an endpoint path onto a base URL. Four of the
 * six methods pass the caller's callback straight to the request; dismissPlatformRedDot supplies
 * its own callback that only logs, and uploadImage compresses and hex-encodes an image on a new
 * thread before posting it. Base URLs come from PlatformContext's URL map, or for the switch
 * config from a CDN prefix read through CommonUtil, so PlatformContext must already hold its URLs,
 * area, game code and user data when these are called.
 */
package epd.entrance;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

    /**
     * 获取会员信息
     */
    public static void initMemberInfo(EpdRequestCallback callback) {
        // The request is signed with the sign and timestamp that PlatformContext already holds;
        // none are computed here, and it is sent as a POST to the platform base URL.
        PlatformContext platformContext = PlatformContext.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platformContext.getArea());
        params.put("uid", platformContext.getUid());
        params.put("sign", platformContext.getSign());
        params.put("timestamp", platformContext.getTimestamp());
        params.put("gameCode", platformContext.getGameCode());
        params.put("fromType", platformContext.getFromType());
        params.put("version", platformContext.getVERSION());
        params.put("packageVersion", platformContext.getPackageVersion());
        params.put("language", platformContext.getLanguage());

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                        .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "member_getMemberInfo.shtml")
                        .params(params)
                        .callback(callback)
                        .build(),
                EpdRequestClient.EnumRequest.POST).execute();
    }

    /**
     * 获取平台开关配置
     */
    public static void initPlatformConfigs(Context cxt, EpdRequestCallback callback) {
        final PlatformContext platformContext = PlatformContext.getInstance();
        // The map stays empty because this GET carries its choice of config in the path: game code
        // and language.
        Map<String, Object> params = new HashMap<>();

        // The CDN prefix is looked up by the name "epd_path_cdn" together with the area; prefix P,
        // game code G and language L give P + "pfconfig/G/L/switchConfig.json".
        String cdnUrl = CommonUtil.getPrefixStringByName(cxt, "epd_path_cdn", platformContext.getArea());
        String url = cdnUrl + "pfconfig/" + platformContext.getGameCode() + "/" + platformContext.getLanguage() + "/switchConfig.json";

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                        .url(url)
                        .params(params)
                        .callback(callback)
                        .build(),
                EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * 获取悬浮球开关
     */
    public static void initFloatSwitch(Context cxt, EpdRequestCallback callback) {
        PlatformContext platformContext = PlatformContext.getInstance();

        // versionCode and gameVersion both come from the same getAppVersionName call, isNew is
        // always "1", and this is the only request here that goes to the game base URL rather than
        // the platform one.
        Map<String, Object> params = new HashMap<>();
        params.put("gameCode", platformContext.getGameCode());//游戏代码
        params.put("flag", "platformButton");        //平台按钮
        params.put("versionCode", CommonUtil.getAppVersionName(cxt));    //游戏版本号
        params.put("plateFormOnline", platformContext.getPlateFormOnline(true));
        params.put("payFrom", platformContext.getPayFrom());
        params.put("roleLevel", platformContext.getEfunLevel());//角色等级
        params.put("netFlag", platformContext.getNetFlag());//网络标识
        params.put("isNew", "1");//是否新用户

        params.put("userId", platformContext.getUid());
        params.put("packageVersion", platformContext.getPackageVersion());
        params.put("language", platformContext.getLanguage());

        params.put("sign", platformContext.getSign());
        params.put("timestamp", platformContext.getTimestamp());
        params.put("gameVersion", CommonUtil.getAppVersionName(cxt));

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                        .url(platformContext.getPlatUrlMaps().get("efunGamePreferredUrl") + "game_openFloatButton.shtml")
                        .params(params)
                        .callback(callback)
                        .build(),
                EpdRequestClient.EnumRequest.POST).execute();
    }

    /**
     * 获取平台红点信息
     */
    public static void initPlatformRedDotInfo(EpdRequestCallback callback) {
        final PlatformContext platformContext = PlatformContext.getInstance();
        // Unlike the member request, the language is passed through LanguageMarkUpTransform,
        // version is the fixed text "Android", and filterTypes comes from PlatformContext's
        // red-dot string.
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platformContext.getArea());
        params.put("uid", platformContext.getUid());
        params.put("language", CommonUtil.LanguageMarkUpTransform(platformContext.getLanguage()));
        params.put("version", "Android");
        params.put("gameCode", platformContext.getGameCode());
        params.put("filterTypes", platformContext.getRedDotInfoString());
        params.put("pkgversion", platformContext.getPackageVersion());

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                        .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "v3/redPoint/showRedPoints")
                        .params(params)
                        .callback(callback)
                        .build(),
                EpdRequestClient.EnumRequest.POST).execute();
    }

    /**
     * 消失平台红点信息
     */
    public static void dismissPlatformRedDot(final String type, int id) {
        final PlatformContext platformContext = PlatformContext.getInstance();
        // The caller gets no result from this request; the outcome is only logged. A success line
        // is written only when the response code is "e1000", so other codes give no log, and a
        // body that is not JSON only prints its stack trace.
        EpdRequestCallback callback = new EpdRequestCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if ("e1000".equals(jsonObject.optString("code"))) {
                        PlatformLogUtil.logI(type + " 消失红点请求成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                PlatformLogUtil.logI(type + " 消失红点请求失败");
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("platform", platformContext.getArea());
        params.put("uid", platformContext.getUid());
        params.put("language", CommonUtil.LanguageMarkUpTransform(platformContext.getLanguage()));
        params.put("type", type);
        params.put("gameCode", platformContext.getGameCode());
        // The numeric id is sent as text, like every other parameter here.
        params.put("id", String.valueOf(id));

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                        .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "v3/redPoint/dismissRedPoint")
                        .params(params)
                        .callback(callback)
                        .build(),
                EpdRequestClient.EnumRequest.POST).execute();
    }

    /**
     * 上传图片
     */
    public static void uploadImage(final Context cxt, final String imageUri, final CommonUtil.UploadImageCallback callback) {
        // Compression, hex encoding and the request all run on a new thread, so the caller returns
        // at once and learns the outcome only through the callback.
        new Thread() {
            @Override
            public void run() {
                super.run();
                ByteArrayOutputStream baos = CommonUtil.getCompressedBitmap(imageUri, 1920, 409600);
                // An empty result ends the upload here with fail, called on the main thread as the
                // request's answers are.
                if (baos.size() == 0) {
                    EfunLogUtil.logE("上传图片大小为0！！！");
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.fail();
                            }
                        });
                    }
                    return;
                }
                // A missing member is replaced by a fresh Member so the signature, timestamp, user
                // id and language getters below can still be called.
                Member member = PlatformContext.getInstance().getMember();
                if (member == null) {
                    member = new Member();
                }

                // imgStr carries the image bytes as hex text; imgName is the MD5 of the bytes
                // decoded with the platform's default charset, so identical bytes always give the
                // same name.
                String imgStr = CommonUtil.byte2hex(baos.toByteArray());
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("signature", member.getSign());
                paramsMap.put("timestamp", member.getTimestamp());
                paramsMap.put("userid", String.valueOf(member.getUid()));
                paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());
                paramsMap.put("imgName", EfunStringUtil.toMd5(baos.toString(), false));
                paramsMap.put("suffix", "jpg");
                paramsMap.put("group", "pfen");
                paramsMap.put("packageVersion", PlatformContext.getInstance().getPackageVersion());
                paramsMap.put("language", member.getLanguage());
                paramsMap.put("imgStr", imgStr);
                // "1.0" is kept only if the package lookup throws NameNotFoundException; otherwise
                // the installed versionName replaces it.
                paramsMap.put("gameVersion", "1.0");
                try {
                    paramsMap.put("gameVersion", String.valueOf(cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Goes to the image upload base URL as a POST; the extra false argument is passed
                // to EpdRequestClient as it stands.
                EpdRequestClient.newCall(new EpdRequestBean.Builder()
                                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunImgUploadUrl") + "image_uploadByChar.shtml")
                                .params(paramsMap)
                                .callback(new EpdRequestCallback() {
                                    @Override
                                    public void onSuccess(String message) {
                                        // Success needs the code "1000", not the "e1000" the
                                        // dismiss request checks. imgUrl comes from optString,
                                        // which gives an empty string when the field is missing.
                                        // Any other code or an unparsable body falls through to
                                        // fail, so the callback gets exactly one of success or
                                        // fail.
                                        try {
                                            JSONObject jsonObject = new JSONObject(message);
                                            if (jsonObject.optString("code").equals("1000")) {
                                                String imageUrl = jsonObject.optString("imgUrl");
                                                if (callback != null) {
                                                    callback.success(imageUrl);
                                                }
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (callback != null) {
                                            callback.fail();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        EfunLogUtil.logI("TAG", "请求失败");
                                        if (callback != null) {
                                            callback.fail();
                                        }
                                    }
                                })
                                .build(),
                        EpdRequestClient.EnumRequest.POST,
                        false).execute();
            }
        }.start();
    }
}
