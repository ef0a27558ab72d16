package epd.widget.recyclerView;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when the last row comes into view, and not again until the list has
 * grown (the next page arrived) or been replaced by a shorter one (a refresh).
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLayoutManager;
    private int previousTotal;
    private boolean loading;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
        int total = mLayoutManager.getItemCount();
        if (total < previousTotal || (loading && total > previousTotal)) {
            loading = false;
            previousTotal = total;
        }
        if (!loading && total > 0 && mLayoutManager.findLastVisibleItemPosition() >= total - 1) {
            loading = true;
            previousTotal = total;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
