/*
 * Builds a login screen for a member's phone number: a label and the number shown at the top, then
 * a password field and a login button. Portrait stacks the field above the button, while landscape
 * places them side by side in a horizontal row. initView fills centerContainer in a fixed order,
 * and getBottomBtnList separately builds a problem-report button and a password-retrieval button.
 * The number text starts as placeholder text and is reached through getTvPhoneNumber.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p/>
 * 功能说明：输入手机号码密码视图
 */
public class EnterPhonePasswordView extends BaseRelativeLayout {

    private BasePasswordEditText etPassword; // 输入手机号码密码
    private BaseButton btnLogin; // 登录
    private TextView tvPhoneNumber; // 手机号码


    private BaseButton btnPassword; // 找回密码
    private BaseButton btnProblem; // 问题反馈

    public EnterPhonePasswordView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // 会员手机号码
        showMemberPhoneNumber();
        // 输入手机号码密码
        etPassword = newPhonePasswordEditText();
        // 登录
        btnLogin = newLoginButton();


        // The input and the button each take a screen-width fraction at index and a height ratio
        // two entries later. For example, a 1000 px screen with a factor of 0.5 and a ratio of 0.2
        // gives 500 × 100 px.
        int editWidth = (int) (mScreenWidth * Constants.ViewSize.EDITTEXT_PHONE_PASSWORD[index]);
        int editHeight = (int) (editWidth * Constants.ViewSize.EDITTEXT_PHONE_PASSWORD[index + 2]);
        int buttonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
        int buttonHeight = (int) (buttonWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editWidth, editHeight);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

        if (isPortrait) {
            params.topMargin = (int) mTextSize;
            centerContainer.addView(etPassword, params);

            buttonParams.topMargin = (int) mTextSize;
            centerContainer.addView(btnLogin, buttonParams);
        } else {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) mTextSize;
            centerContainer.addView(layout, layoutParams);

            layout.addView(etPassword, params);
            layout.addView(btnLogin, buttonParams);
        }
    }

    /**
     * 登录
     */
    private BaseButton newLoginButton() {
        BaseButton button = new BaseButton(mContext, false, true);
        button.getTv().setText(getString("btn_login"));
        // Uses text colour sign 1, the same value as the password-retrieval footer button.
        button.setTextColorSign(1);
        return button;
    }

    /**
     * 输入手机号码密码框
     */
    private BasePasswordEditText newPhonePasswordEditText() {
        // Input style 3 is used in both orientations.
        BasePasswordEditText edit = new BasePasswordEditText(mContext, 3);
        edit.getEt().setHint(getString("hint_password"));
        return edit;
    }

    /**
     * 显示会员手机号码
     */
    private void showMemberPhoneNumber() {
        LinearLayout layout = new LinearLayout(mContext);

        // Portrait puts the label above the number, and landscape puts them on one line; both are
        // centred horizontally.
        if (isPortrait) {
            layout.setOrientation(LinearLayout.VERTICAL);
        } else {
            layout.setOrientation(LinearLayout.HORIZONTAL);
        }
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (mTextSize);
        centerContainer.addView(layout, params);

        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
        tv.setTextColor(getResources().getColor(
                EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number")));
        tv.setText(getString("efun_member_phone_number"));
        layout.addView(tv);

        tvPhoneNumber = new TextView(mContext);
        tvPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
        tvPhoneNumber.setTextColor(getResources().getColor(
                EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number")));
        // This placeholder stays until a caller replaces it through getTvPhoneNumber.
        tvPhoneNumber.setText("+xxx xxxxxx");
        layout.addView(tvPhoneNumber);
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        // Builds new instances on every call and replaces the fields, with problem report first
        // and password retrieval second. getBtnPassword and getBtnProblem return null until this
        // has run.
        List<BaseButton> bList = new ArrayList<>();

        btnProblem = new BaseButton(mContext, false, false);
        btnProblem.getIv().setImageResource(
                EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));// 问号图标
        btnProblem.getTv().setText(getString("btn_problems"));// 文本
        bList.add(btnProblem);

        btnPassword = new BaseButton(mContext, false, false);
        btnPassword.setTextColorSign(1);
        btnPassword.getIv().setImageResource(
                EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_phone_password_retrieval_key"));// 密码图标
        btnPassword.getTv().setText(getString("btn_password_retrieval"));// 文本
        bList.add(btnPassword);
        return bList;
    }

    /**
     * Dereferences etPassword, so it needs initView to have run first.
     */
    public EditText getEtPassword() {
        return etPassword.getEt();
    }

    public BaseButton getBtnLogin() {
        return btnLogin;
    }

    public TextView getTvPhoneNumber() {
        return tvPhoneNumber;
    }

    public BaseButton getBtnPassword() {
        return btnPassword;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
