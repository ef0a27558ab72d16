/*
 * Draws the 26 entries of LETTERS top to bottom, giving each an equal share of the view's height.
 * It turns a touch's y position into the letter on that row and passes it to the listener on each
 * down and move event, so a drag reports again and again, repeating the same letter.
 */
package epd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index beside the country list: draws the letters in a column and reports the letter
 * under the finger.
 */
public class LetterListView extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;

    public LetterListView(Context context) {
        super(context);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 520 gives rows of 20 px, text of at most 16 px, and A's baseline at
        // y 16, which is 0.8 of its row.
        float rowHeight = getHeight() / (float) LETTERS.length;
        mPaint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The touch's share of the height scaled to 26 rows: y 130 in a 520 px view gives
            // index 6, G. The range check drops touches above or below the view.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            if (index >= 0 && index < LETTERS.length && mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // Returns true for every action so the rest of the gesture keeps arriving here.
        return true;
    }
}
