/*
 * Builds a country-code picker row: a background chosen by style number, an inverted-triangle icon
 * pinned to the right, a thin vertical divider to its left, and a single-line text field filling
 * the remaining space. All sizes come from screen dimensions reported by EfunUIHelper and the
 * ratios in Constants.ViewSize.INVERTED_TRIANGLE, so the row scales with the device and its
 * orientation. The constructor builds the whole layout in one pass. Callers then reach the text
 * field through the getter and setter.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

/**
 * 适用区号Spinner
 */
public class BaseSpinner extends RelativeLayout {
	/**
	 * Field showing the code. Because setFocusable(false) is called on it, the keyboard never
	 * opens for it, so its text must be set from code.
	 */
	private EditText etCountryCode;
	private ImageView ivTriangle;
	/**
	 * Base text size in pixels: 4% of the screen width in portrait, or 4% of the height in
	 * landscape.
	 */
	private float mTextSize;

	public BaseSpinner(Context context,int spinnerType) {
		super(context);
		initView(context,spinnerType);
	}

	/**
	 * 初始化控件
	 * @param context
	 * @param spinnerType 背景样式
	 */
	private void initView(Context context,int spinnerType) {
		// Index 1 in portrait, 0 in landscape; it picks the triangle ratio, and index+2 (2
		// or 3) picks the separator ratio, so INVERTED_TRIANGLE needs at least four entries.
		int index = EfunUIHelper.getInstance(context).isPortrait()?1:0;
		int triangleW = (int) (EfunUIHelper.getInstance(context).getPxWidth() * Constants.ViewSize.INVERTED_TRIANGLE[index]);
		int sepWidth = (int) (triangleW * Constants.ViewSize.INVERTED_TRIANGLE[index+2]);
		// Style numbers 2, 3, 8 and 9 each pick a background. Any other number falls back to the
		// same drawable as style 3.
		switch (spinnerType) {
			case 2:
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
				break;
			case 3:
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_phone_spinner_bg"));
				break;
			case 8:
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_help_short_bg"));
				break;
			case 9:
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_help_spinner_bg"));
				break;
			default:
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_phone_spinner_bg"));
				break;
		}
		// Right padding is half the separator size; for example, sepWidth 20 gives 10 px.
		setPadding(0, 0, (int) (sepWidth *0.5), 0);

		// 倒三角
		ivTriangle = new ImageView(context);
		ivTriangle.setId(EfunUIHelper.generateViewId());
		ivTriangle.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inverted_triangle"));
		// The triangle is square, with a margin of 20% of its size on each side; for example,
		// triangleW 40 gives 8 px margins.
		LayoutParams layoutParams = new LayoutParams(triangleW, triangleW);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.addRule(CENTER_VERTICAL);
		layoutParams.rightMargin = layoutParams.leftMargin = (int) (triangleW *0.2);
		addView(ivTriangle,layoutParams);

		// 区号和分割区域的线
		ImageView divided_line = new ImageView(context);
		divided_line.setId(EfunUIHelper.generateViewId());
		divided_line.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_divide_line_vertical"));
		// The divider is 10% of the triangle size wide and 1.65 times sepWidth tall. Its LEFT_OF
		// rule needs the triangle's id, so the triangle must get its id first.
		LayoutParams layoutParamLine = new LayoutParams((int) (triangleW * 0.1), (int) (sepWidth * 1.65));
		layoutParamLine.addRule(CENTER_VERTICAL);
		layoutParamLine.addRule(LEFT_OF, ivTriangle.getId());
		addView(divided_line,layoutParamLine);

		// Example: in portrait with a width of 1080 px, mTextSize is 43.2, the field text is 38.88
		// px and the left padding is 25 px.
		if(EfunUIHelper.getInstance(context).isPortrait()){
			mTextSize = EfunUIHelper.getInstance(context).getPxWidth()*0.04f;
		}else {
			mTextSize = EfunUIHelper.getInstance(context).getPxHeight()*0.04f;
		}
		etCountryCode = new EditText(context);
		etCountryCode.setSingleLine();
		etCountryCode.setEllipsize(TextUtils.TruncateAt.END);
		etCountryCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize*0.9f);
		etCountryCode.setPadding((int)(mTextSize*0.6),0,0,0);
		etCountryCode.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hint_text_color")));
		etCountryCode.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_edittext_text_color")));
		// Clears the field's own background so that only the row background set above is visible.
		etCountryCode.setBackgroundResource(0);
		etCountryCode.setFocusable(false);
		LayoutParams etParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// The field stretches only up to the divider, so the text never runs under the divider or
		// the triangle.
		etParams.addRule(LEFT_OF, divided_line.getId());
		addView(etCountryCode,etParams);
	}

	public EditText getEtCountryCode(){
		return etCountryCode;
	}

	/**
	 * Only replaces the reference. The field added in initView stays in the layout.
	 */
	public void setEtCountryCode(EditText etCountryCode){
		this.etCountryCode = etCountryCode;
	}
}
