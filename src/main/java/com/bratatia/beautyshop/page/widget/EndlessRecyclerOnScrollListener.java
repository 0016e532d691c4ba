/*
 * Calls onLoadMore when a downward scroll brings the end of the list into view. A loading flag,
 * set through setIsLoading, holds it back.
 */
package com.bratatia.beautyshop.page.widget;

import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
{
    /**
     * Starts true, so nothing loads until setIsLoading(false). onScrolled never changes it, so
     * onLoadMore runs on every further qualifying scroll until it is set true again.
     */
    private boolean loading = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0)
        {
            return;
        }
        RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(recyclerView);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = helper.getItemCount();
        int firstVisibleItem = helper.findFirstVisibleItemPosition();

        // With 20 items, 5 attached and the first visible at 15, 20 - 5 = 15 <= 15, so it loads.
        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem)
        {
            onLoadMore();
        }
    }

    void setIsLoading(boolean isLoading)
    {
        this.loading = isLoading;
    }

    public abstract void onLoadMore();
}
