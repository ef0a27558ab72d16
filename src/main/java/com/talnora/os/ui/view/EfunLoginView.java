/*
 * Builds a member login form: an account field, a password field and a main button are stacked in
 * centerContainer, and getBottomBtnList supplies a separate list of footer buttons. Screen width,
 * orientation and the sign value decide the sizes, the input styles, the main button's label and
 * which footer buttons are made. Both initView and getBottomBtnList create their widgets fresh and
 * store them in fields. The getters hand those widgets to a caller, so they only return usable
 * views after the matching build method has run.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p/>
 * 功能说明：Efun会员登录界面视图
 */
public class EfunLoginView extends BaseRelativeLayout {

    private BaseEditText etAccount; // 输入会员帐号
    private BasePasswordEditText etPassword; // 输入会员密码
    private BaseButton btnLogin; // 登录
    private BaseButton btnProblem; // 问题反馈
    private BaseButton btnPassword; // 找回密码
    private BaseButton btnMember; // 注册会员

    public EfunLoginView(Context context, int sign) {
        super(context, sign);
    }


    @Override
    public void initView() {

        // Each size is derived the same way: the width is a fraction of the screen width read at
        // index, and the height is the width times the entry two places further on. For example, a
        // 1000 px screen with a width factor of 0.8 and a ratio of 0.15 gives 800 × 120 px, with
        // the int casts truncating any fraction.
        int buttonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
        int buttonHeight = (int) (buttonWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);

        int bottomButtonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
        int bottomButtonHeight = (int) (bottomButtonWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);

        LinearLayout.LayoutParams params;
        // Sign 4 picks input style 6 in portrait and 5 in landscape, while every other sign uses
        // style 9 in both orientations; only the account field's top margin differs between
        // orientations.
        if (isPortrait) {// Portrait
            if (sign == 4) {
                etAccount = new BaseEditText(mContext, 6);
                etPassword = new BasePasswordEditText(mContext, 6);
            } else {
                etAccount = new BaseEditText(mContext, 9);
                etPassword = new BasePasswordEditText(mContext, 9);
            }
            params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            // Six text sizes of gap above the account field in portrait, against half a text size
            // in landscape; for example, a 30 px text size gives 180 px versus 15 px.
            params.topMargin = (int) (mTextSize * 6);
        } else {// Landscape
            if (sign == 4) {
                etAccount = new BaseEditText(mContext, 5);
                etPassword = new BasePasswordEditText(mContext, 5);
            } else {
                etAccount = new BaseEditText(mContext, 9);
                etPassword = new BasePasswordEditText(mContext, 9);
            }
            params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            params.topMargin = (int) (mTextSize * 0.5);
        }
        etAccount.getEditText().setHint(getString("hint_enter_member_name"));
        centerContainer.addView(etAccount, params);

        // A new params object is needed because the previous one now belongs to etAccount; the
        // password field always gets a half text size gap, whatever the orientation.
        params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        params.topMargin = (int) (mTextSize * 0.5);
        etPassword.getEt().setHint(getString("hint_password"));
        centerContainer.addView(etPassword, params);

        btnLogin = new BaseButton(mContext, false, true);
        btnLogin.setTextAndbackground(true);
        // Sign 4 labels the main button as login with text colour sign 4; any other sign labels it
        // as next with colour sign 7.
        if (sign == 4) {
            btnLogin.setTextColorSign(4);
            btnLogin.getTv().setText(getString("btn_login"));
        } else {
            btnLogin.setTextColorSign(7);
            btnLogin.getTv().setText(getString("btn_next"));
        }
        // The main button takes the smaller footer-button size rather than the input size.
        params = new LinearLayout.LayoutParams(bottomButtonWidth, bottomButtonHeight);
        params.topMargin = (int) (mTextSize * 0.5);
        centerContainer.addView(btnLogin, params);
    }


    /**
     * Every call builds new button instances and overwrites the fields, so the getters return the
     * buttons from the latest call. With sign 4 the list order is problem, member, password; any
     * other sign yields just one help button.
     */
    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> list = new ArrayList<BaseButton>();
        if (sign == 4) {
            // 问题反馈
            btnProblem = new BaseButton(mContext, false, false);
            btnProblem.getIv().setImageResource(
                    EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));// 问号图标
            btnProblem.getTv().setText(getString("btn_problems"));// 文本
            list.add(btnProblem);

            // 注册会员
            btnMember = new BaseButton(mContext, false, true);
            btnMember.setTextColorSign(4);
            btnMember.getTv().setText(getString("btn_become_memeber"));// 文本
            list.add(btnMember);

            // 忘记密码
            btnPassword = new BaseButton(mContext, false, false);
            btnPassword.setTextColorSign(4);
            btnPassword.getIv().setImageResource(
                    EfunResourceUtil.findDrawableIdByName(mContext,
                            "efun_ui_efun_password_retrieval_key"));// 密码图标
            btnPassword.getTv().setText(getString("btn_password_retrieval"));// 文本
            list.add(btnPassword);

        } else {
            // The help button is kept only in the returned list, so no getter reaches it, and
            // btnProblem, btnMember and btnPassword stay null on this path.
            BaseButton btnHelp = new BaseButton(mContext, true, false);
            btnHelp.getTv().setText(getString("user_help_center"));
            list.add(btnHelp);
        }
        return list;
    }

    /**
     * Dereferences etAccount, so calling this before initView throws a NullPointerException.
     */
    public EditText getEtAccount() {
        return etAccount.getEditText();
    }

    public EditText getEtPassword() {
        return etPassword.getEt();
    }

    public BaseButton getBtnLogin() {
        return btnLogin;
    }

    /**
     * Returns null unless getBottomBtnList has run with sign 4, and the same holds for
     * getBtnMember and getBtnProblem.
     */
    public BaseButton getBtnPassword() {
        return btnPassword;
    }

    public BaseButton getBtnMember() {
        return btnMember;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }
}
