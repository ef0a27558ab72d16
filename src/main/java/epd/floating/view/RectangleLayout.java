/*
 * Lays out equally sized square children on an arc around its own centre, stacked on the centre
 * until it is expanded. onMeasure derives a radius from the arc and the child count so that
 * neighbours do not overlap, then sizes the layout as a square around that circle. onLayout places
 * each child at that radius, or at zero while collapsed, so the two must run in that order.
 * switchState flips the expanded flag, and setters change the arc and child size. The two-argument
 * constructor sizes children and gaps from the screen's shorter side, using smaller fractions on
 * tablets.
 */
package epd.floating.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import epd.floating.util.ResourceUtil;

public class RectangleLayout extends ViewGroup {
    /**
     * 动画过渡时间
     */
    private static final long DEFAULT_DURATION = 300;

    /**
     * Lower bound for the radius in pixels, used when the arc or child count gives no spacing or
     * too small a spacing.
     */
    private static final int MIN_RADIUS = 100;

    /**
     * Set by onMeasure and read by onLayout, so layout always uses the radius from the latest
     * measure pass.
     */
    private int mRadius;
    /**
     * 每个模块的padding
     */
    private int mChildPadding = 15;
    /**
     * 模块的内边距
     */
    private int mLayoutPadding = 10;

    /**
     * 二级悬浮按钮的宽
     */
    private int mChildSize;

    /**
     * 菜单弹出角度设置
     */
    private float mFromDegrees = -90f;
    private float mToDegrees = 270f;
    /**
     * False until switchState flips it; while false every child is placed on the centre.
     */
    private boolean mExpanded = false;

    private int width, height;

    protected final String namespace = "http://schemas.android.com/apk/res-auto";

    /**
     * Leaves mChildSize at 0, so children measure as empty until setChildSize is called.
     */
    public RectangleLayout(Context context) {
        super(context);

    }

    /**
     * Uses the shorter screen side, so sizes do not change with orientation. Example: a 1080x1920
     * phone gives child 270, padding 30 and layout padding 1. A 1600x2560 tablet gives child 228,
     * padding 50 and layout padding 1.
     */
    public RectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        /*获取屏幕的宽和高*/
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width = manager.getDefaultDisplay().getWidth();
        height = manager.getDefaultDisplay().getHeight();

        /*平板和手机适配*/
        if (ResourceUtil.isTablet(context)) {
            int size = width > height ? height : width;
            mChildSize = size/7;
            mChildPadding = size/32;
            mLayoutPadding = size/1000;
        } else {
            int size = width > height ? height : width;
            mChildSize = size/4;
            mChildPadding = size/36;
            mLayoutPadding = size/1000;
        }
    }


    /**
     * Neighbours are spaced so the chord between them, 2r·sin(step/2), is at least childSize +
     * padding. Example: a 180° arc with 5 children gives a 45° step, sin 22.5° ≈ 0.383, halfSpan
     * 150, and radius 391. A full circle has as many steps as children, since the last child is
     * followed by the first. A zero arc puts every child on one spot and takes the floor.
     */
    private static int computeRadius(float arcDegrees, int childCount, int childSize, int childPadding, int minRadius) {
        if (childCount < 2 || arcDegrees == 0) return minRadius;

        int halfSpan = (childSize + childPadding) / 2;
        double sinHalfStep = Math.sin(Math.toRadians(arcDegrees / (arcDegrees >= 360 ? childCount : childCount - 1) / 2));

        int radius = (int) (halfSpan / sinHalfStep);
        return Math.max(radius, minRadius);
    }

    /**
     * Degrees follow screen axes, where 0 points right and 90 points down, so -90 is straight up.
     * Example: centre (200, 200), radius 100, -90 and size 60 give the rect (170, 70, 230, 130).
     * size / 2 is integer division, so an odd size of 61 yields a 60-pixel frame.
     */
    private static Rect computeChildFrame(final int centerX, final int centerY, final int radius, final float degrees, final int size) {
        final double childCenterX = centerX + radius * Math.cos(Math.toRadians(degrees));
        final double childCenterY = centerY + radius * Math.sin(Math.toRadians(degrees));

        return new Rect((int) (childCenterX - size / 2), (int) (childCenterY - size / 2),
                (int) (childCenterX + size / 2), (int) (childCenterY + size / 2));
    }

    /*******
     * 负责父控件对子控件的测量工作。这里的计算策略是保证圆形的容器最小。
     */


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*计算半径的大小*/
        mRadius = computeRadius(Math.abs(mToDegrees - mFromDegrees), getChildCount(), mChildSize, mChildPadding, MIN_RADIUS);
        /*根据计算得来的半径和内边距计算出容器的大小*/
        final int size = mRadius * 2 + mChildSize + mLayoutPadding * 2;
        // The parent's measure specs are ignored. Example with the phone sizes and the default -90
        // to 270 arc holding 4 children: step 90, halfSpan 150, 150 / sin 45° gives radius 212, so
        // size = 424 + 270 + 2 = 696.
        setMeasuredDimension(size, size);

        /*测量子容器*/
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Each child is forced to exactly mChildSize square, whatever its own layout params
            // ask for.
            child.measure(MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY));
        }

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The centre comes from the final size, not from l, t, r and b.
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        /*mExpanded表示是否展开，展开的话半径大小为mRadius*/
        int realRadius = mExpanded ? mRadius : 0;
        int childCount = getChildCount();

        // A full circle is cut into childCount steps, any other arc into childCount - 1. With one
        // child on a smaller arc this divides by zero. That is harmless, because the only child
        // uses mFromDegrees before the infinite step is added.
        float perDegrees = (mToDegrees - mFromDegrees) / (Math.abs(mToDegrees - mFromDegrees) >= 360 ? childCount : childCount - 1);
        // Example: 4 children on the default 360° arc give a 90° step, so they sit at -90, 0, 90
        // and 180, which is top, right, bottom and left.
        float nextAngle = mFromDegrees;

        for (int i = 0; i < childCount; i++) {
            final Rect frame = computeChildFrame(centerX, centerY, realRadius, nextAngle, mChildSize);
            nextAngle += perDegrees;
            final View child = getChildAt(i);
            child.layout(frame.left, frame.top, frame.right, frame.bottom);
        }


    }

    private void bindChildAnimation(final View child, final int index, final long duration) {
        final boolean expanded = this.mExpanded;
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        int realRadius = expanded ? 0 : mRadius;
        float perDegrees = (mToDegrees - mFromDegrees) / (Math.abs(mToDegrees - mFromDegrees) >= 360 ? getChildCount() : getChildCount() - 1);
        float nextAngle = mFromDegrees + perDegrees * index;

        final Rect fromFrame = computeChildFrame(centerX, centerY, realRadius, nextAngle, mChildSize);


    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setArc(float fromDegrees, float toDegrees) {
        // An unchanged arc returns early; otherwise requestLayout re-runs onMeasure, which
        // recomputes the radius for the new arc.
        if (this.mFromDegrees == fromDegrees && this.mToDegrees == toDegrees) return;
        this.mFromDegrees = fromDegrees;
        this.mToDegrees = toDegrees;

        requestLayout();
    }

    public void setChildSize(int size) {
        // Negative sizes and the current size are ignored; any other value triggers a new measure
        // and layout.
        if (this.mChildSize == size || size < 0) return;
        this.mChildSize = size;
        requestLayout();
    }

    public void switchState(boolean animate) {
        if (animate) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                bindChildAnimation(getChildAt(i), i, DEFAULT_DURATION);
            }
        }
        this.mExpanded = !mExpanded;
        // Without animation, requestLayout re-measures and re-places the children at the radius
        // for the new state.
        if (!animate) {
            requestLayout();
        }
        invalidate();
    }

    private void onAllAnimationsEnd() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).clearAnimation();
        }
        requestLayout();
    }

    /**
     * Unlike setArc, these setters request no layout, so call them before the first layout pass or
     * follow them with requestLayout.
     */
    public void setmFromDegrees(float mFromDegrees) {
        this.mFromDegrees = mFromDegrees;
    }

    public void setmToDegrees(float mToDegrees) {
        this.mToDegrees = mToDegrees;
    }
}
