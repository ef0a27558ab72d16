/*
 * Wraps an inflated layout holding one text view. It shows a hint read from the PullDownEditText
 * styleable's hint attribute and lets callers set, clear and read the text. Because it intercepts
 * every touch, taps go to this layout and its own listeners and never reach the inner view.
 */
package epd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

public class PullDownEditText extends LinearLayout {
	
    private TextView mTextView;

	public PullDownEditText(Context context) {
		this(context, null);
	}

	public PullDownEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullDownEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, EfunResourceUtil.getDeclareStyleableAttrList(context, "PullDownEditText"));
        String edittextHint = typedArray.getString(EfunResourceUtil.getAttrIndexInDeclareStyleable(context, "PullDownEditText", "hint"));
		typedArray.recycle();
		
		LayoutInflater
				.from(context)
				.inflate(
						EfunResourceUtil.findLayoutIdByName(
								context,
								"epd_pull_down_edittext"),
						this, true);
		mTextView = (TextView) findViewById(EfunResourceUtil
				.findViewIdByName(context, "pull_down_et"));
		mTextView.setHint(edittextHint);
	}
	
	/**
	 * Returning true claims each gesture from its first event, so the inner text view never
	 * receives touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
	
	public void setHint(String text){
		mTextView.setHint(text);
	}
	
	public void setNormalText(String text){
		mTextView.setText(text);
	}
	
	public void clearText(){
		mTextView.setText("");
	}
	
	/**
	 * Returns an empty string after clearText, never null.
	 */
	public String getNormalText(){
		return mTextView.getText().toString();
	}
}
