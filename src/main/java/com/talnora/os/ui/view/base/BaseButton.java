package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunUIHelper;

/**
 * The login pages' button, in three forms: (true, false) a text-only link; (false, false) an icon
 * with its text; (false, true) a framed button with centred text. Text colour signs follow the
 * input fields' families: 1-3 phone, 4-6 efun, 7-9 help; with setTextAndbackground(true) the
 * button is filled with its family's colour and the text is light.
 */
public class BaseButton extends RelativeLayout {
	private final boolean onlyText;
	private final TextView tv;
	private final ImageView iv;
	private boolean textAndBackground;

	public BaseButton(Context context, boolean onlyText, boolean framed) {
		super(context);
		this.onlyText = onlyText;
		EfunUIHelper helper = EfunUIHelper.getInstance(context);
		float textSize = helper.isPortrait() ? helper.getPxWidth() * 0.04F : helper.getPxHeight() * 0.04F;

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(content, contentParams);

		iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams((int) textSize, (int) textSize);
		ivParams.rightMargin = (int) (textSize * 0.3);
		content.addView(iv, ivParams);
		iv.setVisibility(!onlyText && !framed ? View.VISIBLE : View.GONE);

		tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8F);
		tv.setTextColor(color("ui_btn_problem"));
		content.addView(tv);

		if (framed) {
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_btn_bg"));
		}
	}

	public TextView getTv() {
		return tv;
	}

	public ImageView getIv() {
		return iv;
	}

	public boolean isOnlyText() {
		return onlyText;
	}

	/** The next setTextColorSign also fills the button with the family's colour. */
	public void setTextAndbackground(boolean textAndBackground) {
		this.textAndBackground = textAndBackground;
	}

	public void setTextColorSign(int sign) {
		String family = sign <= 3 ? "phone" : (sign <= 6 ? "efun" : "help");
		if (textAndBackground) {
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "efun_ui_btn_" + family + "_bg"));
			tv.setTextColor(color("ui_btn_text_on_color"));
		} else {
			tv.setTextColor(color(sign <= 3 ? "ui_btn_phone_login" : (sign <= 6 ? "ui_btn_efun_login" : "ui_btn_help_center")));
		}
	}

	private int color(String name) {
		return getResources().getColor(EfunResourceUtil.findColorIdByName(getContext(), name));
	}
}
