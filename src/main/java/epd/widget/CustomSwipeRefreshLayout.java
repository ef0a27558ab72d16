/*
 * Lays out a content child with a header above it, and shifts both down by the shared offset
 * mOffset. Touch interception starts a drag only when the content cannot scroll further up and no
 * refresh is running. onTouchEvent then sets the offset to half the finger travel and reports it
 * to the listener. Releasing at or past the trigger height calls setRefreshing(true) and
 * onRefresh, and the caller ends it with setRefreshing(false). Every offset change goes through
 * setOffset, which toggles the header and requests layout.
 */
package epd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh around one content view (its first child): pulling down while the content is
 * at its top slides a header view in above it; releasing past the trigger distance keeps the
 * header shown and calls onRefresh, releasing earlier springs back. setRefreshing shows or hides
 * the header.
 */
public class CustomSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    private final int mTouchSlop;
    /**
     * 64 dp in pixels, used both as the pull that starts a refresh and as the header's height;
     * e.g. 192 px at density 3.
     */
    private final int mTrigger;
    private View mTarget;
    private View mHeaderView;
    private OnPullRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    /**
     * How far the content is pushed down; the header fills the band just above it.
     */
    private int mOffset;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // The header gets the trigger height so it exactly fills the band while refreshing.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger));
        // Reapplies the current offset so the new header gets matching visibility.
        setOffset(mOffset);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        setOffset(refreshing ? mTrigger : 0);
    }

    /**
     * The content is the first child that is not the header, found lazily and then cached.
     */
    private View target() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeaderView) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (mHeaderView != null) {
            // The header is hidden at offset zero and shown for any positive offset.
            mHeaderView.setVisibility(offset > 0 ? VISIBLE : GONE);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = target();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTrigger, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View target = target();
        if (target != null) {
            // The content keeps its full height and only moves down, so its bottom runs past this
            // layout's bottom by mOffset.
            target.layout(0, mOffset, width, mOffset + (b - t));
        }
        if (mHeaderView != null) {
            // At offset zero the header lies entirely above the top edge.
            mHeaderView.layout(0, mOffset - mTrigger, width, mOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // Leaves events to the content while a refresh is shown or while the content can still
        // scroll up.
        if (mRefreshing || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop starts the drag; upward moves never
                // do.
                if (ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                // Any other action, such as UP or CANCEL, ends the drag.
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The offset is half the finger travel and never negative: a 300 px move down
                // gives 150, so a 192 px trigger needs 384 px of travel.
                int distance = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                setOffset(distance);
                if (mListener != null) {
                    mListener.onPullDistance(distance);
                    mListener.onPullEnable(distance >= mTrigger);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Only a real lift at or past the trigger starts a refresh; a cancel or a shorter
                // pull springs back to zero.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mTrigger) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    setOffset(0);
                }
                return true;
        }
        return false;
    }
}
