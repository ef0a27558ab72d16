/*
 * Builds a single-line password field as a RelativeLayout whose children form a right-to-left
 * chain: a show/hide toggle pinned to the right edge, a thin vertical divider, a clear button, and
 * the EditText filling what is left. Sizes come from the screen size reported by EfunUIHelper, and
 * sign picks the background drawable. The toggle's selected state tracks whether the text is shown
 * in plain form. A text watcher keeps the clear button visible only while the field holds text,
 * and callers reach the inner views through the getters.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

/** 
 * @ClassName: BasePasswordEditText 
 * @Description:密码输入框
 *  
 */
public class BasePasswordEditText extends RelativeLayout {
	/**
	 * The inner input; both click listeners read this field when they fire, not when they are
	 * attached.
	 */
	private EditText et;
	private ImageView clearBtn;
	private ImageView showOrNotBtn;
	/**
	 * Chooses the background drawable in init; any value without its own case falls back to the
	 * phone short background.
	 */
	private int sign;
	private ImageView dividingLine;
	
	/**
	 * Base text size in pixels: 4% of screen width in portrait or 4% of screen height in
	 * landscape, e.g. a portrait width of 1080 px gives 43.2.
	 */
	private float mTextSize;
	
	public BasePasswordEditText(Context context,int sign) {
		super(context);
		this.sign = sign;
		init(context);
	}
	private void init(Context context) {
		int width = EfunUIHelper.getInstance(context).getPxWidth();
		int height = EfunUIHelper.getInstance(context).getPxHeight();
		boolean isPortrait = EfunUIHelper.getInstance(context).isPortrait();
		// 0 for landscape, 1 for portrait; the Constants.ViewSize arrays are read at [index] for a
		// width as a fraction of screen width and at [index + 2] for the height as a multiple of
		// that width.
		int index = 0;
		if (isPortrait) {
			mTextSize = width * 0.04F;
			index = 1;
		}else{
			mTextSize = height * 0.04F;
		}
		switch(sign){
			//efun版长输入框
			case 5 : 
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_efun_long_bg"));
				break;
			//efun版短输入框
			case 6 : 
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_efun_short_bg"));
				break;
			//手机版长输入框
			case 2 : 
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_long_bg"));
				break;
			//手机版短输入框
			case 3 : 
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
				break;
			//轻客服短输入框
			case 9 : 
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_help_short_bg"));
				break;
			//轻客服长输入框
			case 8:
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_help_long_bg"));
				break;
			default : 
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
				break;
		}
		//密码显示或隐藏的按钮
		showOrNotBtn = new ImageView(context);
		showOrNotBtn.setContentDescription("showOrNotBtn");
		showOrNotBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_show_hide_btn"));
		// Both sizes are truncated by the int casts, so a fraction f and ratio r give width =
		// (int)(width * f) and height = (int)(thatWidth * r).
		int widthShowOrNot = (int) (width*Constants.ViewSize.BUTTON_SHOW_HIDE[index]);
		int heightShowOrNot = (int) (widthShowOrNot*Constants.ViewSize.BUTTON_SHOW_HIDE[index+2]);
		LayoutParams showOrNotParam = new LayoutParams(widthShowOrNot,heightShowOrNot);
		showOrNotParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		showOrNotParam.addRule(RelativeLayout.CENTER_VERTICAL);
		showOrNotParam.setMargins(0,0,20,0);
		// The id must exist before dividingLine's LEFT_OF rule refers to it; each later child is
		// anchored to the one added before it in the same way, which is why et is created last.
		showOrNotBtn.setId(EfunUIHelper.generateViewId());
		addView(showOrNotBtn,showOrNotParam);
		showOrNotBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selected means the text is currently shown; the field starts masked with the
				// button unselected, so the first click reveals the text and sets selected, and
				// the next one masks it again.
				boolean isShow=showOrNotBtn.isSelected(); 
				if(isShow){
					et.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else{
					et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				showOrNotBtn.setSelected(!isShow);
			}
			
		});
		
		//分隔线
		dividingLine = new ImageView(context);
		dividingLine.setContentDescription("dividingLine");
		dividingLine.setId(EfunUIHelper.generateViewId());
		dividingLine.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_divide_line_vertical"));
		// Fixed 5 px wide, and 1.4 times the toggle's height so it stands a little taller than the
		// button beside it.
		LayoutParams dividingLineParams = new LayoutParams(5,(int) (heightShowOrNot*1.4));
		dividingLineParams.setMargins(10, 0, 10, 0);
		dividingLineParams.addRule(RelativeLayout.LEFT_OF,showOrNotBtn.getId());
		dividingLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(dividingLine,dividingLineParams);
		
		
		// 清空密码
		clearBtn = new ImageView(context);
		clearBtn.setContentDescription("clearBtn");
		clearBtn.setId(EfunUIHelper.generateViewId());
		clearBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_clear_btn"));
		int widthClearBtn = (int) (width*Constants.ViewSize.BUTTON_CLEAR[index]);
		int heightClearBtn = (int) (widthClearBtn*Constants.ViewSize.BUTTON_CLEAR[index+2]);
		LayoutParams clearParams = new LayoutParams(widthClearBtn,heightClearBtn);
		clearParams.addRule(RelativeLayout.LEFT_OF,dividingLine.getId());
		clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
		clearParams.setMargins(10, 0, 10, 0);
		addView(clearBtn,clearParams);
		// Starts hidden because the field is empty; while it is gone, RelativeLayout resolves et's
		// LEFT_OF rule through clearBtn's own anchor, so the input stretches up to the divider.
		clearBtn.setVisibility(View.GONE);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged with an empty Editable, which hides this button
				// again.
				et.setText("");
			}
		});
		
	// 输入框
		et = new EditText(context);
        et.setSingleLine();		
        et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // A password input type switches the TextView to a monospace typeface, so the default
        // typeface is restored right after.
        et.setTypeface(Typeface.DEFAULT);
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());//密码输入
		et.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hint_text_color")));
		et.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_edittext_text_color")));
		// With mTextSize 43.2 this gives 38.88 px text and a left padding of (int) 25.92 = 25 px.
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize*0.9F);
		et.setPadding((int)(mTextSize * 0.6), 0, 15, 0);
		et.setBackgroundColor(Color.TRANSPARENT);
		LayoutParams etParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		etParams.addRule(RelativeLayout.LEFT_OF, clearBtn.getId());
		addView(et,etParams);
        et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including programmatic setText calls, so the clear button
				// follows the content length.
				if (s.length() > 0) {					
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
			}
		});
	}
	
	
	public EditText getEt() {
		return et;
	}
	/**
	 * Replaces only the field reference; the EditText already added as a child stays in the
	 * layout, while the listeners above act on whichever EditText this field holds when they fire.
	 */
	public void setEt(EditText et) {
		this.et = et;
	}
	public ImageView getClearBtn() {
		return clearBtn;
	}
	public void setClearBtn(ImageView clearBtn) {
		this.clearBtn = clearBtn;
	}
	public ImageView getShowOrNotBtn() {
		return showOrNotBtn;
	}
	public void setShowOrNotBtn(ImageView showOrNotBtn) {
		this.showOrNotBtn = showOrNotBtn;
	}
	
}
