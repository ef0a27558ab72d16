/*
 * Countdown timer with two display modes chosen by the constructor. With a BaseButton, each tick
 * disables the button and shows the verify-code label plus the remaining seconds; finishing
 * restores the label, its original color and the enabled state. With a TextView and callback, each
 * tick shows a formatted auto-login message with its last three characters colored, and finishing
 * calls the callback. The two-argument constructor sets neither, so ticks only record the
 * remaining time. getCurLeftTime reports the value from the latest tick.
 */
package com.talnora.os.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.callback.WelcomeCountDownCallback;
import com.talnora.os.ui.view.base.BaseButton;

/**
 * <p>Title: TimerCount.java</p>
 * <p>获取验证码倒计时、自动登录倒计时</p>
 */
public class TimerCount extends CountDownTimer {
    private BaseButton mButton;
    private Context mContext;
    /**
     * Captured at construction so onFinish can restore the button's text color.
     */
    private ColorStateList originColor;
    /**
     * Stays 0 until the first tick.
     */
    private long curLeftTime;
    private TextView countDownTextView;
    private WelcomeCountDownCallback welcomeCountDownCallback;

    public TimerCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TimerCount(long millisInFuture, long countDownInterval, BaseButton button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mContext = mButton.getContext();
        originColor = mButton.getTv().getTextColors();
    }

    public TimerCount(long millisInFuture, long countDownInterval,TextView countDownTextView, WelcomeCountDownCallback welcomeCountDownCallback) {
        super(millisInFuture, countDownInterval);
        this.countDownTextView = countDownTextView;
        mContext = countDownTextView.getContext();
        this.welcomeCountDownCallback = welcomeCountDownCallback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.i("efun","当前剩余时间："+millisUntilFinished);
        curLeftTime = millisUntilFinished;
        if(countDownTextView != null){//自动登录开启倒计时
            // Integer division drops the fraction; for example, 59,800 ms shows as 59.
            long seconds = millisUntilFinished/1000;
            String format = String.format(createString("autologin_soon"),seconds);
            SpannableString spannableString = new SpannableString(format);
            countDownTextView.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext,"ui_text_aulogin_soon")));
            // The span covers only the last three characters of the formatted text; for example, a
            // 20-character string is colored from 17 to 20.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext,"ui_text_countdown_number"))),spannableString.length()-3,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countDownTextView.setText(spannableString);
        }else if(mButton != null){//获取验证码倒计时开始
            mButton.setEnabled(false);
            String btn_get_vercode = createString("btn_get_vercode");
            // Example: with 30,400 ms left, the label reads "<label>(30)".
            mButton.getTv().setText(btn_get_vercode+"("+millisUntilFinished/1000+")");
            mButton.getTv().setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_problem")));
        }
    }

    @Override
    public void onFinish() {
        // Button mode takes precedence here, so the callback runs only when no button was given.
        if(mButton != null){//获取验证码倒计时结束
            mButton.setEnabled(true);
            mButton.getTv().setText(createString("btn_get_vercode"));
            mButton.getTv().setTextColor(originColor);
        }else if(welcomeCountDownCallback != null){
            welcomeCountDownCallback.onFinish();
        }
    }

    public long getCurLeftTime(){
        return curLeftTime;
    }

    /**
     * Same key rule as EfunHelper.getString: "<language>_<key>" in lower case, or "" when no
     * language is set.
     */
    public String createString(String key){
        String language = EfunResConfiguration.getSDKLanguage(mContext);
        language =  language.toLowerCase();
        if(!TextUtils.isEmpty(language)){
            return EfunResourceUtil.findStringByName(mContext, new StringBuffer().append(language).append("_").append(key).toString());
        } else {
            EfunLogUtil.logE("sdk has not set the value of language,please check it!");
            return "";
        }
    }
}
