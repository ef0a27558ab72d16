/*
 * Lays out a centred LinearLayout holding one vertical panel, sized from the screen width and the
 * BACKGROUND ratios and drawn with the image for the current orientation. The constructor sets the
 * protected fields, adds the panel and calls initView() last. A subclass therefore builds into
 * container with index, mScreenWidth and mTextSize already set, but before its own field
 * initialisers and constructor body have run.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talnora.os.utils.BitmapUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunUIHelper;

/**
 * The LinearLayout form of BaseRelativeLayout: a centred background panel (container, vertical)
 * that the subclass fills in initView(), which runs at the end of the constructor.
 */
public abstract class BaseLinearLayout extends LinearLayout {
	protected Context mContext;
	protected LinearLayout container;
	/** 1 portrait, 0 landscape. */
	protected int index;
	protected int mScreenWidth;
	protected float mTextSize;

	public BaseLinearLayout(Context context) {
		super(context);
		mContext = context;
		EfunUIHelper helper = EfunUIHelper.getInstance(context);
		mScreenWidth = helper.getPxWidth();
		if (helper.isPortrait()) {
			index = 1;
			mTextSize = mScreenWidth * 0.04F;
		} else {
			index = 0;
			mTextSize = helper.getPxHeight() * 0.04F;
		}
		setGravity(Gravity.CENTER);

		container = new LinearLayout(mContext);
		container.setOrientation(LinearLayout.VERTICAL);
		// Portrait on a 1080 px wide screen gives a width of 1080 * 0.92 = 993 px and a height of
		// 993 * 1.35 = 1340 px, with the casts truncating each value.
		int width = (int) (mScreenWidth * Constants.ViewSize.BACKGROUND[index]);
		int height = (int) (width * Constants.ViewSize.BACKGROUND[index + 2]);
		Drawable background = BitmapUtil.createDrawable(mContext,
				"efun_ui_bg_" + (index == 1 ? "portrait" : "landscape"), width, height);
		container.setBackgroundDrawable(background);
		addView(container, new LayoutParams(width, height));
		initView();
	}

	/** The language-prefixed string "<language>_<value>". */
	public String getString(String value) {
		return EfunHelper.getString(mContext, value);
	}

	public abstract void initView();
}
