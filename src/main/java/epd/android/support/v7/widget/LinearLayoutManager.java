package epd.android.support.v7.widget;

import android.content.Context;

/**
 * The support library's LinearLayoutManager (recyclerview-v7 28.0.0) under the package the epd
 * modules import.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
