/*
 * Draws the 26 letters in equal rows that fill the view's height and maps each touch to a row. The
 * chosen row is drawn bold. It is reported to the listener only when it changes, so dragging
 * across one letter fires once. Lifting or cancelling the touch clears the choice.
 */
package com.talnora.os.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The A-Z index strip beside the country list: draws the letters top to bottom and tells its
 * listener which letter a touch is on. Sign 7 takes the help colours, others the phone colours.
 */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int chosen = -1;

    public LetterListView(Context context, int sign) {
        super(context);
        String color = sign == 7 ? "ui_btn_help_center" : "ui_btn_phone_login";
        paint.setColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, color)));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 520 gives rows of 20 px, and the text size is the smaller of 16 and
        // 80% of the width.
        float rowHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == chosen);
            // The baseline sits a fifth of a row above each row's bottom, so with 20 px rows the
            // first letter draws at y 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view with no height maps every touch to row -1, which the range check ignores;
        // otherwise y 250 of 520 gives 12.5, truncated to 12, the letter M.
        int row = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
        } else if (row >= 0 && row < LETTERS.length && row != chosen) {
            chosen = row;
            // Without a listener the highlight still moves.
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[row]);
            }
        }
        invalidate();
        // Consuming every event keeps the strip receiving the rest of the gesture.
        return true;
    }
}
