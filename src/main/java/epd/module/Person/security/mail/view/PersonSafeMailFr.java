/*
 * Runs the screen where a member binds an email address by code, and later changes it by first
 * proving the old address. It uses three areas in one layout: rlHandle (enter address and code),
 * rlChange (enter a code sent to the bound address) and llFinish (bound address plus a change
 * button). At most one is visible after a segment method runs. Clicks go to
 * PersonSafeMailPresenter, which receives this fragment as its PersonSafeMailContract.View, and
 * the overridden show/hide methods below switch areas and texts. onCreate builds the presenter
 * before any click or loadData can reach it, and onActivityCreated reads the member before
 * initView chooses the first area. Two independent Timer fields drive 60-tick resend countdowns on
 * the two code buttons.
 */
package epd.module.Person.security.mail.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.security.mail.PersonSafeMailContract;
import epd.module.Person.security.mail.presenter.PersonSafeMailPresenter;
import epd.utils.CommonUtil;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PersonSafeMailFr extends BaseContainFragment implements PersonSafeMailContract.View {
    /**
     * Shared codes: passed as bindType to acquireValidateCode, compared in showReceiveMail to pick
     * which notice line to fill, and held in currentBindedType.
     */
    public final static int FIRST_BINDED = 0;
    public final static int RE_BINDED = 1;

    private FragmentContainerActivity mActivity;
    private PersonSafeMailContract.Presenter mPresenter;
    private RelativeLayout rlHandle;
    private RelativeLayout rlChange;
    private LinearLayout llFinish;
    private EditText etMail;
    private EditText etVCode;
    private EditText etVCodeChange;
    private Button btnAcquireVCode;
    private Button btnValidate;
    private Button btnValidateChange;
    private Button btnChangeMail;
    private Button btnAcquireVCodeChange;
    private TextView tvNotifyMail;
    private TextView tvNotifyMailChange;
    private TextView tvValidateNumber;
    private TextView tvRewordDesc;
    private RelativeLayout mProgressBar;
    private ImageView ivLoading;
    private Member mMember;
    /**
     * Starts as FIRST_BINDED and becomes RE_BINDED once an address is known to be bound, either in
     * initView or in showBindCompletionSegment; btnValidate reads it to choose the form of
     * sendValidateCode.
     */
    private int currentBindedType = FIRST_BINDED;
    /**
     * Non-null exactly while a countdown is running. Each starter method returns early when its
     * field is set, so repeated clicks cannot stack timers.
     */
    private Timer vCodeTimer;
    private Timer vCodeChangeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in initView so it already exists when loadData calls start and
        // when listeners fire.
        mPresenter = new PersonSafeMailPresenter(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        // The countdowns end with the page, or their timer threads would run on.
        if (vCodeTimer != null) {
            vCodeTimer.cancel();
        }
        if (vCodeChangeTimer != null) {
            vCodeChangeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_mail");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        // Read once per view creation; initView depends on it to decide between the entry area,
        // the prefilled locked address and the completion area.
        mMember = PlatformContext.getInstance().getMember();
        initView(view);
    }

    @Override
    public void initView(View view) {
        // The host must be a FragmentContainerActivity, or this cast throws ClassCastException.
        mActivity = (FragmentContainerActivity) getActivity();
        // Every view id is looked up by resource name at runtime, so renaming a layout id without
        // changing its string here leaves the lookup returning whatever id the helper yields for
        // an unknown name.
        tvRewordDesc = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_mail_reword"));
        rlHandle = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_person_safe_mail_validate"));
        tvNotifyMail = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_mail_notify"));
        etMail = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_mail_validate"));
        btnAcquireVCode = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_acquire_vcode"));
        etVCode = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_mail_vcode"));
        btnValidate = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_validate"));
        rlChange = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_person_safe_mail_change"));
        tvNotifyMailChange = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_mail_notify_change"));
        btnAcquireVCodeChange = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_acquire_vcode_change"));
        etVCodeChange = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_mail_validate_change"));
        btnValidateChange = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_validate_change"));
        llFinish = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_validate_finish"));
        tvValidateNumber = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_mail_number"));
        btnChangeMail = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_change"));
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));

        // All visible labels and hints come from LanguageUtil keys, not from the layout, so they
        // follow the app language setting.
        btnAcquireVCode.setText(LanguageUtil.getString(mActivity, "person_account_phone_get_vcode"));
        btnAcquireVCodeChange.setText(LanguageUtil.getString(mActivity, "person_account_resend"));
        btnValidateChange.setText(LanguageUtil.getString(mActivity, "person_account_email_next_step"));
        tvRewordDesc.setText(LanguageUtil.getString(mActivity, "person_account_email_points"));
        etMail.setHint(LanguageUtil.getString(mActivity, "person_account_email_enter_address"));
        etVCode.setHint(LanguageUtil.getString(mActivity, "person_account_email_enter_vcode"));
        etVCodeChange.setHint(LanguageUtil.getString(mActivity, "person_account_email_enter_vcode"));
        btnValidate.setText(LanguageUtil.getString(mActivity, "person_account_phone_verify"));
        TextView tvTips = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_mail_tips"));
        tvTips.setText(LanguageUtil.getString(mActivity, "person_account_email_desc"));

        // With no member the default entry area stays as laid out. A bound member switches to
        // RE_BINDED and the completion area. A member with a stored but unbound address gets it
        // filled into etMail and locked, which the send-code click relies on.
        if (mMember != null) {
            if (mMember.memberIsBindEmail()) {
                currentBindedType = RE_BINDED;
                // Overrides the points text set a few lines above, since a bound member has
                // already received the reward.
                tvRewordDesc.setText(LanguageUtil.getString(mActivity, "person_has_get_reward"));
                showBindCompletionSegment(mMember.getEmail());
            } else if (!TextUtils.isEmpty(mMember.getEmail())) {
                etMail.setText(mMember.getEmail());
                etMail.setEnabled(false);
            }
        }
    }

    @Override
    protected void loadData() {
        // isPrepared and isVisible are inherited flags; the presenter only starts once the view
        // exists and the page is shown, and returns early until both hold.
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData();
        mPresenter.start();
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    protected void setOnClickEvent() {
        btnAcquireVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String destinationMail;
                // With no member, when an email is already bound (changing to a new one) or none
                // is stored, the address comes from the input field. Otherwise the stored address
                // is used, which initView put into the locked field.
                if (mMember == null || mMember.memberIsBindEmail() || TextUtils.isEmpty(mMember.getEmail())) {
                    // 已绑定或没有邮箱号时，使用输入框中的邮箱
                    String emailInput = etMail.getText().toString();
                    if (TextUtils.isEmpty(emailInput)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_input_email"));
                        return;
                    }
                    if (!CommonUtil.isEmail(emailInput)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_input_valid_email"));
                        return;
                    }
                    destinationMail = emailInput;
                } else {
                    destinationMail = mMember.getEmail();
                }
                // The countdown starts right after the request is handed to the presenter, without
                // waiting for its reply, so the button is disabled even if sending fails.
                mPresenter.acquireValidateCode(destinationMail, FIRST_BINDED);
                btnAcquireVCodeTimingSecond();
            }
        });
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailInput = etMail.getText().toString();
                String vCodeInput = etVCode.getText().toString();
                // Only emptiness is checked here; the email format check lives in the send-code
                // click, not in this one.
                if (TextUtils.isEmpty(emailInput)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_input_email"));
                    return;
                }
                if (TextUtils.isEmpty(vCodeInput)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_phone_enter_vcode"));
                    return;
                }
                // On a first bind an empty old address is passed. After binding, the current
                // member's email is read fresh from PlatformContext rather than from mMember, so
                // the presenter gets the old and the new address together.
                if (currentBindedType == FIRST_BINDED) {
                    mPresenter.sendValidateCode("", emailInput, vCodeInput);
                } else {
                    mPresenter.sendValidateCode(PlatformContext.getInstance().getMember().getEmail(), emailInput, vCodeInput);
                }
            }
        });
        btnChangeMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a code to the currently bound address with RE_BINDED. The reply is
                // shown in the change segment, and vCodeChangeTimer counts down, not vCodeTimer.
                mPresenter.acquireValidateCode(mMember.getEmail(), RE_BINDED);
                btnAcquireVCodeChangeTimingSecond();
            }
        });
        btnAcquireVCodeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend uses the same RE_BINDED request as the change button, so both restart
                // vCodeChangeTimer when it is idle and do nothing to the timer while it runs.
                mPresenter.acquireValidateCode(mMember.getEmail(), RE_BINDED);
                btnAcquireVCodeChangeTimingSecond();
            }
        });
        btnValidateChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailVCodeInput = etVCodeChange.getText().toString();
                if (TextUtils.isEmpty(emailVCodeInput)) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_phone_enter_vcode"));
                } else {
                    // Only the code is passed; the old address is not sent from here. Success is
                    // expected to arrive through showReBindSegment.
                    mPresenter.validateOldMail(emailVCodeInput);
                }
            }
        });
    }

    /**
     * Turns btnAcquireVCode into a 60-step resend countdown and disables it until the count ends.
     */
    private void btnAcquireVCodeTimingSecond() {
        if (vCodeTimer != null) {
            return;
        }
        PlatformLogUtil.logI("timingSecond");
        vCodeTimer = new Timer();
        final String timingString = LanguageUtil.getString(mActivity, "person_account_resend");
        TimerTask task = new TimerTask() {
            // Kept inside the task and decremented only on the UI thread, so each tick reads and
            // updates it in order.
            int timeCount = 60;

            @Override
            public void run() {
                // Runs on the Timer thread; a tick is dropped while the fragment is leaving or
                // detached, so no UI work is posted to a missing activity.
                if (isRemoving() || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (btnAcquireVCode != null) {
                            // Shows the resend label with the seconds left, e.g. the first tick
                            // shows the label followed by (60).
                            btnAcquireVCode.setText(timingString + "(" + timeCount + ")");
                        }
                        timeCount--;
                        // The count is shown before it drops: ticks show 60 down to 1, and on the
                        // tick that shows 1 the count reaches 0, so the button is re-enabled on
                        // the 60th tick, about 59 seconds after the first.
                        if (timeCount == 0) {
                            btnAcquireVCode.setClickable(true);
                            btnAcquireVCode.setSelected(true);
                            btnAcquireVCode.setText(timingString);
                            btnAcquireVCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
                            // Clearing vCodeTimer lets the next click start a fresh countdown. It
                            // must stay null after cancel, or the guard at the top would block
                            // every later countdown.
                            vCodeTimer.cancel();
                            vCodeTimer = null;
                        }
                    }
                });
            }
        };
        // First tick after 1 ms so the count appears almost at once, then one tick every 1000 ms.
        vCodeTimer.schedule(task, 1, 1000);
        // Disabled at once, before the first tick posts, so a quick second click cannot reach the
        // presenter.
        if (btnAcquireVCode != null) {
            btnAcquireVCode.setClickable(false);
            btnAcquireVCode.setSelected(false);
            btnAcquireVCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_unenable_shape"));
        }
    }

    /**
     * Same countdown as above for the resend button of the change area, with its own timer, so the
     * two areas can count down at the same time without clearing each other.
     */
    private void btnAcquireVCodeChangeTimingSecond() {
        if (vCodeChangeTimer != null) {
            return;
        }
        PlatformLogUtil.logI("timingSecond");
        vCodeChangeTimer = new Timer();
        final String timingString = LanguageUtil.getString(mActivity, "person_account_resend");
        TimerTask task = new TimerTask() {
            int timeCount = 60;

            @Override
            public void run() {
                if (isRemoving() || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the seconds left on the change-area resend button, in the same
                        // format as the entry-area countdown.
                        if (btnAcquireVCodeChange != null) {
                            btnAcquireVCodeChange.setText(timingString + "(" + timeCount + ")");
                        }
                        timeCount--;
                        // After 60 displayed ticks the button is restored and the timer released,
                        // matching the entry-area countdown.
                        if (timeCount == 0) {
                            btnAcquireVCodeChange.setClickable(true);
                            btnAcquireVCodeChange.setSelected(true);
                            btnAcquireVCodeChange.setText(timingString);
                            btnAcquireVCodeChange.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
                            vCodeChangeTimer.cancel();
                            vCodeChangeTimer = null;
                        }
                    }
                });
            }
        };
        // Same timing as the first countdown: near-immediate first tick, then once per second.
        vCodeChangeTimer.schedule(task, 1, 1000);
        if (btnAcquireVCodeChange != null) {
            btnAcquireVCodeChange.setClickable(false);
            btnAcquireVCodeChange.setSelected(false);
            btnAcquireVCodeChange.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_unenable_shape"));
        }
    }

    @Override
    public void showLoading() {
        // Skipped while the fragment is detaching or detached, like the other view callbacks that
        // check isRemoving.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // The loading spinner is an animated GIF, loaded through Glide from a drawable resolved by
        // name.
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);
    }

    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        Glide.with(mActivity).load("").into(ivLoading);
    }

    @Override
    public void showReceiveMail(String mailNumber, int bindType) {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        if (bindType == FIRST_BINDED) {
            // The notice is the localized prefix joined directly to the address, with no separator
            // added here.
            tvNotifyMail.setText(LanguageUtil.getString(mActivity, "person_account_phone_vcode_send_to") + mailNumber);
            tvNotifyMail.setVisibility(View.VISIBLE);
        } else if (bindType == RE_BINDED) {
            tvNotifyMailChange.setText(LanguageUtil.getString(mActivity, "person_account_phone_vcode_send_to") + mailNumber);
            tvNotifyMailChange.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBindSegment() {
        // The toast is guarded against a finishing activity, but the view changes below still run
        // unguarded.
        if (getActivity() != null && !getActivity().isFinishing()) {
            EfunToast.showS(getActivity(), LanguageUtil.getString(getActivity(), "person_safe_email_validate_success"));
        }
        rlHandle.setVisibility(View.VISIBLE);
        rlChange.setVisibility(View.GONE);
        llFinish.setVisibility(View.GONE);
        // After validation the entry area's validate button is relabeled with the change text.
        btnValidate.setText(LanguageUtil.getString(mActivity, "person_account_email_change"));
        tvNotifyMail.setVisibility(View.GONE);
        // Resets the label only; if vCodeTimer is still running, its next tick writes the
        // countdown text over it.
        btnAcquireVCode.setText(LanguageUtil.getString(mActivity, "person_account_phone_get_vcode"));
        // Stops the change-segment countdown and restores its button when returning to the entry
        // segment, so vCodeChangeTimer can start again later.
        if (vCodeChangeTimer != null) {
            vCodeChangeTimer.cancel();
            vCodeChangeTimer = null;
            btnAcquireVCodeChange.setClickable(true);
            btnAcquireVCodeChange.setSelected(true);
            btnAcquireVCodeChange.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
        }
    }

    @Override
    public void showBindCompletionSegment(String bindedMail) {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        currentBindedType = RE_BINDED;
        rlHandle.setVisibility(View.GONE);
        rlChange.setVisibility(View.GONE);
        llFinish.setVisibility(View.VISIBLE);
        btnChangeMail.setText(LanguageUtil.getString(mActivity, "person_account_email_change"));
        tvValidateNumber.setText(LanguageUtil.getString(mActivity, "person_account_email_verified_email") + bindedMail);
        etMail.setEnabled(true);
        // Stops the entry countdown and restores its button style, so it can be used at once when
        // the entry area returns.
        if (vCodeTimer != null) {
            vCodeTimer.cancel();
            vCodeTimer = null;
            btnAcquireVCode.setClickable(true);
            btnAcquireVCode.setSelected(true);
            btnAcquireVCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
        }
    }

    @Override
    public void showReBindSegment() {
        // 老邮箱通过之后的重新绑定（更换绑定）
        llFinish.setVisibility(View.GONE);
        rlHandle.setVisibility(View.GONE);
        rlChange.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHandlerArea(String mailNumber) {
        // 已绑定状态再次进入
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // Used when the page reopens with an address already bound: hides the entry area and shows
        // the change button and verified address without altering rlChange or llFinish.
        rlHandle.setVisibility(View.GONE);
        btnChangeMail.setVisibility(View.VISIBLE);
        btnChangeMail.setText(LanguageUtil.getString(mActivity, "person_account_email_change"));
        tvValidateNumber.setVisibility(View.VISIBLE);
        tvValidateNumber.setText(LanguageUtil.getString(mActivity, "person_account_email_verified_email") + mailNumber);
    }

    @Override
    public void clearEditText() {
        // 清空所有输入框
        etMail.setText("");
        // Clears the entry address, the entry code and the change-area code, but leaves etMail's
        // enabled state as it is.
        etVCode.setText("");
        etVCodeChange.setText("");
    }
}
