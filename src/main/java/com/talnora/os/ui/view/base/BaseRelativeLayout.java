/*
 * Abstract base for full pages: it builds a centred background container sized from the screen, a
 * back button at its top left, a bottom row of buttons supplied by the subclass with a horizontal
 * divider above it, and a vertical centerContainer stretched between back button and divider.
 * Construction runs init, which calls addBackBtn, then addBottomView, then the subclass's
 * initView, in that order because the centre layout rules need the ids of the back button and
 * divider. Subclasses supply getBottomBtnList and initView and fill centerContainer; getString
 * turns a name into a language-prefixed string resource.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.utils.BitmapUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

import java.util.List;

/** 
 * @ClassName: BaseRelativeLayout 
 * @Description:公共基类RelativeLayout
 *  
 */
public abstract class BaseRelativeLayout extends RelativeLayout {

	protected EfunUIHelper efunUIHelper;
	/**
	 * 背景容器
	 */
	protected RelativeLayout container;
	/**分隔线*/
	protected ImageView divideLine;
	/**中间部分的linearLayout*/
	protected LinearLayout centerContainer;
	protected Context mContext;

	/**
	 * Stays an empty string unless the four-argument constructor supplies one.
	 */
	protected String uid = "";

	protected ImageView backBtn;

	/**字体大小*/
	public static float mTextSize;
	/**横竖屏标记*/
	protected boolean isPortrait;
	/**横竖屏对应的下标*/
	protected int index;
	protected String language;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected int sign;
	/**
	 * When true, addBackBtn attaches no click listener so the subclass can set its own; only the
	 * boolean constructor sets it before init, so a later setCustomize does not change the button
	 * already built.
	 */
	private boolean customize;
	private List<BaseButton> btnList;

	public BaseRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public BaseRelativeLayout(Context context, boolean customize) {
		super(context);
		this.customize = customize;
		init(context);
	}

	public BaseRelativeLayout(Context context, int sign) {
		super(context);
		this.sign = sign;
		init(context);
	}

	public BaseRelativeLayout(Context context, int sign, String uid) {
		super(context);
		this.sign = sign;
		this.uid = uid;
		init(context);
	}

	private void init(Context context){
		mContext = context;
		efunUIHelper = EfunUIHelper.getInstance(mContext);
		/**屏幕宽度*/
		mScreenWidth = efunUIHelper.getPxWidth();
		/**屏幕高度*/
		mScreenHeight = efunUIHelper.getPxHeight();
		/**是否是竖屏*/
		isPortrait = efunUIHelper.isPortrait();
		// Stored lower-cased, so getString builds keys such as en_title from a language of EN and
		// a value of title.
		language = EfunResConfiguration.getSDKLanguage(context).toLowerCase();

		if(isPortrait){
			mTextSize = mScreenWidth * 0.04F;
			index = 1;
		}else{
			index = 0;
			mTextSize = mScreenHeight * 0.04F;
		}

		setGravity(Gravity.CENTER);
		// Indexed by index, so the background drawable name ends in landscape or portrait.
		String[] orientationWords = new String[] { "landscape", "portrait" };
		// 背景容器
		container = new RelativeLayout(mContext);
		container.setContentDescription("container");

		// For a portrait screen 1080 px wide the container width is (int) (1080 * BACKGROUND[1]),
		// and its height is that width times BACKGROUND[3], truncated.
		int width = (int) (mScreenWidth * Constants.ViewSize.BACKGROUND[index]);
		int height = (int) (width * Constants.ViewSize.BACKGROUND[index + 2]);
		Drawable background = BitmapUtil.createDrawable(mContext, "efun_ui_bg_"
				+ orientationWords[index], width, height);
		container.setBackgroundDrawable(background);

		LayoutParams mainParams = new LayoutParams(width, height);
		addView(container, mainParams);

		// Order matters: centerLayoutParams below needs backBtn's id and divideLine's id, which
		// these two calls create.
		addBackBtn();
		addBottomView();
		centerContainer = new LinearLayout(mContext);
		centerContainer.setContentDescription("centerContainer");
		centerContainer.setOrientation(LinearLayout.VERTICAL);
		centerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams centerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		centerLayoutParams.addRule(RelativeLayout.BELOW,backBtn.getId());
		centerLayoutParams.addRule(RelativeLayout.ABOVE,divideLine.getId());
		centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(centerContainer,centerLayoutParams);
		// Called from the superclass constructor, so a subclass's own field initializers and
		// constructor body have not run yet; initView and getBottomBtnList can rely only on state
		// set in this class.
		initView();
	}

	/**
	 * 添加后退键
	 */
	public void addBackBtn(){
		int width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_BACK[index]);
		int height = (int) (width * Constants.ViewSize.BUTTON_BACK[index+2]);

		backBtn = new ZoomImageView(mContext);
		backBtn.setId(EfunUIHelper.generateViewId());
		backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_back_btn"));
		backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only the height is fixed; the width wraps the drawable, and the width computed above
		// serves only to derive that height.
		LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		btnParams.leftMargin = (int)mTextSize;
		btnParams.topMargin = (int)mTextSize;
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		container.addView(backBtn, btnParams);
		// Without customize, the context must be a PageContainer, or the cast in the listener
		// throws ClassCastException on click.
		if (!customize) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((PageContainer) mContext).onBackPressed();
				}
			});
		}

	}

	/**
	 * 添加底部按钮和分隔线
	 */
	public void addBottomView(){
		RelativeLayout bottomView = new RelativeLayout(mContext);
		bottomView.setId(EfunUIHelper.generateViewId());
		//获取底部view的视图
		btnList = getBottomBtnList();
		int bottomBtnCount = btnList.size();
		int problemWidth = (int) (mScreenWidth*Constants.ViewSize.BUTTON_PROBLEM[index]);
		int problemHeight = (int) (problemWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
		if(bottomBtnCount==1){
			final BaseButton btn = btnList.get(0);
			// A text-only button wraps its content and is centred; a button with a background gets
			// the problem-button size, centred in portrait but left-aligned with a margin of twice
			// the text size in landscape.
			if (btn.isOnlyText()) {//如果只有文字的话
				LayoutParams problemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				problemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				bottomView.addView(btn, problemParams);
			} else {//有背景图片的话
				if (isPortrait) {//其他的竖屏
					LayoutParams problemParams = new LayoutParams(problemWidth, problemHeight);
					problemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					bottomView.addView(btn, problemParams);
					
				}else {//其他的横屏
					LayoutParams problemParams = new LayoutParams(
							problemWidth, problemHeight);
					problemParams.leftMargin = (int) (2f * mTextSize);
					bottomView.addView(btn, problemParams);
				}
			}
		}else if(bottomBtnCount==2){
			//第一个按钮居左，第二个按钮居右
			for(int i= 0;i<btnList.size();i++){
				if (i == 0) {
					LayoutParams leftParams = new LayoutParams(problemWidth,problemHeight);
					leftParams.leftMargin = (int) mTextSize;
					bottomView.addView(btnList.get(i), leftParams);
				} else {
					LayoutParams rightParams = new LayoutParams(problemWidth,problemHeight);
					rightParams.rightMargin = (int) mTextSize;
					rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					bottomView.addView(btnList.get(i), rightParams);
				}
			}
		}else if (bottomBtnCount==3) {//底部三个按钮
			int becomeMemberWidth = (int) (mScreenWidth*Constants.ViewSize.BUTTON_BECOME_MEMBER[index]);
			int becomeMemberHeight = (int) (becomeMemberWidth * Constants.ViewSize.BUTTON_BECOME_MEMBER[index+2]);
			if(isPortrait){
				for (int i = 0; i < btnList.size(); i++) {
					// Ids are needed here because each portrait button is placed RIGHT_OF the one
					// before it, forming a row from the left edge at the become-member size, with
					// text shrunk to 0.7 of mTextSize.
					btnList.get(i).setId(EfunUIHelper.generateViewId());
					TextView tv = btnList.get(i).getTv();
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.7));
					if (i != 0) {
						LayoutParams layoutParams = new LayoutParams(becomeMemberWidth,becomeMemberHeight);
						layoutParams.addRule(RelativeLayout.RIGHT_OF, btnList.get(i - 1).getId());
						bottomView.addView(btnList.get(i), layoutParams);
					} else {
						LayoutParams layoutParams = new LayoutParams(becomeMemberWidth,becomeMemberHeight);
						bottomView.addView(btnList.get(i), layoutParams);
					}
				}
			}else{
				for(int i= 0;i<btnList.size();i++){
					btnList.get(i).setId(EfunUIHelper.generateViewId());
					// Landscape places the three at left, centre and right with the problem-button
					// size, so no button depends on another's id.
					switch(i){
					//底部按钮
					case 0:
						LayoutParams leftParams = new LayoutParams(problemWidth,problemHeight);
						leftParams.leftMargin = (int) mTextSize;
						bottomView.addView(btnList.get(i), leftParams);
						break;
					case 1:
						LayoutParams centerParams = new LayoutParams(problemWidth,problemHeight);
						centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						bottomView.addView(btnList.get(i),centerParams);
						break;
					case 2:
						LayoutParams rightParams = new LayoutParams(problemWidth,problemHeight);
						rightParams.rightMargin = (int) mTextSize;
						rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						bottomView.addView(btnList.get(i), rightParams);
						break;
					default:
						EfunLogUtil.logE("addBottomView :i ="+i);
						break;
					}
				}
			}
		}else{
			EfunLogUtil.logE("BaseRelativeLayout.addBottomView() : btnCount="+bottomBtnCount);
		}

		int dividerWidth = (int) (mScreenWidth*Constants.ViewSize.DIVIDE_LINE_HORIZONTAL[index]);
		// The bottom row takes the divider's width, so its left and right edges line up with the
		// line drawn above it.
		LayoutParams bottomParams = new LayoutParams(dividerWidth, LayoutParams.WRAP_CONTENT);
		if(isPortrait){
			bottomParams.topMargin = (int) mTextSize;
			bottomParams.bottomMargin = (int) mTextSize;
		}else{
			bottomParams.topMargin = (int) (mTextSize*0.5);
			bottomParams.bottomMargin = (int) (mTextSize*0.5);
		}
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(bottomView,bottomParams);

		//添加分隔线
		divideLine = new ImageView(mContext);
		divideLine.setId(EfunUIHelper.generateViewId());
		divideLine.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_divide_line_horizontal"));
		LayoutParams dividerParams = null;
		if(isPortrait){
			// With mTextSize 43.2 the portrait line is (int) 8.64 = 8 px thick; landscape uses 0.1
			// of the text size, half as thick.
			dividerParams = new LayoutParams(dividerWidth,(int)(mTextSize*0.2));
		}else{
			dividerParams = new LayoutParams(dividerWidth,(int)(mTextSize*0.1));
		}

		// Sits directly above the bottom row; centerContainer is laid out ABOVE this line, so it
		// ends where the line begins.
		dividerParams.addRule(RelativeLayout.ABOVE, bottomView.getId());
		//居中显示
		dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(divideLine,dividerParams);

	}

	/**
	 * 获取返回键
	 */
	public ImageView getBackBtn() {
		return backBtn;
	}

	/**
	 * 中间部分布局
	 */
	public abstract void initView();

	/**
	 * 获取底部的布局
	 * @return BaseButton底部按钮
	 */
	public abstract List<BaseButton> getBottomBtnList();
	
	/**
	 * 获取对应的字符串，需要加上当前sdk所选的语言前缀
	 */
	public String getString(String value){
		// Keys take the form language_value, e.g. language en and value login give en_login; the
		// lookup result is returned as is.
		if (!TextUtils.isEmpty(language)) {
			String key = language+"_"+value;
			return EfunResourceUtil.findStringByName(mContext, key);
		}else{
			EfunLogUtil.logE("sdk has not set the value of language,please check it!");
			// An empty language skips the lookup and yields an empty string, so callers get blank
			// text rather than an exception.
			return "";
		}
	}
	
	public int getDrawable(String name){
		// Resolves a drawable id by resource name with this page's context.
		return EfunResourceUtil.findDrawableIdByName(mContext, name);
	}

	public boolean isCustomize() {
		return customize;
	}

	public void setCustomize(boolean customize) {
		this.customize = customize;
	}
}
