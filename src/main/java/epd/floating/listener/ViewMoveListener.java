package epd.floating.listener;

import epd.floating.view.FloatingArea;

/**
 * Drags of the floating button: start when a drag begins (finger's screen position), move with the
 * finger's deltas since the last move, end with the button's top-left screen position.
 */
public interface ViewMoveListener {
    void start(FloatingArea v, int downX, int downY);

    void move(FloatingArea v, int dx, int dy);

    void end(FloatingArea v, int x, int y);
}
