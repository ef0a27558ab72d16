/*
 * Builds a horizontal button row made of an icon, a thin vertical divider and a bold, centred
 * label whose text the caller sets through getTv. isPhone selects the phone or email icon and its
 * margins. Orientation selects the short background in portrait or the long one in landscape, and
 * sign == 4 switches between two families of those backgrounds. All sizes scale with the screen
 * size from EfunUIHelper.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

/** 
 * @ClassName: BasePasswordRetrivalButton 
 * @Description:显示“手机找回密码”和“邮箱找回密码”的按钮
 *  
 */
public class BasePasswordRetrivalButton extends LinearLayout {
	
	private boolean isPhone;
	private int sign;

	private float mTextSize ;//根据屏幕分辨率动态确定大小
	private TextView tv;
	/**
	 * 0 in landscape, 1 in portrait; icon sizes read the width fraction at [index] and the
	 * height-to-width ratio at [index + 2].
	 */
	private int index;
	
	public BasePasswordRetrivalButton(Context context,boolean isPhone,int sign) {
		super(context);
		this.isPhone = isPhone;
		this.sign = sign;
		initView(context);
	}
	
	private void initView(Context context) {
		//设置线性布局
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		//初始化关键变量
		EfunUIHelper eUIHelper = EfunUIHelper.getInstance(context);
		int screenWidth = eUIHelper.getPxWidth();
		int screenHeight = eUIHelper.getPxHeight();
		if(eUIHelper.isPortrait()){
			mTextSize = screenWidth * 0.04F;
			index = 1;
			// Any sign other than 4 uses the phone background.
			if (sign==4) {
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_efun_password_retrieval_short_btn"));
			}else {
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_phone_password_retrieval_short_btn"));
			}
		}else{
			mTextSize = screenHeight * 0.04F;
			index = 0;
			if (sign==4) {
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_efun_password_retrieval_long_btn"));
			}else {
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_phone_password_retrieval_long_btn"));
			}
		}
		
		if (this.isPhone) {
			//绘制手机icon
			ImageView icon = new ImageView(context);
			icon.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_icon_phone"));
			// Width is a fraction of screen width in both orientations, and the height follows
			// from it, so the icon keeps its aspect ratio.
			int width = (int)(screenWidth*Constants.ViewSize.ICON_PHONE[index]);
			int height = (int)(width * Constants.ViewSize.ICON_PHONE[index + 2]);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, height);
			// Margins scale with the text size: with mTextSize 43.2 each side gets (int) 38.88 =
			// 38 px, against (int) 30.24 = 30 px for the email icon at 0.7.
			iconParams.leftMargin = (int) (mTextSize * 0.9);
			iconParams.rightMargin = (int) (mTextSize * 0.9);
			addView(icon,iconParams);
		} else {
			//绘制邮箱icon
			ImageView icon = new ImageView(context);
			icon.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_icon_email"));
			int width = (int)(screenWidth*Constants.ViewSize.ICON_EMAIL[index]);
			int height = (int)(width * Constants.ViewSize.ICON_EMAIL[index + 2]);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, height);
			iconParams.leftMargin = (int) (mTextSize * 0.7);
			iconParams.rightMargin = (int) (mTextSize * 0.7);
			addView(icon,iconParams);
		}
		
		//绘制分隔线
		ImageView divideLine = new ImageView(context);
		divideLine.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_divide_line_vertical"));
		// With mTextSize 43.2 the divider is (int) 2.16 = 2 px wide and (int) 51.84 = 51 px tall.
		LinearLayout.LayoutParams divideLineParams = new LinearLayout.LayoutParams((int)(mTextSize*0.05),(int)(mTextSize*1.2));
		addView(divideLine,divideLineParams);
		
		//绘制提示文字
		tv = new TextView(context);
		tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_edittext_text_color")));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
		tv.setGravity(Gravity.CENTER);
		tv.getPaint().setFakeBoldText(true);//是否加粗
		// MATCH_PARENT width lets the label take the row's remaining space after the icon and
		// divider, and its centred gravity keeps the text in the middle of that space.
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(tv,tvParams);
	}

	public TextView getTv() {
		return tv;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}
	
}
