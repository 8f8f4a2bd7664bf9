package com.quarobex.oldschoolgrandexchange.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number when the list nears its end; loading again waits
 * until the item count grows.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessScrollListener.class.getSimpleName();
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    private int currentPage = 0;
    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Call when the data is replaced, or paging will not restart from page 1.
     */
    public void reset() {
        previousTotal = 0;
        currentPage = 0;
        loading = true;
        totalItemCount = visibleItemCount = firstVisibleItem = 0;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Loading ends only when the count grows past previousTotal. If a load adds no items,
        // loading stays true and no further page is requested until reset.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Example: 20 items, 8 visible, first at 7: 20-8=12 <= 7+5=12, so page currentPage+1
        // loads.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            currentPage++;

            onLoadMore(currentPage);

            // Set after onLoadMore, so further scrolls do not request the same page twice.
            loading = true;
        }
    }
}
