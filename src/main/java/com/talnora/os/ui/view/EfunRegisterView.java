/*
 * Builds a registration form with an account field, a password field, a captcha row, a register
 * button and an agreement row whose two link phrases are coloured and underlined. In portrait the
 * pieces are stacked top-down in centerContainer. In landscape centerContainer is hidden and the
 * same pieces are chained bottom-up in container, each anchored ABOVE the next through generated
 * view ids, starting from divideLine. The captcha row starts GONE and is reached through
 * getVercodeLayout. The agreement icon's starting selected state comes from ProxyManager, and the
 * footer list holds one problem-report button.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p/>
 * 功能说明：注册账号界面视图
 */
public class EfunRegisterView extends BaseRelativeLayout {

    private BaseEditText etAccount; // 输入会员帐号
    private BasePasswordEditText etPassword; // 输入会员密码
    /**
     * Holds the captcha input and the captcha button side by side, both at the same size.
     */
    private LinearLayout vercodeLayout; // 验证码布局
    private EditText etVercode; // 输入验证码

    private ImageView btnRefresh; // 刷新验证码
    private ImageView ivVercode; // 产生的验证码
    /**
     * A clickable container that holds both the captcha image and the refresh icon.
     */
    private RelativeLayout btnVercode; // 产生验证码按钮



    private BaseButton btnRegister; // 注册
    private BaseButton btnProblem; // 问题反馈

    private LinearLayout agreementLayout; // 用户协议布局
    private ImageView ivAgree; // 用户协议图标
    private TextView tvAgreement; // 显示用户协议文本


    public EfunRegisterView(Context context) {
        super(context);
    }

    @Override
    public void initView() {

        int buttonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
        int buttonHeight = (int) (buttonWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);

        int bottomButtonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
        int bottomButtonHeight = (int) (bottomButtonWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);

        if (isPortrait) {// Portrait
            etAccount = new BaseEditText(mContext, 6);
            etPassword = new BasePasswordEditText(mContext, 6);

        } else {// Landscape
            etAccount = new BaseEditText(mContext, 5);
            etPassword = new BasePasswordEditText(mContext, 5);
        }

        etAccount.getEditText().setHint(getString("hint_enter_member_name"));
        etPassword.getEt().setHint(getString("hint_password"));
        // The password field needs an id only because the landscape layout anchors the account
        // field ABOVE it; the account field has none because nothing is placed relative to it.
        etPassword.setId(EfunUIHelper.generateViewId());

        // 验证码
        newVercodeLayout();
        // 注册按钮
        btnRegister = new BaseButton(mContext, false, true);
        // The landscape captcha row is anchored ABOVE this id.
        btnRegister.setId(EfunUIHelper.generateViewId());
        btnRegister.getTv().setText(getString("btn_register"));
        btnRegister.setTextColorSign(4);
        // 用户协议
        newAgreementLayout();


        if (isPortrait) {// Portrait
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            // The portrait order top to bottom is account, password, captcha row, register button
            // and agreement row; it follows the order of the addView calls.
            params.topMargin = (int) (mTextSize * 5);
            centerContainer.addView(etAccount, params);

            params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            params.topMargin = (int) (mTextSize * 0.5);
            centerContainer.addView(etPassword, params);


            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (mTextSize * 0.5);
            centerContainer.addView(vercodeLayout, params);
            // The captcha row is added but hidden, so it takes no space until it is made visible.
            vercodeLayout.setVisibility(GONE);

            params = new LinearLayout.LayoutParams(bottomButtonWidth, bottomButtonHeight);
            params.topMargin = (int) (mTextSize * 0.5);
            centerContainer.addView(btnRegister, params);

            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (mTextSize * 0.5);
            // setMargins replaces all four margins, including the top margin set just above, and
            // adds a one text size inset on the left and right.
            params.setMargins((int) mTextSize, (int) (mTextSize * 0.5), (int) mTextSize, (int) (mTextSize * 0.5));
            centerContainer.addView(agreementLayout, params);
        } else {// Landscape

            // In landscape nothing is placed in centerContainer, so it is hidden, and every widget
            // goes into container instead.
            centerContainer.setVisibility(GONE);

            // Views are added from the bottom up, because each one's ABOVE rule names a view that
            // must already have an id: divideLine, then agreement, register, captcha row, password
            // and account.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, divideLine.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (mTextSize * 0.5);
            container.addView(agreementLayout, params);

            params = new RelativeLayout.LayoutParams(bottomButtonWidth, bottomButtonHeight);
            params.addRule(RelativeLayout.ABOVE, agreementLayout.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (mTextSize * 0.5);
            container.addView(btnRegister, params);


            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, btnRegister.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (mTextSize * 0.4);
            container.addView(vercodeLayout, params);
            // While the captcha row is GONE, RelativeLayout resolves the password field's ABOVE
            // anchor through the row's own ABOVE rule, so the password field sits directly over
            // the register button.
            vercodeLayout.setVisibility(GONE);

            params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            params.addRule(RelativeLayout.ABOVE, vercodeLayout.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (mTextSize * 0.4);
            container.addView(etPassword, params);

            params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            params.addRule(RelativeLayout.ABOVE, etPassword.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (mTextSize * 0.5);
            container.addView(etAccount, params);
        }
    }

    private void newVercodeLayout(){
        // Both captcha widgets share one size, a fraction of the screen width with a height ratio
        // taken two entries later. For example, 1000 px × 0.4 gives 400 px wide, and a ratio of
        // 0.2 gives 80 px tall.
        int width = (int) (mScreenWidth * Constants.ViewSize.EDITTEXT_EFUN_VERCODE[index]);
        int height = (int) (width * Constants.ViewSize.EDITTEXT_EFUN_VERCODE[index + 2]);


        vercodeLayout= new LinearLayout(mContext);
        // Given an id so that the landscape password field can be anchored ABOVE this row.
        vercodeLayout.setId(EfunUIHelper.generateViewId());
        vercodeLayout.setOrientation(LinearLayout.HORIZONTAL);

        etVercode = new EditText(mContext);
        etVercode.setSingleLine();
        // Fixed 15 px horizontal padding that does not scale with the screen, so text does not
        // touch the background edges.
        etVercode.setPadding(15,0,15,0);
        etVercode.setHint(getString("hint_enter_vercode"));
        etVercode.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext,
                "ui_hint_vercode_color")));
        etVercode.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext,
                "ui_text_vercode_color")));
        etVercode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_inputview_vercode_bg"));
        // COMPLEX_UNIT_PX makes the value raw pixels, at 90 percent of the shared text size.
        etVercode.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.9f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        vercodeLayout.addView(etVercode, params);

        // Must run before the next addView, because it is what assigns btnVercode.
        newVercodeBtn();
        params = new LinearLayout.LayoutParams(width, height);
        vercodeLayout.addView(btnVercode,params);

    }

    /**
     * 产生同意游戏协议布局
     */
    private void newAgreementLayout() {

        agreementLayout = new LinearLayout(mContext);
        // The landscape register button is anchored ABOVE this id.
        agreementLayout.setId(EfunUIHelper.generateViewId());
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreementLayout.setGravity(Gravity.CENTER);

        // The icon is a square of 0.8 text sizes, and the label is 0.85 of that, about 0.68 text
        // sizes. For example, a 40 px text size gives a 32 px icon and 27.2 px text.
        int agreementSize = (int) (mTextSize * 0.8);
        ivAgree = new ImageView(mContext);
        // The icon starts unselected only when the agreement setting returns 2; it starts selected
        // for any other value.
        if (ProxyManager.getInstance().getUserAgreement() == 2) {
            ivAgree.setSelected(false);
        } else {
            ivAgree.setSelected(true);
        }
        ivAgree.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_efun_agreement"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(agreementSize, agreementSize);
        agreementLayout.addView(ivAgree, params);

        tvAgreement = new TextView(mContext);
        tvAgreement.setText(highlightAgreement());
        tvAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (agreementSize * 0.85));
        agreementLayout.addView(tvAgreement);
    }

    /**
     * 修改协议颜色
     */
    private SpannableString highlightAgreement() {

        String userContent = getString("user_agreement");
        String secretContent = getString("secret_agreement");
        String tip = getString("agreement_entrance");
        // indexOf finds only the first occurrence of each phrase inside the tip. If a phrase is
        // missing it returns -1, and the setSpan calls below then reject the negative start with
        // an IndexOutOfBoundsException.
        int userIndex = tip.indexOf(userContent);// 用户游戏协议索引
        int secretIndex = tip.indexOf(secretContent);// 隐私保护协议索引
        int topicColor = getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_agreement"));
        int agreementColor = getResources().getColor(
                EfunResourceUtil.findColorIdByName(mContext, "ui_text_read_and_privacy"));

        SpannableString sps = new SpannableString(tip);
        // The whole tip gets the base colour first. The link spans added afterwards cover part of
        // the same range and override that colour there. For example, a tip of "Read A and B" with
        // "A" found at 5 gets the link style on characters 5 to 6.
        sps.setSpan(new ForegroundColorSpan(topicColor), 0, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(new ForegroundColorSpan(agreementColor), userIndex, userIndex + userContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(new UnderlineSpan(), userIndex, userIndex + userContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(new ForegroundColorSpan(agreementColor), secretIndex, secretIndex + secretContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(new UnderlineSpan(), secretIndex, secretIndex + secretContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sps;
    }

    /**
     * 产生验证码
     */
    private void newVercodeBtn() {
        // The refresh icon's size comes from its own ratio table, using the same rule of a width
        // fraction at index and a height ratio two entries later.
        int width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_EFUN_VERCODE_REFRESH[index]);
        int height = (int) (width * Constants.ViewSize.BUTTON_EFUN_VERCODE_REFRESH[index + 2]);

        btnVercode = new RelativeLayout(mContext);
        btnVercode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_vercode_btn"));

        btnRefresh = new ImageView(mContext);
        // The id exists so that ivVercode can be placed LEFT_OF this icon.
        btnRefresh.setId(EfunUIHelper.generateViewId());
        btnRefresh.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_refresh"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Pinned to the right edge and centred vertically, with half a text size of space on each
        // side.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = (int) (mTextSize * 0.5);
        params.rightMargin = (int) (mTextSize * 0.5);
        btnVercode.addView(btnRefresh, params);

        ivVercode = new ImageView(mContext);
        // MATCH_PARENT combined with LEFT_OF makes the captcha image fill whatever space is left
        // to the left of the refresh icon, inset by small margins.
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.LEFT_OF, btnRefresh.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins((int) (mTextSize * 0.3), (int) (mTextSize * 0.1), 0, (int) (mTextSize * 0.1));
        btnVercode.addView(ivVercode, params);

    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> list = new ArrayList<BaseButton>();
        btnProblem = new BaseButton(mContext, false, false);
        btnProblem.getIv().setImageResource(
                EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));// 问号图标
        btnProblem.getTv().setText(getString("btn_problems"));// 文本
        list.add(btnProblem);
        return list;
    }

    /**
     * Dereferences etAccount and etPassword, so these two getters need initView to have run first.
     */
    public EditText getEtAccount() {
        return etAccount.getEditText();
    }

    public EditText getEtPassword() {
        return etPassword.getEt();
    }

    public EditText getEtVercode() {
        return etVercode;
    }

    public ImageView getBtnRefresh() {
        return btnRefresh;
    }

    public ImageView getIvVercode() {
        return ivVercode;
    }

    public BaseButton getBtnRegister() {
        return btnRegister;
    }

    public ImageView getIvAgree() {
        return ivAgree;
    }

    public TextView getTvAgreement() {
        return tvAgreement;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }

    public RelativeLayout getBtnVercode() {
        return btnVercode;
    }

    public LinearLayout getVercodeLayout() {
        return vercodeLayout;
    }
}
