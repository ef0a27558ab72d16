/*
 * Builds, in code, a full-screen country picker: a title bar with a back button, a list whose
 * header holds a tag line and one row per hot country, a letter index bar laid over the list's
 * right edge, and a letter overlay placed in a window of its own. The screen size read from the
 * Activity's display sets a base text size, and most heights, widths and margins are scaled from
 * it. The list gets no adapter and no listeners here. Callers reach the back button, list, letter
 * bar, overlay and row-to-country map through the getters and wire them up.
 */
package epd.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.config.constant.CommonConstants;
import epd.module.Person.bean.CountryBean;
import epd.utils.language.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListView extends LinearLayout {

	/**
	 * Base text size in pixels, 4% of the shorter screen side; for example, a 1080x1920 portrait
	 * screen gives 43.2.
	 */
	public float mTextSize;
	private List<CountryBean> hotCountryList;
	private ImageView backBtn;
	private ListView mListView;
	private LetterListView letterListView;
	private TextView overlay;
	protected int mScreenWidth;
	protected int mScreenHeight;
	private DisplayMetrics displayMetrics;
	private int letterWidth;
	/**
	 * Set to 1 in portrait (height >= width) and 0 in landscape, it picks entries of
	 * CommonConstants.ViewSize.BUTTON_BACK, so entries 0 to 3 are the ones read.
	 */
	private int index;
	/**
	 * When true, hot-country rows show only the name and no code column.
	 */
	private boolean isNeedToHideAreaCode;
	/**
	 * Maps each hot-country row view in the list header to the bean it shows; it is filled in
	 * getHeaderView.
	 */
	private Map<View, CountryBean> viewCodeMap;

	public CountryListView(Context context, List<CountryBean> hotCountryList) {
		this(context, hotCountryList, false);
	}

	public CountryListView(Context context, List<CountryBean> hotCountryList,
			boolean isNeedToHide) {
		super(context);
		this.hotCountryList = hotCountryList;
		this.isNeedToHideAreaCode = isNeedToHide;
		// initData must run first, since every size in initView comes from the mTextSize, index
		// and screen dimensions it sets.
		initData(context);
		initView(context);
		// The overlay is added to the window manager at construction, removed when this view
		// leaves the window and added again when it comes back. The attach-state listener API
		// exists only from API level 12.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

				@Override
				public void onViewDetachedFromWindow(View view) {
					WindowManager windowManager = (WindowManager) getContext()
							.getSystemService(Context.WINDOW_SERVICE);
					windowManager.removeView(overlay);
				}

				@Override
				public void onViewAttachedToWindow(View view) {
					// Attached again after a detach removed it: the overlay comes back.
					if (overlay.getParent() == null) {
						((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
								.addView(overlay, overlay.getLayoutParams());
					}
				}
			});
		}
	}

	/**
	 * Stacks the title bar over a content area where the list fills the space and the letter bar
	 * sits on its right edge. letterWidth is set before the list header is built, because the code
	 * column in each hot-country row reserves room for it.
	 */
	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		int backBtnWidth = (int) (mScreenWidth * CommonConstants.ViewSize.BUTTON_BACK[index]);
		// The height is the back button width times a factor two entries past the width factor, so
		// each orientation has its own pair of factors; the width itself is not applied, since the
		// layout width is wrap-content.
		int backBtnHeight = (int) (backBtnWidth * CommonConstants.ViewSize.BUTTON_BACK[index + 2]);

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout
				.setBackgroundColor(context.getResources()
						.getColor(
								EfunResourceUtil
										.findColorIdByName(context,
												"epd_btn_phone_login")));
		LayoutParams baseLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(titleLayout, baseLayoutParams);

		backBtn = new ImageView(context);
		backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context,
				"e_ui_back_btn"));
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, backBtnHeight);
		// With a 43.2 text size, this gives a left margin of 21 px and 12 px on the other three
		// sides.
		relativeLayoutParams.setMargins((int) (mTextSize * 0.5),
				(int) (mTextSize * 0.3), (int) (mTextSize * 0.3),
				(int) (mTextSize * 0.3));
		titleLayout.addView(backBtn, relativeLayoutParams);

		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		tv.getPaint().setFakeBoldText(true);
		tv.setText(LanguageUtil.getString(context,
				"person_safe_account_title_country_list"));
		relativeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(tv, relativeLayoutParams);

		RelativeLayout contentLayout = new RelativeLayout(context);
		baseLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(contentLayout, baseLayoutParams);

		letterListView = new LetterListView(context);
		// The letter bar is 6.2% of the shorter side wide; 1080 px gives (int) 66.96 = 66.
		if (mScreenHeight >= mScreenWidth) {
			letterWidth = (int) (mScreenWidth * 0.062);
		} else {
			letterWidth = (int) (mScreenHeight * 0.062);
		}

		mListView = new ListView(context);
		// The header is added here, before any adapter, which the caller supplies through
		// getListView.
		mListView.addHeaderView(getHeaderView(context));
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDivider(null);
		mListView.setBackgroundColor(Color.WHITE);
		relativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(mListView, relativeLayoutParams);

		relativeLayoutParams = new RelativeLayout.LayoutParams(letterWidth,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Portrait leaves twice the text size above and below the letter bar, and landscape leaves
		// once; at 43.2 that is 86 px or 43 px.
		if (mScreenHeight >= mScreenWidth) {
			relativeLayoutParams.topMargin = (int) (mTextSize * 2);
			relativeLayoutParams.bottomMargin = (int) (mTextSize * 2);
		} else {
			relativeLayoutParams.topMargin = (int) mTextSize;
			relativeLayoutParams.bottomMargin = (int) mTextSize;
		}
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		contentLayout.addView(letterListView, relativeLayoutParams);

		// The overlay is created last, once mTextSize is known, and it goes into a window of its
		// own instead of this layout.
		initOverlay(context);
	}

	/**
	 * Builds the list header: a tag line, then one fixed-height row per hot country with its name
	 * on the left, its code on the right unless hidden, and a divider under every row but the
	 * last. It recreates viewCodeMap on each call. A null list becomes empty, which leaves only
	 * the tag line.
	 */
	private View getHeaderView(Context context) {
		viewCodeMap = new HashMap<View, CountryBean>();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(context);
		// Unlike the rows, the tag text is a fixed 12 dip and is not scaled from mTextSize.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tv.setBackgroundColor(getResources().getColor(
				EfunResourceUtil.findColorIdByName(context,
						"epd_hot_tag_bg_color")));
		tv.setTextColor(getResources().getColor(
				EfunResourceUtil
						.findColorIdByName(context, "epd_hot_tag_color")));
		tv.setPadding((int) mTextSize, (int) (mTextSize * 0.5),
				(int) (mTextSize * 0.5), (int) (mTextSize * 0.5));
		tv.setText(LanguageUtil.getString(context,
				"person_safe_account_hot_country"));
		layout.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		if (hotCountryList == null) {
			hotCountryList = new ArrayList<CountryBean>();
		}

		for (int i = 0; i < hotCountryList.size(); i++) {
			RelativeLayout relativeLayout = new RelativeLayout(context);
			relativeLayout.setBackgroundColor(Color.WHITE);
			// Three times the text size; 43.2 gives 129 px.
			int itemHeight = (int) (mTextSize * 3f);
			RelativeLayout.LayoutParams baseLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, itemHeight);
			layout.addView(relativeLayout, baseLayoutParams);

			TextView tv_name = new TextView(context);
			tv_name.setTextColor(Color.BLACK);
			tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tv_name.setText(hotCountryList.get(i).getCountryName());
			baseLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			baseLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			baseLayoutParams.leftMargin = (int) mTextSize;
			relativeLayout.addView(tv_name, baseLayoutParams);

			if (!isNeedToHideAreaCode) {
				TextView tv_code = new TextView(context);
				tv_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
				tv_code.setTextColor(Color.BLACK);
				tv_code.setText(hotCountryList.get(i).getCode());
				baseLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				baseLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				baseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Keeps the code clear of the letter bar laid over the list's right edge: 21 + 66
				// = 87 px at a 43.2 text size and a 1080 px width.
				baseLayoutParams.rightMargin = (int) (mTextSize * 0.5)
						+ letterWidth;
				relativeLayout.addView(tv_code, baseLayoutParams);
			}

			// The divider is 5% of the text size tall (2 px at 43.2) and is skipped under the last
			// row.
			if (i != hotCountryList.size() - 1) {
				View bottomLine = new View(context);
				baseLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (mTextSize * 0.05));
				bottomLine
						.setBackgroundColor(context
								.getResources()
								.getColor(
										EfunResourceUtil
												.findColorIdByName(context,
														"epd_country_divide_color")));
				baseLayoutParams.leftMargin = (int) mTextSize;
				baseLayoutParams.rightMargin = (int) mTextSize;
				baseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				relativeLayout.addView(bottomLine, baseLayoutParams);
			}
			// The key is the row container, not its text views, so a lookup needs the row view
			// itself.
			viewCodeMap.put(relativeLayout, hotCountryList.get(i));
		}
		return layout;
	}

	/**
	 * Makes a square four times the text size (172 px at 43.2) that starts invisible. The
	 * not-focusable and not-touchable flags let input pass to the window beneath. Callers show it
	 * and set its letter through getLetterOverlay.
	 */
	private void initOverlay(Context context) {
		overlay = new TextView(context);
		overlay.setGravity(Gravity.CENTER);
		overlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 2);
		overlay.setVisibility(View.INVISIBLE);
		overlay.setBackgroundColor(context.getResources().getColor(
				EfunResourceUtil.findColorIdByName(context,
						"epd_overlay_color")));
		overlay.setTextColor(context.getResources().getColor(
				EfunResourceUtil
						.findColorIdByName(context, "epd_btn_phone_login")));
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				(int) (mTextSize * 4), (int) (mTextSize * 4),
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, layoutParams);
	}

	/**
	 * Reads the display through the context cast to Activity, so any other Context throws
	 * ClassCastException. Portrait means height >= width, so a square screen counts as portrait.
	 */
	private void initData(Context context) {
		Display defaultDisplay = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		displayMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(displayMetrics);
		mScreenWidth = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;
		if (mScreenHeight >= mScreenWidth) {
			mTextSize = mScreenWidth * 0.04f;
			index = 1;
		} else {
			index = 0;
			mTextSize = mScreenHeight * 0.04f;
		}
	}

	public ImageView getBackBtn() {
		return backBtn;
	}

	public ListView getListView() {
		return mListView;
	}

	public LetterListView getLetterListView() {
		return letterListView;
	}

	public TextView getLetterOverlay() {
		return overlay;
	}

	/**
	 * After construction it holds one entry per hot country, and it is empty for a null or empty
	 * list.
	 */
	public Map<View, CountryBean> getViewCodeMap() {
		return viewCodeMap;
	}

}
