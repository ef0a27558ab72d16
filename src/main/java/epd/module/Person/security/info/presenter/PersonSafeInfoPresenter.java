/*
 * Runs the profile form's requests through CommonUtil.post as a chain: start shows loading, and
 * each step, whether it succeeds or fails, starts the next, so the chain ends with one stopLoading
 * in the gift step. A save posts the form's seven fields and then reruns the whole chain; a gift
 * claim posts the gift id. Reply bodies are parsed with Gson, and a body that cannot be parsed
 * becomes null rather than an error.
 */
package epd.module.Person.security.info.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.talnora.core.tools.EfunToast;

import epd.config.bean.PlatformRedDotInfo;
import epd.module.Person.security.info.PersonSafeInfoContract;
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.info.bean.MemberInfo;
import epd.module.Person.security.info.bean.PullDownDataBean;
import epd.module.Person.security.phone.bean.PersonSafePerfectInfoGiftBean;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the profile form (area list, job and game-type choices, the member's profile, the gift for
 * a complete profile, in this order, because the form looks the profile's keys up in the lists),
 * saves it and claims the gift.
 */
public class PersonSafeInfoPresenter implements PersonSafeInfoContract.Presenter {
    private final Context mContext;
    private final PersonSafeInfoContract.View mView;

    public PersonSafeInfoPresenter(Context context, PersonSafeInfoContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * True for a reply with code "1000". The reply's message, if any, is shown either way.
     */
    public static boolean isSuccess(Context context, String response) {
        JSONObject json;
        try {
            // A body that is not a JSON object returns false without a message.
            json = new JSONObject(response);
        } catch (Exception e) {
            return false;
        }
        // An empty or absent message shows nothing; e.g. {"code":"1001","message":"x"} shows x and
        // returns false.
        if (json.optString("message").length() > 0) {
            EfunToast.showS(context, json.optString("message"));
        }
        return "1000".equals(json.optString("code"));
    }

    private static <T> T parse(String response, Class<T> type) {
        try {
            // Gson returns null for a null or empty body, and a malformed one is caught here, so
            // callers get null in both cases.
            return new Gson().fromJson(response, type);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void start() {
        mView.showLoading();
        CommonUtil.post("member_getAreaList.shtml", new HashMap<String, Object>(), new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                mView.setAreaList(parse(body, AreaBean.class));
                // The next request starts only here, so the area list is set before the choice
                // lists and the profile.
                loadPullDownData();
            }

            @Override
            public void onError() {
                // A failed request still continues the chain, passing null as the area list.
                mView.setAreaList(null);
                loadPullDownData();
            }
        });
    }

    private void loadPullDownData() {
        CommonUtil.post("member_getPullDownData.shtml", new HashMap<String, Object>(), new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                PullDownDataBean bean = parse(body, PullDownDataBean.class);
                // A missing body or data object gives null for both lists, same as a failed
                // request.
                PullDownDataBean.DataBean data = bean == null ? null : bean.getData();
                mView.setJobList(data == null ? null : data.getProfession());
                mView.setGameTypeList(data == null ? null : data.getGameType());
                loadMemberInfo();
            }

            @Override
            public void onError() {
                mView.setJobList(null);
                mView.setGameTypeList(null);
                loadMemberInfo();
            }
        });
    }

    private void loadMemberInfo() {
        CommonUtil.post("member_getMemberDetail.shtml", new HashMap<String, Object>(), new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                MemberInfo memberInfo = parse(body, MemberInfo.class);
                // A reply without a result leaves the form as it was but still moves on.
                if (memberInfo != null && memberInfo.getResult() != null) {
                    mView.setMemberInfo(memberInfo);
                }
                loadGift();
            }

            @Override
            public void onError() {
                loadGift();
            }
        });
    }

    private void loadGift() {
        CommonUtil.post("member_getPerfectInfoGift.shtml", new HashMap<String, Object>(), new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                // Loading ends here on both branches, which is the chain's only stopLoading.
                mView.stopLoading();
                PersonSafePerfectInfoGiftBean bean = parse(body, PersonSafePerfectInfoGiftBean.class);
                // Shown whenever the body parses, whatever code it carries.
                if (bean != null) {
                    mView.showBindPhoneGift(bean);
                }
            }

            @Override
            public void onError() {
                mView.stopLoading();
            }
        });
    }

    @Override
    public void updateMemberInfo(String nickName, String sex, String birth, String areaKey, String jobCode,
                                 String favouriteGames, String address) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", nickName);
        params.put("sex", sex);
        params.put("birthday", birth);
        params.put("area", areaKey);
        params.put("profession", jobCode);
        params.put("favoriteGames", favouriteGames);
        params.put("address", address);
        // The loading shown here stays until the reload chain started below reaches loadGift.
        mView.showLoading();
        CommonUtil.post("member_updateMemberDetail.shtml", params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                if (isSuccess(mContext, body)) {
                    // Marks the personal-info red-dot key, the same key the safety page gives its
                    // info tab.
                    PlatformRedDotInfo.getInstance().updateValue("__kPersonalInfoIdStr__");
                }
                // The form is read-only again: show what the server now holds.
                start();
            }

            @Override
            public void onError() {
                // A failed save also reloads, so the form is refilled from the server.
                start();
            }
        });
    }

    @Override
    public void rewardGift(String giftId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", giftId);
        mView.showLoading();
        CommonUtil.post("member_receivePerfectInfoGift.shtml", params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                // Loading stops before the check, so it ends even when the claim is refused.
                mView.stopLoading();
                if (isSuccess(mContext, body)) {
                    mView.onGetReward();
                }
            }

            @Override
            public void onError() {
                mView.stopLoading();
            }
        });
    }
}
