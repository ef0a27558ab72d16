/*
 * Builds one row of the country list: an index letter bar stacked above a white row. The white row
 * holds a country name on the left, a dialing code on the right and a thin divider along its top
 * edge. The constructor first reads screen size and orientation in initData, then builds the views
 * in initView, which needs mTextSize and letterWidth to be set already. The getters hand the four
 * child views to callers to fill in.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunUIHelper;

public class CountryListItemView extends LinearLayout {

    protected int mScreenWidth, mScreenHeight; // 屏幕宽度和高度
    protected EfunUIHelper efunUIHelper; // 相关屏幕方向处理
    protected boolean isPortrait; // 是否是竖屏

    private TextView tvCountry, tvCode; // 左侧:国家名称; 右侧:电话区号
    private View divideLine;
    private TextView tvLetter;
    /**
     * This width is kept free at the right end of the country row, but the letter bar above it is
     * not inset.
     */
    private int letterWidth; // 索引宽度
    /**
     * The field is static, so every instance shares it, and each new row overwrites it with the
     * value for the current orientation.
     */
    public static float mTextSize; // 文字大小

    public CountryListItemView(Context context) {
        super(context);
        initData(context);
        initView(context);
    }

    private void initView(Context context) {
        // The letter bar stands above the country row.
        setOrientation(VERTICAL);
        // 字母分布条，有可能有，也有可能没有
        tvLetter = new TextView(context);
        tvLetter.setGravity(Gravity.CENTER_VERTICAL);
        tvLetter.setVisibility(View.VISIBLE);
        tvLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.6));
        tvLetter.setBackgroundColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_bg_color")));
        tvLetter.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_color")));
        tvLetter.setPadding((int) mTextSize, (int) (mTextSize * 0.5), (int) (mTextSize * 0.5), (int) (mTextSize * 0.5));
        // The bar is 1.8 text sizes tall. On a 1080 px portrait width, mTextSize is 43.2 and the
        // bar is 77 px.
        LayoutParams letterParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mTextSize * 1.8));
        addView(tvLetter, letterParams);

        // 国家和地区条目
        RelativeLayout countryLayout = new RelativeLayout(context);
        countryLayout.setBackgroundColor(Color.WHITE);
        int layoutHeight = (int) (mTextSize * 3);
        LayoutParams countryLayoutParms = new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight);
        // This leaves letterWidth free at the right of the row: 1080 × 0.062 = 66.96, truncated to
        // 66 px on a 1080 px portrait width.
        countryLayoutParms.rightMargin = letterWidth;
        addView(countryLayout, countryLayoutParms);

        // 国家名称
        tvCountry = new TextView(context);
        tvCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
        RelativeLayout.LayoutParams tvCountryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvCountryParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvCountryParams.leftMargin = (int) mTextSize;
        countryLayout.addView(tvCountry, tvCountryParams);

        tvCode = new TextView(context);
        tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
        RelativeLayout.LayoutParams tvCodeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The code sits half a text size from the row's right edge, and that edge is already inset
        // by letterWidth.
        tvCodeParams.rightMargin = (int) (mTextSize * 0.5);
        countryLayout.addView(tvCode, tvCodeParams);

        // 顶部分割线
        divideLine = new View(context);
        // The divider is 0.05 text sizes thick, which is 2 px for mTextSize 43.2. It is inset one
        // text size on each side and pinned to the row's top.
        RelativeLayout.LayoutParams divideLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mTextSize * 0.05));
        divideLine.setBackgroundColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_country_divide_color")));
        divideLineParams.leftMargin = (int) mTextSize;
        divideLineParams.rightMargin = (int) mTextSize;
        divideLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countryLayout.addView(divideLine, divideLineParams);
    }

    public TextView getTvCountry() {
        return tvCountry;
    }

    public TextView getTvLetter() {
        return tvLetter;
    }

    public TextView getTvCode() {
        return tvCode;
    }

    public View getDivideLine() {
        return divideLine;
    }

    private void initData(Context context) {
        efunUIHelper = EfunUIHelper.getInstance(context);
        mScreenWidth = efunUIHelper.getPxWidth();
        mScreenHeight = efunUIHelper.getPxHeight();
        isPortrait = efunUIHelper.isPortrait();

        // Portrait sizes the text from the width and landscape from the height, each at 4 percent.
        if (isPortrait) {
            mTextSize = mScreenWidth * 0.04F;
        } else {
            mTextSize = mScreenHeight * 0.04F;
        }

        // The letter strip width uses the same choice of axis, at 6.2 percent.
        if (isPortrait) {
            letterWidth = (int) (EfunUIHelper.getInstance(context).getPxWidth() * 0.062);
        } else {
            letterWidth = (int) (EfunUIHelper.getInstance(context).getPxHeight() * 0.062);
        }
    }

}
