package epd.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The floating menu: RectangleLayout's arc of items, open from the start (inflate it from XML so
 * the item size is set).
 */
public class CircleLayoutMenu extends RectangleLayout {

    public CircleLayoutMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchState(false);
    }

    public void addItem(View item, View.OnClickListener listener) {
        item.setOnClickListener(listener);
        addView(item);
    }
}
