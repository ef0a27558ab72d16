/*
 * A full-screen FrameLayout, built in code, for the ad wall or notice screen, sized from the
 * screen height and orientation. A web view filling the layout is added first. Then come an
 * optional back button at top left, a close button at top right and a "don't show today" bar at
 * the bottom, so the later children draw over the page. Each piece is shown or hidden by the
 * config entity, whose height percentages, when non-zero, replace the built-in fractions of the
 * screen height. No click handling is set here; callers fetch the views through the getters and
 * wire them. Getters for pieces that were not built return null.
 */
package com.talnora.web.ads.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.web.ads.EfunAdsWallEntrance;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.view.util.EfunShapeDrawableBuilder;
import com.talnora.web.ads.view.util.SetImageView;

public class EfunAdsWallMainView extends FrameLayout {

    private static final String TAG = EfunAdsWallMainView.class.getName();

    /**
     * The views below stay null unless the config turned on the part that creates them.
     */
    private ImageView mBackBtn;
    private ImageView mCloseBtn;
    private ImageView mCheckBox;

    /**
     * Horizontal bar holding the checkbox, the hint text or image, and in the unauthorized style a
     * back button on the right.
     */
    private LinearLayout mDailyHintLayout;
    //当天不再显示内容
    private TextView mDailyHintText;
    private EfunAdsImageView mUnAuthorizedDailyHintContent;
    private ImageView mAuthorizedDailyHintContent;

    private ImageView mUnAuthorizedBackBtn;

    /**
     * Read by every sizing branch, so it is set in the constructor before any init method runs.
     */
    private boolean mPortrait;

    private EfunWebView mWebView;

    private EfunAdsWallMainView(Context context) {
        super(context);
    }

    public EfunAdsWallMainView(Context context, EfunAdsWallConfigEntity configEntity, int screenWidth, int screenHeight) {
        this(context);
        // The context must be an Activity, because the orientation check needs one and the cast
        // fails otherwise.
        Activity activity = (Activity) context;
        mPortrait = EfunScreenUtil.getInStance(activity).isPortrait(activity);
        initWebView(context, configEntity);

        if (configEntity.isShowBackBtn()) {
            initBackBtn(context, configEntity, screenWidth, screenHeight);
        } else {
            EfunLogUtil.logI(TAG, "不显示返回按钮");
        }
        if (configEntity.isShowCloseBtn()) {
            initCloseBtn(context, configEntity, screenWidth, screenHeight);
        } else {
            EfunLogUtil.logI(TAG, "不显示关闭按钮");
        }
        if (configEntity.isShowDailyHint()) {
            initDailyHint(context, configEntity, screenWidth, screenHeight);
        } else {
            EfunLogUtil.logI(TAG, "不显示当天不在显示部分");
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context, EfunAdsWallConfigEntity config) {
        mWebView = new EfunWebView(context);
        WebSettings webSettings = mWebView.getSettings();
        //隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // With a network, the page is always reloaded instead of served from cache. Offline, a
        // cached copy is used when one exists, so a wall seen before can still be shown.
        if (EfunLocalUtil.isNetworkAvaiable(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        } else {
            EfunLogUtil.logI(TAG, "广告墙检测到无网络链接，使用本地缓存。");
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists from Lollipop. Compatibility mode lets an https page load
            // some http content such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        addView(mWebView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initBackBtn(Context context, EfunAdsWallConfigEntity configEntity, int screenWidth, int screenHeight) {
        mBackBtn = new ImageView(context);
        mBackBtn.setScaleType(ImageView.ScaleType.FIT_START);
        LayoutParams assistParams = null;
        // The unauthorized style uses a square back button. The other style is about 1.33 times
        // wider than tall. Both take the close button's height percentage when it is non-zero.
        boolean unAuthorize = configEntity.isUnauthorize();
        float heightPercentage = configEntity.getCloseButtonHeightPercentage();
        int backBtnWidth;
        int backBtnHeight;
        if (unAuthorize) {
            mBackBtn.setBackgroundDrawable(SetImageView.setClickState(context, "sdk_btn_back_d", "sdk_btn_back"));
            // Example: landscape with a screen height of 1080 and percentage 0 gives 1080/13 = 83,
            // so an 83x83 button. With percentage 0.1 the result is 108x108.
            backBtnHeight = heightPercentage != 0 ? (int) (screenHeight * heightPercentage) : (mPortrait ? screenHeight / 21 : screenHeight / 13);
            backBtnWidth = backBtnHeight;
        } else {
            mBackBtn.setBackgroundDrawable(SetImageView.setClickState(context, "efun_kr_back_web_down", "efun_kr_back_web_up"));
            if (heightPercentage != 0) {
                backBtnHeight = (int) (screenHeight * heightPercentage);
                // Example: percentage 0.1 with height 1080 gives a height of 108 and a width of
                // (int)(108*1.33) = 143.
                backBtnWidth = (int) (backBtnHeight * 1.33f);
            } else {
                backBtnWidth = mPortrait ? screenHeight / 16 : screenHeight / 10;
                backBtnHeight = mPortrait ? screenHeight / 21 : screenHeight / 13;
            }
        }
        assistParams = new LayoutParams(backBtnWidth, backBtnHeight);
        // Integer division truncates at each step. Portrait with height 1920 gives a left margin
        // of 1920/13 = 147, then 147/5 = 29, and a top margin of 192/6 = 32. Landscape with 1080
        // gives 90/6 = 15 and 108/6 = 18. The close button uses the same figures on the right.
        assistParams.leftMargin = mPortrait ? screenHeight / 13 / 5 : screenHeight / 12 / 6;
        assistParams.topMargin = mPortrait ? screenHeight / 10 / 6 : screenHeight / 10 / 6;
        addView(mBackBtn, assistParams);
    }

    private void initCloseBtn(Context context, EfunAdsWallConfigEntity configEntity, int screenWidth, int screenHeight) {
        mCloseBtn = new ImageView(context);
        LayoutParams closeParams = null;
        float heightPercentage = configEntity.getCloseButtonHeightPercentage();
        int closeBtnWidth = 0;
        int closeBtnHeight = 0;
        // The shape depends on the wall type: a notice gets a wide button 1.33 times its height,
        // and the ad wall gets a square one. For any other type, both sizes stay 0 and no
        // background is set.
        if (configEntity.getAdsWallType() == EfunAdsWallEntrance.AdsWallType.SYSTEM_NOTICE) {
            mCloseBtn.setBackgroundDrawable(SetImageView.setClickState(context, "efun_kr_close_top_down", "efun_kr_close_top_up"));
            closeBtnHeight = heightPercentage != 0 ? (int) (screenHeight * heightPercentage) : (mPortrait ? screenHeight / 21 : screenHeight / 13);
            closeBtnWidth = (int) (closeBtnHeight * 1.33f);
        } else if (configEntity.getAdsWallType() == EfunAdsWallEntrance.AdsWallType.ADVERTISE_WALL) {
            mCloseBtn.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_web_close"));
            // Example: ad wall in landscape with height 1080 and percentage 0 gives 1080/10 = 108,
            // so a 108x108 button.
            closeBtnWidth = heightPercentage != 0 ? (int) (screenHeight * heightPercentage) : (mPortrait ? screenHeight / 16 : screenHeight / 10);
            closeBtnHeight = closeBtnWidth;
        }
        closeParams = new LayoutParams(closeBtnWidth, closeBtnHeight);
        // END places the button at the right edge in left-to-right layouts. The right margin then
        // keeps it off that edge.
        closeParams.gravity = Gravity.END;
        closeParams.rightMargin = mPortrait ? screenHeight / 13 / 5 : screenHeight / 12 / 6;
        closeParams.topMargin = mPortrait ? screenHeight / 10 / 6 : screenHeight / 10 / 6;
        addView(mCloseBtn, closeParams);
    }


    private void initDailyHint(Context context, EfunAdsWallConfigEntity configEntity, int screenWidth, int screenHeight) {
        mDailyHintLayout = new LinearLayout(context);
        mDailyHintLayout.setOrientation(LinearLayout.HORIZONTAL);
        mDailyHintLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The unauthorized flag decides between a compact bar in the bottom-left corner and a
        // full-width translucent strip.
        if (!configEntity.isUnauthorize()) {
            initAuthorizedDailyLayout(context, configEntity, screenWidth, screenHeight);
        } else {
            initUnAuthorizedDailyLayout(context, configEntity, screenWidth, screenHeight);
        }
    }

    private void initAuthorizedDailyLayout(Context context, EfunAdsWallConfigEntity configEntity, int screenWidth, int screenHeight) {
        LayoutParams assistParams = null;
        GradientDrawable backgroundDrawable = EfunShapeDrawableBuilder.makeShapeDrawable(context, configEntity);
        mDailyHintLayout.setBackgroundDrawable(backgroundDrawable);
        // Example: landscape with height 1080 and percentage 0 gives h = 1080/9 = 120 and margin =
        // 1080/25 = 43. With percentage 0.12, h = 129 and margin = 129/3 = 43.
        int h = configEntity.getDailyHintHeightPercentage() == 0 ? (mPortrait ? screenHeight / 15 : screenHeight / 9) : (int) (screenHeight * configEntity.getDailyHintHeightPercentage());
        int margin = configEntity.getDailyHintHeightPercentage() == 0 ? (mPortrait ? screenHeight / 30 : screenHeight / 25) : h / 3;
        assistParams = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        assistParams.bottomMargin = margin;
        assistParams.leftMargin = margin;
        assistParams.gravity = Gravity.BOTTOM;
        // The order of the add calls sets the left-to-right order inside the bar: checkbox first,
        // then the hint.
        addCheckBox(context, configEntity, h, mDailyHintLayout);
        addDailyHint(context, configEntity, h, mDailyHintLayout);
        addView(mDailyHintLayout, assistParams);
    }

    private void initUnAuthorizedDailyLayout(Context context, EfunAdsWallConfigEntity configEntity, int screenWidth, int screenHeight) {
        LayoutParams assistParams = null;
        mDailyHintLayout.setBackgroundColor(Color.BLACK);
        // Alpha applies to the whole layout, so the checkbox, hint and back button in it are drawn
        // at 80% as well, not only the black background.
        mDailyHintLayout.setAlpha(0.8f);
        // The division happens before the 1.5 scaling. Portrait with height 1920 gives 1920/20 =
        // 96, so h = 144. Landscape with 1080 gives 1080/14 = 77, so h = (int)115.5 = 115.
        int h = configEntity.getDailyHintHeightPercentage() == 0 ? (mPortrait ? (int) (screenHeight / 20 * 1.5) : (int) (screenHeight / 14 * 1.5)) : (int) (screenHeight * configEntity.getDailyHintHeightPercentage());
        assistParams = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        assistParams.gravity = Gravity.BOTTOM;
        addCheckBox(context, configEntity, h, mDailyHintLayout);
        addDailyHint(context, configEntity, h, mDailyHintLayout);
        addUnAuthorizedBackBtn(context, configEntity, h, mDailyHintLayout);
        addView(mDailyHintLayout, assistParams);
    }

    private void addDailyHint(Context context, EfunAdsWallConfigEntity configEntity, int h, LinearLayout dailyHintLayout) {
        LinearLayout.LayoutParams assistParams;
        String dailyHintText = configEntity.getDailyHintText();
        boolean unAuthorize = configEntity.isUnauthorize();
        // Non-empty config text is shown as a single line of text. Otherwise the bundled hint
        // image is used, and only one of the three hint fields is set.
        if (!TextUtils.isEmpty(dailyHintText)) {
            mDailyHintText = new TextView(context);
            assistParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            assistParams.leftMargin = assistParams.rightMargin = (int) (h * 0.2f);
            mDailyHintText.setText(dailyHintText);
            mDailyHintText.setSingleLine();
            // The size is given in raw pixels, so the text is half the bar height whatever the
            // device density. For h = 120 that is 60 px.
            mDailyHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.5f);
            mDailyHintText.setTextColor(configEntity.getDailyHintTextColor());
            dailyHintLayout.addView(mDailyHintText, assistParams);
        } else {
            //当天不再显示(图片)
            int hintHeight = (int) (h * 0.6f);
            // Keeps the image's fixed aspect ratio. For h = 120 the image is 72 px tall and
            // (int)(72*6.475) = 466 px wide.
            int hintWidth = (int) (hintHeight * 6.475f);
            assistParams = new LinearLayout.LayoutParams(hintWidth, hintHeight);
            assistParams.leftMargin = (int) (h * 0.2f);
            if (unAuthorize) {
                mUnAuthorizedDailyHintContent = new EfunAdsImageView(context);
                // The unauthorized style decodes the drawable into a bitmap set as the image
                // content. The authorized style sets it as the background, which is stretched to
                // the view size.
                mUnAuthorizedDailyHintContent.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), EfunResourceUtil.findDrawableIdByName(context, "efun_kr_word")));
                dailyHintLayout.addView(mUnAuthorizedDailyHintContent, assistParams);
            } else {
                mAuthorizedDailyHintContent = new ImageView(context);
                mAuthorizedDailyHintContent.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_kr_word"));
                dailyHintLayout.addView(mAuthorizedDailyHintContent, assistParams);
            }
        }
    }

    private void addUnAuthorizedBackBtn(Context context, EfunAdsWallConfigEntity configEntity, int h, LinearLayout dailyHintLayout) {
        LinearLayout.LayoutParams assistParams;
        // A square at 60% of the bar height. For h = 144 it is 86x86.
        int backBtnWidth = (int) (h * 0.6f);
        int backBtnHeight = backBtnWidth;
        mUnAuthorizedBackBtn = new ImageView(context);
        mUnAuthorizedBackBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "sdk_btn_input_del"));
        LinearLayout unAuthorizedBackBtnContainer = new LinearLayout(context);
        unAuthorizedBackBtnContainer.setOrientation(LinearLayout.VERTICAL);
        unAuthorizedBackBtnContainer.setGravity(Gravity.CENTER_VERTICAL);
        // MATCH_PARENT makes this container take the width left over in the bar. END gravity on
        // its child then pushes the button to the right end of the strip.
        dailyHintLayout.addView(unAuthorizedBackBtnContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        assistParams = new LinearLayout.LayoutParams(backBtnWidth, backBtnHeight);
        assistParams.gravity = Gravity.END;
        assistParams.rightMargin = (int) (h * 0.2f);
        unAuthorizedBackBtnContainer.addView(mUnAuthorizedBackBtn, assistParams);
    }

    private void addCheckBox(Context context, EfunAdsWallConfigEntity configEntity, int h, LinearLayout dailyHintLayout) {
        mCheckBox = new ImageView(context);
        mCheckBox.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "sdk_checkbox"));
        // For h = 120 the checkbox is 96 px tall and (int)(96*0.88) = 84 px wide, with a 24 px
        // left margin.
        int checkBoxHeight = (int) (h * 0.8f);
        int checkBoxWidth = (int) (checkBoxHeight * 0.88f);
        LinearLayout.LayoutParams assistParams = new LinearLayout.LayoutParams(checkBoxWidth, checkBoxHeight);
        assistParams.leftMargin = (int) (h * 0.2f);
        dailyHintLayout.addView(mCheckBox, assistParams);
    }


    public EfunWebView getWebView() {
        return mWebView;
    }

    public ImageView getBackBtn() {
        return mBackBtn;
    }

    public ImageView getCloseBtn() {
        return mCloseBtn;
    }

    public ImageView getCheckBox() {
        return mCheckBox;
    }

    public ImageView getUnAuthorizedBackBtn() {
        return mUnAuthorizedBackBtn;
    }

    /**
     * Returns whichever hint view was built, since at most one is created per instance. Returns
     * null when the daily hint part is hidden.
     */
    public View getDailyHintContent() {
        if (mAuthorizedDailyHintContent != null) {
            return mAuthorizedDailyHintContent;
        }

        if (mDailyHintText != null) {
            return mDailyHintText;
        }

        if (mUnAuthorizedDailyHintContent != null) {
            return mUnAuthorizedDailyHintContent;
        }
        return null;
    }

}
