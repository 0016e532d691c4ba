package com.bratatia.beautyshop.im.widget;

import android.support.v7.widget.RecyclerView;

import com.bratatia.beautyshop.page.widget.RecyclerViewPositionHelper;

public abstract class TopRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
  private boolean loading = false;

  /**
   * Calls onLoadMore once when scrolling up and the first visible item position is at most 1
   * (the header occupies position 0).
   *
   * @param recyclerView RecyclerView
   * @param dx           dx
   * @param dy           dy
   */
  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // A negative dy means the content moved toward the top. Downward or zero scrolls never
    // trigger.
    if (dy >= 0) {
      return;
    }

    int firstVisibleItem = RecyclerViewPositionHelper.createHelper(recyclerView).findFirstVisibleItemPosition();

    if (!loading && firstVisibleItem <= 1) {
      // The flag is set before onLoadMore() runs and stays set until setLoading(false), so each
      // approach to the top fires only once, and a load that completes at once clears it.
      loading = true;
      onLoadMore();
    }
  }

  public abstract void onLoadMore();

  public boolean isLoading() {
    return loading;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }
}
