/*
 * A TextView with a press-to-shrink effect; its static zoom helper is shared with ZoomImageView.
 */
package com.talnora.os.ui.view.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** A text that shrinks a little while pressed. */
public class ZoomTextView extends TextView {

    public ZoomTextView(Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale changes before the event is passed on, and the super result is returned, so
        // clicks and the view's own touch handling still run.
        zoom(this, event);
        return super.onTouchEvent(event);
    }

    /** Pressed: 95 %; released or cancelled: full size. */
    static void zoom(View view, MotionEvent event) {
        // Other actions such as ACTION_MOVE leave the scale as it is, so a finger that slides off
        // keeps the view shrunk until UP or CANCEL arrives.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setScaleX(0.95f);
            view.setScaleY(0.95f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }
}
