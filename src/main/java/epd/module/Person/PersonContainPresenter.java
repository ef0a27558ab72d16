/*
 * Fetches and prepares the profile page's data and pushes it to the view through the contract
 * callbacks. start() requests the member record, stores the parsed result in the platform context
 * and hands control back to the view, which later calls parseBaseModuleInfo to turn the platform's
 * module configuration into grid entries. Changing the icon takes two requests in sequence:
 * uploadImage sends the picture and, on a success code, updateIcon registers the returned URL for
 * the member before the view is told to refresh. mMember is shared by these steps and supplies the
 * user id, signature and language for both requests.
 */
package epd.module.Person;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.entrance.RequestManager;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.Person.message.PersonMessageContainFr;
import epd.module.Person.record.PersonRecordContainFr;
import epd.module.Person.security.PersonSafeContainFr;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonContainPresenter implements PersonContainContract.Presenter {
    private PersonContainContract.View mView;
    private Context mContext;
    /**
     * Reused across calls to parseBaseModuleInfo and handed to the view each time, so the view and
     * this presenter share one instance.
     */
    ArrayList<BaseModuleInfo> personModuleBeens = new ArrayList<>();
    private Member mMember;

    public PersonContainPresenter(Context context, PersonContainContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        // The member cached in the platform context is read first, so uploadImage and updateIcon
        // have user data even if the refresh below fails.
        mMember = PlatformContext.getInstance().getMember();
        mView.showLoading();
        RequestManager.initMemberInfo(new EpdRequestCallback() {
            @Override
            public void onSuccess(String response) {
                mView.stopLoading();
                Gson gson = new Gson();
                // The whole response body is parsed into a Member, and that object replaces the
                // one in the platform context before the view reads it back.
                mMember = gson.fromJson(response, Member.class);
                PlatformContext.getInstance().setMember(mMember);
                mView.afterLoadMember();
            }

            @Override
            public void onError() {
                mView.stopLoading();
                // On failure the view is still told to render, so it shows the previously stored
                // member and builds the module grid anyway.
                mView.afterLoadMember();
                EfunLogUtil.logI("TAG", "member 请求失败");
            }
        });
    }

    @Override
    public void uploadImage(final String path) {
        mView.showLoading();
        // Compression, hex encoding and request setup run on a new thread, keeping that work off
        // the caller's thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                ByteArrayOutputStream byteArrayOutputStream = CommonUtil.getCompressedBitmap(path, 1920, 409600);
                // Empty compressed output ends the upload without sending any request, and the
                // loading view is stopped on the main thread.
                if (byteArrayOutputStream.size() == 0) {
                    EfunLogUtil.logE("上传图片大小为0！！！");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mView.stopLoading();
                        }
                    });
                    return;
                }
                // The compressed bytes are hex-encoded and sent as text in imgStr; the image name
                // is an MD5 of the same stream's string form.
                String imageHex = CommonUtil.byte2hex(byteArrayOutputStream.toByteArray());

                HashMap paramsMap = new HashMap<>();
                // Signature, timestamp, user id and language come from the held member, so mMember
                // must be set, by start() or from the cache, before an upload.
                paramsMap.put("signature", mMember.getSign());
                paramsMap.put("timestamp", mMember.getTimestamp());
                paramsMap.put("userid", String.valueOf(mMember.getUid()));
                paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());
                paramsMap.put("imgName", EfunStringUtil.toMd5(byteArrayOutputStream.toString(), false));
                paramsMap.put("suffix", "jpg");
                paramsMap.put("group", "pfen");
                paramsMap.put("packageVersion", PlatformContext.getInstance().getPackageVersion());
                paramsMap.put("language", mMember.getLanguage());
                paramsMap.put("imgStr", imageHex);
                // "1.0" is a fallback that the installed package's versionName overwrites; if the
                // package lookup fails the fallback stays.
                paramsMap.put("gameVersion", "1.0");
                try {
                    paramsMap.put("gameVersion", String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                EpdRequestClient.newCall(
                        new EpdRequestBean.Builder().url(PlatformContext.getInstance().getPlatUrlMaps().get("efunImgUploadUrl") + "image_uploadByChar.shtml").
                                params(paramsMap).callback(new EpdRequestCallback() {
                            @Override
                            public void onSuccess(String response) {
                                mView.stopLoading();
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // Only code "1000" counts as success, and the returned imgUrl
                                    // then starts the second step, updateIcon; any other code or
                                    // an unparsable body ends the flow with the overlay hidden and
                                    // the local preview still showing.
                                    if (json.optString("code").equals("1000")) {
                                        PlatformLogUtil.logI("上传成功");
                                        updateIcon(json.optString("imgUrl"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {
                                mView.stopLoading();
                                EfunLogUtil.logI("TAG", "请求失败");
                            }
                        }).build(),
                        EpdRequestClient.EnumRequest.POST,
                        false
                ).execute();

            }
        }.start();
    }

    @Override
    public void parseBaseModuleInfo() {
        // With no module configuration the method returns before touching the list or the view,
        // leaving the grid as it was.
        if (PlatformContext.getInstance().getEpdResquet().isEmpty()) return;
        // Clearing first makes each call rebuild the list from scratch, so repeated calls don't
        // duplicate entries.
        personModuleBeens.clear();
        for (ConfigInfo.EpdresquetBean model : PlatformContext.getInstance().getEpdResquet()) {
            String id = model.getId();
            // Only the top-level entry with id "1", and only while it is open, supplies person
            // modules; each open sub item becomes one grid entry, in configuration order.
            if ("1".equals(id) && model.isIsOpen()) {
                for (ConfigInfo.EpdresquetBean.SubListBeanX subListBean : model.getSubList()) {
                    BaseModuleInfo baseModuleInfo;
                    if (!subListBean.isIsOpen()) {
                        continue;
                    }
                    // Ids 1-2, 1-3 and 1-4 open the security, message and record fragments; any
                    // other id, including 1-1, opens the web fragment with the item's URL. E.g.
                    // open items 1-1 and 1-4 plus a closed 1-3 give two entries: a web page, then
                    // the record fragment.
                    switch (subListBean.getId()) {
                        case "1-2":
                            baseModuleInfo = new BaseModuleInfo(subListBean.getName(), PersonSafeContainFr.class.getName(), subListBean.getId());
                            baseModuleInfo.setIcon(subListBean.getIcon());
                            personModuleBeens.add(baseModuleInfo);
                            break;
                        case "1-3":
                            baseModuleInfo = new BaseModuleInfo(subListBean.getName(), PersonMessageContainFr.class.getName(), subListBean.getId());
                            baseModuleInfo.setIcon(subListBean.getIcon());
                            personModuleBeens.add(baseModuleInfo);
                            break;
                        case "1-4":
                            baseModuleInfo = new BaseModuleInfo(subListBean.getName(), PersonRecordContainFr.class.getName(), subListBean.getId());
                            baseModuleInfo.setIcon(subListBean.getIcon());
                            personModuleBeens.add(baseModuleInfo);
                            break;
                        default:
                            baseModuleInfo = new BaseModuleInfo(subListBean.getName(), CommonWebFr.class.getName(), subListBean.getId());
                            baseModuleInfo.setIcon(subListBean.getIcon());
                            baseModuleInfo.setUrl(subListBean.getUrl());
                            personModuleBeens.add(baseModuleInfo);
                            break;
                    }
                }
            }
        }
        // The view receives the list and then refreshes the grid, which creates the adapter on
        // first use and only notifies it afterwards.
        mView.setBaseModuleInfo(personModuleBeens);
        mView.refreshGridView();
    }

    /**
     * Second step of an icon change: sends the member's new icon URL to the platform and, only on
     * code "1000", has the view show that URL; for any other result the view keeps the local
     * preview.
     */
    public void updateIcon(final String iconUrl) {
        mView.showLoading();
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("platform", "sea");
        paramsMap.put("icon", iconUrl);
        paramsMap.put("language", mMember.getLanguage());
        EpdRequestClient.newCall(
                new EpdRequestBean.Builder().url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "member_updateIcon.shtml").
                        params(paramsMap).callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mView.stopLoading();
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("1000".equals(json.optString("code"))) {
                                PlatformLogUtil.logI("更新成功");
                                mView.refreshMemberIcon(iconUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("TAG", "请求失败");
                    }
                }).build(),
                EpdRequestClient.EnumRequest.POST
        ).execute();
    }
}
