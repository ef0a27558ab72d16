/*
 * Builds the welcome back page for the login type passed as data, or sends the user to the index
 * page when the type is not one of TYPES. The page shows the last account and a countdown. The
 * timer is created in initView, started in onResume and cancelled in onPause, and autoLogin runs
 * when it finishes. Switch account and upgrade both cancel the timer first, so the automatic login
 * cannot fire after the user has chosen. autoLogin falls back to the index page when the saved
 * member name or phone number is empty.
 */
package com.talnora.os.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.callback.WelcomeCountDownCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.TimerCount;

import java.util.Arrays;
import java.util.List;

/**
 * Welcome back: shows the last login and counts down, then logs in again by the stored login
 * type (the "data" argument); "switch account" stops the count and opens the index page, and for
 * a guest whose device is not bound "upgrade" stops it and asks permission code 32.
 */
public class WelcomeFragment extends BaseFragment {
    /**
     * Only these types get a welcome page; anything else, null included, goes to the index page.
     */
    private static final List<String> TYPES = Arrays.asList("efun", "phone_login", "mac", "google", "fb", "twitter", "vk");
    private static final long COUNT_DOWN_MS = 3000;

    /**
     * Set only inside initView, so it stays null on the redirect path and the lifecycle guards
     * skip it.
     */
    private TimerCount timerCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String type = getData();
        if (!TYPES.contains(type)) {
            getPageContainer().addFragment(new IndexFragment(), "index_fragment");
            return null;
        }
        return ContactCsFragment.join(new BaseRelativeLayout(getActivity()) {
            @Override
            public void initView() {
                TextView welcome = new TextView(mContext);
                welcome.setGravity(Gravity.CENTER);
                welcome.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                welcome.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_welcome")));
                // The welcome string is a format with one slot for the last account, e.g. "+86
                // 13800000000" for a phone login.
                welcome.setText(String.format(getString("welcome_back"), lastAccount(type)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = (int) (mTextSize * 4);
                centerContainer.addView(welcome, params);

                TextView countDown = new TextView(mContext);
                countDown.setGravity(Gravity.CENTER);
                countDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.8F);
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = (int) mTextSize;
                centerContainer.addView(countDown, params);
                // The finish callback turns the countdown into an automatic login with the same
                // type.
                timerCount = new TimerCount(COUNT_DOWN_MS, 1000, countDown, new WelcomeCountDownCallback() {
                    @Override
                    public void onFinish() {
                        autoLogin(type);
                    }
                });

                BaseButton switchAccount = new BaseButton(mContext, false, true);
                switchAccount.setTextColorSign(4);
                switchAccount.getTv().setText(getString("btn_switch_account"));
                switchAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling first keeps the countdown from logging in behind the index
                        // page.
                        timerCount.cancel();
                        getPageContainer().addFragment(new IndexFragment(), "index_fragment");
                    }
                });
                // Width and height ratio come from the problem-button table, so both buttons here
                // share one size.
                int width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
                params = new LinearLayout.LayoutParams(width, (int) (width * Constants.ViewSize.BUTTON_PROBLEM[index + 2]));
                params.topMargin = (int) (mTextSize * 2);
                centerContainer.addView(switchAccount, params);

                // Upgrade is offered only for a guest login, and then only when canUpgrade allows
                // it.
                if ("mac".equals(type) && canUpgrade()) {
                    BaseButton upgrade = new BaseButton(mContext, false, true);
                    upgrade.setTextColorSign(7);
                    upgrade.getTv().setText(getString("btn_upgrade"));
                    upgrade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timerCount.cancel();
                            loginByType("mac", 32);
                        }
                    });
                    params = new LinearLayout.LayoutParams(width, (int) (width * Constants.ViewSize.BUTTON_PROBLEM[index + 2]));
                    params.topMargin = (int) (mTextSize * 0.5);
                    centerContainer.addView(upgrade, params);
                }
            }

            @Override
            public List<BaseButton> getBottomBtnList() {
                return ContactCsFragment.helpCentre(this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until initView has built the timer; each resume calls start again after onPause
        // cancelled it.
        if (timerCount != null) {
            timerCount.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerCount != null) {
            timerCount.cancel();
        }
    }

    /** The account the last login used: the member name, the phone, else the type's name. */
    private String lastAccount(String type) {
        // Member logins show the saved member name, phone logins the saved phone as "+code
        // number", and any other type its localised login label, e.g. "index_login_google".
        if ("efun".equals(type)) {
            return EfunHelper.getSavedEfunInfo(getActivity())[0];
        }
        if ("phone_login".equals(type)) {
            String[] phone = EfunHelper.getSavedPhoneInfo(getActivity());
            return "+" + phone[0] + " " + phone[1];
        }
        return getLangString("index_login_" + type);
    }

    private void autoLogin(String type) {
        // Member and phone logins reuse the saved credentials; an empty saved name or number falls
        // through to the index page.
        if ("efun".equals(type)) {
            String[] saved = EfunHelper.getSavedEfunInfo(getActivity());
            if (!TextUtils.isEmpty(saved[0])) {
                RequestManager.efunLogin(getActivity(), saved[0], saved[1]);
                return;
            }
        } else if ("phone_login".equals(type)) {
            String[] phone = EfunHelper.getSavedPhoneInfo(getActivity());
            if (!TextUtils.isEmpty(phone[1])) {
                // The phone is rejoined as "code-number", the form the phone pages pass around,
                // and sent with the saved password.
                RequestManager.efunPhoneLogin(getActivity(), phone[0] + "-" + phone[1], phone[2]);
                return;
            }
        } else {
            // Guest and third-party types go through loginByType with code 31 and never reach the
            // fallback.
            loginByType(type, 31);
            return;
        }
        getPageContainer().addFragment(new IndexFragment(), "index_fragment");
    }
}
