/*
 * Builds an input row: a RelativeLayout whose background drawable comes from the sign, a clear
 * button pinned to the right edge, and an EditText filling the space to its left. A TextWatcher on
 * the field shows the clear button only while the text is non-empty. The button's click empties
 * the text, which hides the button again through the same watcher. Callers reach the field through
 * getEditText().
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

/**
 * A plain text field with a clear button, the twin of BasePasswordEditText; the sign picks the
 * background the same way (5/6 efun long/short, 2/3 phone, 8/9 help, else phone short).
 */
public class BaseEditText extends RelativeLayout {
	private EditText editText;
	private ImageView clearBtn;

	public BaseEditText(Context context, int sign) {
		super(context);
		EfunUIHelper helper = EfunUIHelper.getInstance(context);
		int width = helper.getPxWidth();
		// index is 1 in portrait and 0 in landscape; it picks the width ratio BUTTON_CLEAR[index]
		// and the height ratio BUTTON_CLEAR[index + 2].
		int index = helper.isPortrait() ? 1 : 0;
		// The base size is 4 % of the width in portrait and of the height in landscape. For
		// example, a 1080 px wide portrait screen gives 43.2 px, and the field text uses 0.9 of
		// that.
		float textSize = helper.isPortrait() ? width * 0.04F : helper.getPxHeight() * 0.04F;
		String background;
		// Sign 3, like 1, 4 and 7, has no case of its own and takes the default phone short
		// background.
		switch (sign) {
			case 5: background = "efun_ui_inputview_efun_long_bg"; break;
			case 6: background = "efun_ui_inputview_efun_short_bg"; break;
			case 2: background = "efun_ui_inputview_phone_long_bg"; break;
			case 8: background = "efun_ui_inputview_help_long_bg"; break;
			case 9: background = "efun_ui_inputview_help_short_bg"; break;
			default: background = "efun_ui_inputview_phone_short_bg"; break;
		}
		setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, background));

		clearBtn = new ImageView(context);
		// The clear button needs an id before the EditText is added, because the field's LEFT_OF
		// rule refers to that id.
		clearBtn.setId(EfunUIHelper.generateViewId());
		clearBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_clear_btn"));
		// Portrait on a 1080 px wide screen gives a width of 1080 * 0.05 = 54 px and a height of
		// 54 * 1.0 = 54 px.
		int clearWidth = (int) (width * Constants.ViewSize.BUTTON_CLEAR[index]);
		LayoutParams clearParams = new LayoutParams(clearWidth, (int) (clearWidth * Constants.ViewSize.BUTTON_CLEAR[index + 2]));
		clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
		clearParams.setMargins(10, 0, 20, 0);
		addView(clearBtn, clearParams);
		// The button starts hidden because the field starts empty; afterTextChanged shows it once
		// text is typed.
		clearBtn.setVisibility(View.GONE);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// editText is only assigned further down, but this line runs only on a click,
				// after the constructor has finished, so the field is set by then.
				editText.setText("");
			}
		});

		editText = new EditText(context);
		editText.setSingleLine();
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hint_text_color")));
		editText.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_edittext_text_color")));
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9F);
		editText.setPadding((int) (textSize * 0.6), 0, 15, 0);
		editText.setBackgroundColor(Color.TRANSPARENT);
		LayoutParams etParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		etParams.addRule(RelativeLayout.LEFT_OF, clearBtn.getId());
		addView(editText, etParams);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs on every change, including the setText("") from the clear button, so
				// the button's visibility follows whether the field holds any text.
				clearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public EditText getEditText() {
		return editText;
	}
}
