/*
 * Draws a horizontal line along each visible row's bottom edge, between the list's left and right
 * padding, with the Paint the Builder holds. It reserves the line's height below every row through
 * getItemOffsets.
 */
package epd.widget.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import epd.android.support.v7.widget.RecyclerView;

/**
 * Draws a horizontal line with the given Paint under every row of a vertical list.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint = builder.paint;
    }

    /**
     * The stroke width in whole pixels, at least 1. A default Paint's width of 0, or a width of
     * 0.5, still reserves and draws 1 px.
     */
    private int size() {
        return Math.max(1, (int) mPaint.getStrokeWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, android.support.v7.widget.RecyclerView.State state) {
        outRect.set(0, 0, 0, size());
    }

    @Override
    public void onDraw(Canvas c, android.support.v7.widget.RecyclerView parent, android.support.v7.widget.RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Centres the line in the gap reserved under the child: with size 2 it lands 1 px
            // below the child's bottom.
            float y = child.getBottom() + size() / 2f;
            c.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, mPaint);
        }
    }

    public static class Builder {
        private Paint paint = new Paint();

        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
