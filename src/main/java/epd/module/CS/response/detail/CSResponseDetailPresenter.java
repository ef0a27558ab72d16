package epd.module.CS.response.detail;

import android.content.Context;

import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.entrance.RequestManager;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one question's replies, sends a follow-up and uploads its pictures.
 */
public class CSResponseDetailPresenter implements CSResponseDetailContract.Presenter {
    private Context mContext;
    private CSResponseDetailContract.View mView;

    public CSResponseDetailPresenter(Context context, CSResponseDetailContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    private Map<String, Object> baseParams(int questionId) {
        PlatformContext platformContext = PlatformContext.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platformContext.getArea());
        params.put("uid", platformContext.getUid());
        params.put("sign", platformContext.getSign());
        params.put("timestamp", platformContext.getTimestamp());
        params.put("gameCode", platformContext.getGameCode());
        params.put("language", platformContext.getLanguage());
        params.put("questionId", String.valueOf(questionId));
        return params;
    }

    private void post(String request, Map<String, Object> params, EpdRequestCallback callback) {
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                        .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + request)
                        .params(params)
                        .callback(callback)
                        .build(),
                EpdRequestClient.EnumRequest.POST).execute();
    }

    /**
     * Nothing to load before the fragment has read its question id.
     */
    @Override
    public void start() {
    }

    @Override
    public void getQuestionDetail(int questionId) {
        mView.showLoading();
        post("cs_getQuestionDetail.shtml", baseParams(questionId), new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                mView.stopLoading();
                mView.setData(new Gson().fromJson(result, CSResponseDetailBean.class));
            }

            @Override
            public void onError() {
                mView.stopLoading();
            }
        });
    }

    @Override
    public void commitQuestion(final int questionId, String title, String content, String imageUrl) {
        mView.showLoading();
        Map<String, Object> params = baseParams(questionId);
        params.put("title", title);
        params.put("content", content);
        params.put("img", imageUrl);
        post("cs_replyQuestion.shtml", params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                mView.stopLoading();
                try {
                    if ("1000".equals(new JSONObject(result).optString("code"))) {
                        mView.clearContentAndPic();
                        // The reload shows the follow-up and scrolls to it.
                        getQuestionDetail(questionId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                mView.stopLoading();
            }
        });
    }

    @Override
    public void uploadImage(final String path, final int position) {
        mView.showUploadLoading();
        RequestManager.uploadImage(mContext, path, new CommonUtil.UploadImageCallback() {
            @Override
            public void success(String imageUrl) {
                mView.setImageUrl(imageUrl, position);
                mView.putImageToView(path, position);
                mView.stopUploadLoading();
            }

            @Override
            public void fail() {
                mView.stopUploadLoading();
            }
        });
    }
}
