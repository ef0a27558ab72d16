/*
 * Builds a full country picker. A title bar with a back button and a centered title sits above a
 * list. The list's header shows hot countries read from a string array chosen by language. A
 * letter index strip lies over the list's right edge, and a large letter overlay lives in its own
 * window. The constructor runs initData for sizes and language, then initView; the overlay is
 * added to the WindowManager during construction and removed on detach. No adapter or listener is
 * set here; getters hand out the list, strip, overlay and viewCodeMap.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.CountryBean;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunUIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListView extends LinearLayout {

    protected int mScreenWidth, mScreenHeight; // 屏幕宽度和高度
    protected EfunUIHelper efunUIHelper; // 相关屏幕方向处理
    protected boolean isPortrait; // 是否是竖屏

    /**
     * initData sets this to 0 in landscape and 1 in portrait, and it picks entries in
     * Constants.ViewSize.BUTTON_BACK.
     */
    private int index;
    private ImageView backBtn; // 返回按钮
    private ListView lv; // 国家和地区列表

    private LetterListView letterListView; // 字母列表
    private TextView overlay; // 首字母浮层TextView
    private String language; // 当前SDK语言
    /**
     * Keys are the header row layouts, and values are their codes with the first character
     * removed. The map is rebuilt on each getHeaderView call.
     */
    private Map<View, String> viewCodeMap; // 存放条目视图和区号的map
    private int sign; // 页面来源标记

    /**
     * The field is static and shared by all instances, so each constructor overwrites it.
     */
    public static float mTextSize; // 文字大小
    private int letterWidth; // 索引宽度

    public CountryListView(Context context, int sign) {
        super(context);
        this.sign = sign;
        initData(context);
        initView(context);
        // OnAttachStateChangeListener exists only from API 12. Below that, no removal of the
        // overlay on detach is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

                @Override
                public void onViewDetachedFromWindow(View v) {
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    // This removes the overlay window that initOverlay added during construction.
                    wm.removeView(overlay);
                }

                @Override
                public void onViewAttachedToWindow(View v) {
                }
            });
        }
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // 顶部添加标题
        int w = (int) (mScreenWidth * Constants.ViewSize.BUTTON_BACK[index]);
        int h = (int) (w * Constants.ViewSize.BUTTON_BACK[index + 2]);

        RelativeLayout topView = new RelativeLayout(context);
        topView.setBackgroundColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_text_country_index")));
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(topView, topParams);

        backBtn = new ImageView(context);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_back_btn"));

        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, h);
        backButtonParams.setMargins((int) mTextSize, (int) (mTextSize * 0.3), (int) (mTextSize * 0.3), (int) (mTextSize * 0.3));
        topView.addView(backBtn, backButtonParams);


        TextView selectCountry = new TextView(context);
        selectCountry.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_text_country_title")));
        selectCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        selectCountry.getPaint().setFakeBoldText(true);
        selectCountry.setText(EfunHelper.getString(context, "title_country_list"));

        RelativeLayout.LayoutParams selectLocationParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selectLocationParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topView.addView(selectCountry, selectLocationParams);

        // The list and the letter strip share this RelativeLayout, so the strip can lie over the
        // list's right edge.
        RelativeLayout listViewLayout = new RelativeLayout(context);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(listViewLayout, listParams);

        letterListView = new LetterListView(context, sign);

        // letterWidth must be set before getHeaderView runs below, because the header rows add it
        // to their code margin.
        if (isPortrait) {
            letterWidth = (int) (EfunUIHelper.getInstance(context).getPxWidth() * 0.062);
        } else {
            letterWidth = (int) (EfunUIHelper.getInstance(context).getPxHeight() * 0.062);
        }

        lv = new ListView(context);
        // The header is built once and becomes list position 0, so item positions reported by the
        // ListView include it.
        lv.addHeaderView(getHeaderView(context));
        lv.setVerticalScrollBarEnabled(false);
        // A null divider removes the list's separators; the header rows draw their own lines.
        lv.setDivider(null);
        lv.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams lvParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        listViewLayout.addView(lv, lvParams);

        RelativeLayout.LayoutParams letterLayoutParams = new RelativeLayout.LayoutParams(letterWidth,
                LayoutParams.MATCH_PARENT);

        // The strip is inset two text sizes at top and bottom in portrait and one in landscape,
        // which is 86 px each way for mTextSize 43.2.
        if (isPortrait) {
            letterLayoutParams.topMargin = (int) (mTextSize * 2);
            letterLayoutParams.bottomMargin = (int) (mTextSize * 2);
        } else {
            letterLayoutParams.topMargin = (int) (mTextSize * 1);
            letterLayoutParams.bottomMargin = (int) (mTextSize * 1);
        }

        letterLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        listViewLayout.addView(letterListView, letterLayoutParams);
        // This runs last because the overlay's size comes from mTextSize and its color from sign,
        // both set by now.
        initOverlay(context);
    }

    /**
     * ListView添加Header
     */
    private View getHeaderView(Context context) {
        List<CountryBean> beans = new ArrayList<>();
        viewCodeMap = new HashMap<>();
        // The array name is built from the lowercased language; for example, en gives
        // en_hot_country.
        String[] names = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, language + "_hot_country"));

        // 每项格式为 "国家名=区号"
        if (names != null && names.length > 0) {
            for (String s : names) {
                // Only entries that split into exactly two parts are kept. An entry with no '=' or
                // with two of them is skipped. Because split drops trailing empty strings, "Name="
                // is skipped too.
                String[] name_code = s.split("=");
                CountryBean bean = null;
                if (name_code != null && name_code.length == 2) {
                    bean = new CountryBean();
                    bean.setCountryName(name_code[0]);
                    bean.setCode(name_code[1]);
                    beans.add(bean);
                }
            }
        }

        // 热门国家和地区列表
        LinearLayout headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);

        // This label uses 12 sp rather than mTextSize, so its size follows the user's font-scale
        // setting, unlike the rows.
        TextView hotCountry = new TextView(context);
        hotCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hotCountry.setBackgroundColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_bg_color")));
        hotCountry.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_color")));
        hotCountry.setPadding((int) mTextSize, (int) (mTextSize * 0.5), (int) (mTextSize * 0.5), (int) (mTextSize * 0.5));
        hotCountry.setText(EfunHelper.getString(context, "hot_country"));
        headerView.addView(hotCountry, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 每个热门国家一行
        for (int i = 0; i < beans.size(); i++) {
            RelativeLayout countryLayout = new RelativeLayout(context);
            countryLayout.setBackgroundColor(Color.WHITE);
            // Each hot-country row is three text sizes tall, matching the rows in
            // CountryListItemView.
            int layoutHeight = (int) (mTextSize * 3);
            RelativeLayout.LayoutParams countryLayoutParms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight);
            headerView.addView(countryLayout, countryLayoutParms);

            // 国家名称
            TextView tvCountry = new TextView(context);
            tvCountry.setTextColor(Color.BLACK);
            tvCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tvCountry.setText(beans.get(i).getCountryName());

            RelativeLayout.LayoutParams tvCountryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvCountryParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvCountryParams.leftMargin = (int) mTextSize;
            countryLayout.addView(tvCountry, tvCountryParams);

            TextView tvCode = new TextView(context);
            tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tvCode.setTextColor(Color.BLACK);
            tvCode.setText(beans.get(i).getCode());
            RelativeLayout.LayoutParams tvCodeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // letterWidth is added to the code's right margin to keep it clear of the letter
            // strip. For mTextSize 43.2 on a 1080 px portrait width this is 21 + 66 = 87 px.
            tvCodeParams.rightMargin = (int) (mTextSize * 0.5) + letterWidth;
            countryLayout.addView(tvCode, tvCodeParams);

            // A divider goes at the bottom of every row except the last, so a single hot country
            // gets none.
            if (i != beans.size() - 1) {
                View divideLine = new View(context);
                RelativeLayout.LayoutParams divideLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mTextSize * 0.05));
                divideLine.setBackgroundColor(context.getResources().getColor(
                                EfunResourceUtil.findColorIdByName(context, "ui_country_divide_color")));
                divideLineParams.leftMargin = (int) mTextSize;
                divideLineParams.rightMargin = (int) mTextSize;
                divideLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                countryLayout.addView(divideLine, divideLineParams);
            }

            String code = beans.get(i).getCode();
            // The code is trimmed and its first character dropped, so " +81 " is stored as "81". A
            // code that is empty after trimming would make substring throw.
            code = code.trim().substring(1);
            viewCodeMap.put(countryLayout, code);
        }

        return headerView;
    }

    private void initOverlay(Context context) {
        overlay = new TextView(context);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 2);
        // The overlay starts hidden. It is in the window from construction but shows only once its
        // visibility is changed.
        overlay.setVisibility(View.INVISIBLE);
        overlay.setBackgroundColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_overlay_color")));
        // The text uses the help-center color only when sign is 7; every other sign gets the
        // phone-login color.
        if (sign == 7) {
            overlay.setTextColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_btn_help_center")));
        } else {
            overlay.setTextColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_btn_phone_login")));
        }

        // The overlay is a square four text sizes wide, about 172 px for mTextSize 43.2. The
        // not-focusable and not-touchable flags let input reach the views beneath. The translucent
        // format allows its background color to be see-through.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams((int) (mTextSize * 4), (int) (mTextSize * 4),
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(overlay, lp);
    }

    private void initData(Context context) {
        efunUIHelper = EfunUIHelper.getInstance(context);
        mScreenWidth = efunUIHelper.getPxWidth();
        mScreenHeight = efunUIHelper.getPxHeight();
        isPortrait = efunUIHelper.isPortrait();
        // The language is lowercased so the array name built in getHeaderView is lowercase.
        language = EfunResConfiguration.getSDKLanguage(context).toLowerCase();

        // Portrait sizes the text from the width and landscape from the height, each at 4 percent.
        if (isPortrait) {
            index = 1;
            mTextSize = mScreenWidth * 0.04F;
        } else {
            index = 0;
            mTextSize = mScreenHeight * 0.04F;
        }
    }

    public ImageView getBackBtn() {
        return backBtn;
    }

    public ListView getLv() {
        return lv;
    }

    public LetterListView getLetterListView() {
        return letterListView;
    }

    public TextView getLetterOverlay() {
        return overlay;
    }

    public Map<View, String> getViewCodeMap() {
        return viewCodeMap;
    }

}
