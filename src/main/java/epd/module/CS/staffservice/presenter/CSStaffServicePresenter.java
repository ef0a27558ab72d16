/*
 * Presenter for the ask-a-question page. start posts the current role to cs_getRoles and passes
 * the parsed RoleBean to the view. commitQuestion posts the question with its picture string and
 * clears the form on code 1000. Both posts start from baseParams and wrap the request in
 * showLoading and stopLoading. Uploading is a static method that takes any PictureView, so the
 * thread page's presenter reuses it with its own view and its own upload indicator.
 */
package epd.module.CS.staffservice.presenter;

import android.content.Context;

import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.entrance.RequestManager;
import epd.module.CS.staffservice.CSStaffServiceContract;
import epd.module.CS.staffservice.bean.RoleBean;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the player's roles on the current server, submits a question and uploads its pictures.
 */
public class CSStaffServicePresenter implements CSStaffServiceContract.Presenter {
    private Context mContext;
    private CSStaffServiceContract.View mView;

    public CSStaffServicePresenter(Context context, CSStaffServiceContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    /** The question's server and game version, besides the player's common parameters. */
    private Map<String, Object> baseParams() {
        // baseParams is built on every request, so the server code and version are read at call
        // time.
        PlatformContext platformContext = PlatformContext.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("serverCode", platformContext.getServerCode());
        params.put("version", platformContext.getVERSION());
        return params;
    }

    @Override
    public void start() {
        mView.showLoading();
        Map<String, Object> params = baseParams();
        // The lookup uses the role from the platform context, while commitQuestion uses whatever
        // roleId the page passes, which can be another role from the returned list.
        params.put("roleId", PlatformContext.getInstance().getRoleId());
        params.put("roleName", PlatformContext.getInstance().getRoleName());
        CommonUtil.post("cs_getRoles.shtml", params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                mView.stopLoading();
                // stopLoading runs before parsing, so the loading view ends even if the body fails
                // to parse.
                mView.showRoleInfo(new Gson().fromJson(result, RoleBean.class));
            }

            @Override
            public void onError() {
                mView.stopLoading();
            }
        });
    }

    @Override
    public void commitQuestion(String questionTypeCode, String title, String detail, String imageUrl, String roleId) {
        mView.showLoading();
        Map<String, Object> params = baseParams();
        params.put("questionType", questionTypeCode);
        params.put("title", title);
        params.put("content", detail);
        params.put("img", imageUrl);
        params.put("roleId", roleId);
        CommonUtil.post("cs_submitQuestion.shtml", params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                mView.stopLoading();
                try {
                    // Only "1000" clears the form. Other codes leave it as typed, and this
                    // presenter shows no message.
                    if ("1000".equals(new JSONObject(result).optString("code"))) {
                        mView.clearQuestionDescAndPic();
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
    public void uploadImage(String path, int position) {
        // Calls the static version with this page's context and view.
        uploadImage(mContext, path, position, mView);
    }

    /** Uploads the picture; the page shows it in its slot once it has its URL. */
    public static void uploadImage(Context context, final String path, final int position,
                                   final CSStaffServiceContract.PictureView view) {
        view.showUploadLoading();
        RequestManager.uploadImage(context, path, new CommonUtil.UploadImageCallback() {
            @Override
            public void success(String imageUrl) {
                // The URL is stored first, then the local picture is shown, and the upload
                // indicator stops last. On failure only the indicator stops, and neither
                // setImageUrl nor putImageToView runs.
                view.setImageUrl(imageUrl, position);
                // The slot is given the local path, so the picture shows from the device file and
                // not from the uploaded URL.
                view.putImageToView(path, position);
                view.stopUploadLoading();
            }

            @Override
            public void fail() {
                view.stopUploadLoading();
            }
        });
    }
}
