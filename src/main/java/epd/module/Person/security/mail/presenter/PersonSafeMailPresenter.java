/*
 * Runs the e-mail binding requests of the account-safety page and turns their answers into View
 * calls. Each request method shows loading, posts to a platform path through CommonUtil.post, and
 * stops loading on both success and error. Only an answer that PersonSafeInfoPresenter.isSuccess
 * accepts moves the form on. Changing an address starts with validateOldMail, whose success shows
 * the bind segment, then acquireValidateCode and sendValidateCode for the new address. A
 * successful bind writes the new address into the shared Member and updates a red-dot value.
 */
package epd.module.Person.security.mail.presenter;

import android.content.Context;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.Person.security.info.presenter.PersonSafeInfoPresenter;
import epd.module.Person.security.mail.PersonSafeMailContract;
import epd.module.Person.security.mail.view.PersonSafeMailFr;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds an e-mail: a code is sent to the address, and the code binds it. Changing a bound address
 * first checks a code sent to the old one, then binds the new one the same way.
 */
public class PersonSafeMailPresenter implements PersonSafeMailContract.Presenter {
    private final Context mContext;
    private final PersonSafeMailContract.View mView;

    public PersonSafeMailPresenter(Context context, PersonSafeMailContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        // The page shows the member the member centre loaded; nothing more to fetch.
    }

    @Override
    public void acquireValidateCode(final String mail, final int bindType) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", mail);
        params.put("bindType", bindType);
        mView.showLoading();
        // The callback runs on the main thread, so it can call the View directly. stopLoading
        // comes first in both branches so loading ends whatever the outcome.
        CommonUtil.post("member_sendEmailCode.shtml", params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                mView.stopLoading();
                if (PersonSafeInfoPresenter.isSuccess(mContext, body)) {
                    // For a change of address the re-bind segment is shown before the address the
                    // code went to is displayed.
                    if (bindType == PersonSafeMailFr.RE_BINDED) {
                        mView.showReBindSegment();
                    }
                    mView.showReceiveMail(mail, bindType);
                }
            }

            @Override
            public void onError() {
                mView.stopLoading();
            }
        });
    }

    @Override
    public void sendValidateCode(String oldMail, final String newMail, String vCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("oldEmail", oldMail);
        params.put("email", newMail);
        params.put("vcode", vCode);
        mView.showLoading();
        CommonUtil.post("member_bindEmail.shtml", params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                mView.stopLoading();
                if (PersonSafeInfoPresenter.isSuccess(mContext, body)) {
                    // The shared member is updated here so other readers of it see the new address
                    // without a reload. With no member only this step is skipped, and the View
                    // still shows completion.
                    Member member = PlatformContext.getInstance().getMember();
                    if (member != null) {
                        member.setEmail(newMail);
                        member.setBindEmail("1");
                    }
                    mView.showBindCompletionSegment(newMail);
                    mView.clearEditText();
                    PlatformRedDotInfo.getInstance().updateValue("__kEmailVerifyIdStr__");
                }
            }

            @Override
            public void onError() {
                mView.stopLoading();
            }
        });
    }

    @Override
    public void validateOldMail(String vCode) {
        Map<String, Object> params = new HashMap<>();
        // The old address comes from the shared member, not from the form, so the code is checked
        // against the address that is currently bound.
        params.put("email", PlatformContext.getInstance().getMember().getEmail());
        params.put("vcode", vCode);
        mView.showLoading();
        CommonUtil.post("member_checkOldEmailCode.shtml", params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                mView.stopLoading();
                if (PersonSafeInfoPresenter.isSuccess(mContext, body)) {
                    mView.showBindSegment();
                }
            }

            @Override
            public void onError() {
                mView.stopLoading();
            }
        });
    }
}
