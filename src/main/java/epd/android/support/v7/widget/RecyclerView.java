package epd.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's RecyclerView (recyclerview-v7 28.0.0) under the package the epd modules
 * import; its nested types (Adapter, ViewHolder, LayoutManager, ...) come with it.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
