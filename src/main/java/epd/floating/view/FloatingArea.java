/*
 * A RelativeLayout holding a plain View that fills it and a 10 dp red dot at the top right.
 * onTouchEvent tells drags from taps: a down records the raw and local touch points, a move past
 * the touch slop starts a drag, and an up ends it. A drag needs both canMove and a listener set
 * through setOnEfunMoveListener before the touch. Taps reach the parent class's handling, which
 * gives clicks.
 */
package epd.floating.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import epd.floating.listener.ViewMoveListener;
import epd.floating.util.ResourceUtil;

/**
 * The floating button's window content: the logo filling the window and a red dot in a corner. A
 * tap is a click; a move beyond the touch slop is a drag, reported to the move listener (start
 * when it begins, then move, then end on release) and not a click.
 */
public class FloatingArea extends RelativeLayout {

    private final View floatingButton;
    private final View redDot;
    /**
     * The system's touch slop, in pixels, for this display.
     */
    private final int touchSlop;
    private ViewMoveListener moveListener;
    /**
     * When set false by allowMove, moves go to the default handling, so the view can only be
     * tapped.
     */
    private boolean canMove = true;
    private boolean dragging;
    /**
     * downRaw is used for the slop distance, downX and downY are the local offset used to work out
     * the end position, and lastRaw gives the deltas for each move.
     */
    private float downRawX, downRawY, downX, downY, lastRawX, lastRawY;

    public FloatingArea(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        floatingButton = new View(activity);
        addView(floatingButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        redDot = new View(activity);
        // Looked up by name at run time; an id of 0 leaves the dot without a background.
        redDot.setBackgroundResource(ResourceUtil.getResourcesIdByName(activity, "drawable", "epd_floating_red_dot"));
        // For example, density 3.0 gives a 30-pixel dot.
        int size = (int) (10 * activity.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        // Only the right rule is set, so the dot sits at the top right.
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(redDot, params);
    }

    public View getFloatingButton() {
        return floatingButton;
    }

    public View getRedDot() {
        return redDot;
    }

    public void setRedDotState(int visibility) {
        redDot.setVisibility(visibility);
    }

    public void setOnEfunMoveListener(ViewMoveListener listener) {
        this.moveListener = listener;
    }

    public void allowMove(boolean allow) {
        this.canMove = allow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every down, so each gesture starts as a possible tap.
                dragging = false;
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canMove || moveListener == null) {
                    break;
                }
                // Measured from the down point. For example, with a slop of 24, a finger 15 right
                // and 20 down is 25 away, so the drag starts.
                if (!dragging && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                    // Unpresses the view and cancels the long press, so the drag fires no click or
                    // long-click of its own.
                    setPressed(false);
                    cancelLongPress();
                    moveListener.start(this, (int) downRawX, (int) downRawY);
                }
                if (dragging) {
                    // Deltas are truncated to int. lastRaw still holds the down point, so the
                    // first move covers the whole distance travelled past the slop.
                    moveListener.move(this, (int) (event.getRawX() - lastRawX), (int) (event.getRawY() - lastRawY));
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // Consumed, so the parent class never sees the drag's moves.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Raw finger position minus the local touch offset is the view's top-left on
                    // screen. For example, a finger at (500, 300) that touched at (20, 10) gives
                    // (480, 290).
                    moveListener.end(this, (int) (event.getRawX() - downX), (int) (event.getRawY() - downY));
                    return true;
                }
                break;
        }
        // Downs, moves within the slop and taps all reach RelativeLayout's handling, which
        // produces the click.
        return super.onTouchEvent(event);
    }
}
