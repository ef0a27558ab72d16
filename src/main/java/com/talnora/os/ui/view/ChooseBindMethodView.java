/*
 * Builds a screen with two buttons side by side in the inherited centerContainer, one on a phone
 * background and one on an email-style background. initView sizes both buttons from the screen
 * width and picks their texts from sign. getBindMethodBtn supplies the text styling the two
 * buttons share. getBottomBtnList gives the base layout a single help-center button. getBtnPhone
 * and getBtnEfun return null until initView has run.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.ui.view.base.ZoomTextView;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择使用邮箱还是手机号方式
 */
public class ChooseBindMethodView extends BaseRelativeLayout {

    /**
     * These values are compared with sign. Only UPGRADE changes the button texts; CHANGE_PWD and
     * BIND_EMAIL both take the else branches.
     */
    public static final int UPGRADE = 1; // 升级
    public static final int CHANGE_PWD = 2; // 修改密码
    public static final int BIND_EMAIL = 3; // 绑定邮箱

    private TextView btnPhone, btnEfun; // 手机号方式、邮箱方式按钮

    public ChooseBindMethodView(Context context, int sign) {
        super(context, sign);
    }

    @Override
    public void initView() {
        // Width is the screen width times the fraction read at index, and height is that width
        // times the ratio at index + 2. CIRCLE_BUTTON must therefore hold at least index + 3
        // values, and both buttons share these two sizes.
        int w = (int) (mScreenWidth * Constants.ViewSize.CIRCLE_BUTTON[index]);
        int h = (int) (w * Constants.ViewSize.CIRCLE_BUTTON[index + 2]);

        // A LinearLayout is horizontal by default, so the two buttons sit in one row.
        LinearLayout buttonsLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams;
        // Both branches build the same params and differ only in the top margin: seven text sizes
        // in portrait and one in landscape. With mTextSize 40 px that is 280 px versus 40 px.
        if (isPortrait) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (mTextSize * 7);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (mTextSize * 1);
        }

        centerContainer.addView(buttonsLayout, layoutParams);

        // 手机号方式按钮
        btnPhone = getBindMethodBtn();
        btnPhone.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_phone_bind_bg"));

        // 修改按钮文案
        if (sign == UPGRADE) {
            btnPhone.setText(getString("phone_upgrade"));
        } else { // 修改密码 和 绑定邮箱
            btnPhone.setText(getString("phone_member"));
        }

        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(w, h);
        phoneParams.gravity = Gravity.CENTER_VERTICAL;
        buttonsLayout.addView(btnPhone, phoneParams);

        // 邮箱方式按钮
        btnEfun = getBindMethodBtn();
        btnEfun.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_efun_bind_bg"));

        // 修改按钮文案
        if (sign == UPGRADE) {
            btnEfun.setText(getString("efun_upgrade"));
        } else { // 修改密码 和 绑定邮箱
            btnEfun.setText(getString("efun_member"));
        }

        LinearLayout.LayoutParams efunParams = new LinearLayout.LayoutParams(w, h);

        // The left margin on the second button is the only gap between the two buttons. It is one
        // text size in portrait and doubles in landscape.
        if (isPortrait) {
            efunParams.leftMargin = (int) mTextSize;
        } else {
            efunParams.leftMargin = (int) (mTextSize * 2);
        }

        efunParams.gravity = Gravity.CENTER_VERTICAL;
        buttonsLayout.addView(btnEfun, efunParams);
    }

    /**
     * 绑定或修改方式 邮箱/手机号
     */
    public TextView getBindMethodBtn() {
        TextView view = new ZoomTextView(mContext);

        // 设置文本框Padding
        if (language.equalsIgnoreCase("zh_ch")) {
            view.setPadding((int) (mTextSize * 1.4), (int) (mTextSize * 1.4), (int) (mTextSize * 1.4), (int) (mTextSize * 1.4));
        }

        // 设置文字大小
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
        // 设置文字居中
        view.setGravity(Gravity.CENTER);
        // 设置文字颜色
        view.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_upgrade_member_color")));

        return view;
    }

    public TextView getBtnEfun() {
        return btnEfun;
    }

    public TextView getBtnPhone() {
        return btnPhone;
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> btns = new ArrayList<>();
        BaseButton btn = new BaseButton(mContext, true, false);
        btn.getTv().setText(getString("user_help_center"));
        btns.add(btn);
        return btns;
    }
}
