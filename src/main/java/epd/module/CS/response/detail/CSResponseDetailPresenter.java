/*
 * Presenter for one question's thread. Each request is posted through CommonUtil with the question
 * id, wrapped in showLoading and stopLoading on the view, and its result goes back to the view. A
 * follow-up accepted with code 1000 clears the input and then calls getQuestionDetail again, so
 * the view receives the updated thread. Picture uploads go through the static
 * CSStaffServicePresenter.uploadImage with this view as the target.
 */
package epd.module.CS.response.detail;

import android.content.Context;

import com.google.gson.Gson;

import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.module.CS.staffservice.presenter.CSStaffServicePresenter;
import epd.utils.CommonUtil;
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

    /**
     * The id is sent as a string, so 42 becomes "42". Callers add their own keys to the map
     * returned here.
     */
    private Map<String, Object> baseParams(int questionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", String.valueOf(questionId));
        return params;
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
        CommonUtil.post("cs_getQuestionDetail.shtml", baseParams(questionId), new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                mView.stopLoading();
                // stopLoading runs before parsing, so the loading view ends even if the body fails
                // to parse.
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
        CommonUtil.post("cs_replyQuestion.shtml", params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                mView.stopLoading();
                try {
                    // Only code "1000" counts as accepted. Any other code leaves the input as
                    // typed and does not reload.
                    if ("1000".equals(new JSONObject(result).optString("code"))) {
                        mView.clearContentAndPic();
                        // The reload shows the follow-up and scrolls to it.
                        getQuestionDetail(questionId);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and the loading view has already
                    // been stopped above.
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
    public void uploadImage(String path, int position) {
        // The shared upload gives this view the uploaded URL and the local path for the slot at
        // position.
        CSStaffServicePresenter.uploadImage(mContext, path, position, mView);
    }
}
