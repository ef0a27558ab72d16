/*
 * An ImageView that scales itself down while a touch is held, using ZoomTextView.zoom, and then
 * leaves the event to ImageView's normal handling.
 */
package com.talnora.os.ui.view.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/** An image that shrinks a little while pressed. */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ZoomTextView.zoom(this, event);
        return super.onTouchEvent(event);
    }
}
