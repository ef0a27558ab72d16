package epd.callback;

import android.view.View;

/**
 * A tap on a list row.
 */
public interface OnRvItemClickListener {
    void onClick(View v, int position);
}
