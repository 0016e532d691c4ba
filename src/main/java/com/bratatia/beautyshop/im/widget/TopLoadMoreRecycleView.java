/*
 * Adds a hidden header row to a RecyclerView that shows a spinner and a loading tip when the user
 * scrolls up near the top, then asks an OnGetMoreListener for older items. The mScrollListener
 * field fires onLoadMore once and then blocks further calls until its loading flag is cleared by
 * onLoaderMoreComplete or reset. setNoMore turns loading off and turns the header into an
 * end-of-data notice.
 */
package com.bratatia.beautyshop.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.widget.HeaderFooterRecycleView;

public class TopLoadMoreRecycleView extends HeaderFooterRecycleView {
  /**
   * Starts true, and field initializers run before init, so the header and scroll listener are
   * always installed at construction; after that the flag only gates onLoadMore.
   */
  private boolean mEnableLoaderMore = true;

  public interface OnGetMoreListener {
    void onGetMore();
  }

  private View mHeadContainer;
  private TextView mHeadTip;
  private ProgressBar mHeadProgress;
  private OnGetMoreListener mOnGetMoreListener;

  /**
   * Guarded by headerViewInit, so it does nothing if the header views are missing.
   */
  private void showGetMoreRefreshing() {
    if (headerViewInit()) {
      mHeadContainer.setVisibility(View.VISIBLE);
      mHeadTip.setText("加载中...");
      mHeadProgress.setVisibility(View.VISIBLE);
    }
  }

  public TopLoadMoreRecycleView(Context context) {
    this(context, null);
  }

  public TopLoadMoreRecycleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TopLoadMoreRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    addHeaderView();
  }

  /**
   * Re-arms loading and returns the header to its hidden loading look, so the next upward scroll
   * near the top can call onGetMore again.
   */
  public void reset() {
    setEnableLoadMore(true);
    mScrollListener.setLoading(false);
    mHeadContainer.setVisibility(View.GONE);
    mHeadProgress.setVisibility(View.VISIBLE);
    mHeadTip.setVisibility(View.VISIBLE);
    mHeadTip.setText("加载中...");
  }

  private void addHeaderView() {
    if (enableLoaderMore()) {
      addOnScrollListener(mScrollListener);
      // Passing false gives the view the header parent's layout params without attaching it, since
      // super.addHeaderView does the attaching.
      mHeadContainer = LayoutInflater.from(getContext()).inflate(R.layout.im_loader_more_layout, getHeaderParent(), false);
      mHeadTip = (TextView) mHeadContainer.findViewById(R.id.pulldown_to_getmore);
      mHeadProgress = (ProgressBar) mHeadContainer.findViewById(R.id.loadingProgress);
      super.addHeaderView(mHeadContainer);
      // Stays hidden until a load starts or setNoMore runs.
      mHeadContainer.setVisibility(View.GONE);
    }
  }

  public void setNoMore() {
    setEnableLoadMore(false);
    // The flag changes at once, but the header update is posted to run on a later pass of the
    // view's message queue.
    post(() -> {
      if (headerViewInit()) {
        mHeadContainer.setVisibility(View.VISIBLE);
        mHeadProgress.setVisibility(View.GONE);
        mHeadTip.setText("没有更多数据了");
        mHeadTip.setVisibility(View.VISIBLE);
      }
    });
  }

  private boolean headerViewInit() {
    return mHeadContainer != null && mHeadTip != null && mHeadProgress != null;
  }

  public boolean isLoading() {
    return mScrollListener.isLoading();
  }

  /**
   * Call this once the requested data is in; until loading is cleared, no further onGetMore fires.
   */
  public void onLoaderMoreComplete() {
    mHeadContainer.setVisibility(GONE);
    mScrollListener.setLoading(false);
  }

  /**
   * The base listener sets its loading flag after this call even when the check below skips the
   * listener, so only reset or onLoaderMoreComplete re-arms it.
   */
  private TopRecyclerOnScrollListener mScrollListener = new TopRecyclerOnScrollListener() {
    @Override
    public void onLoadMore() {
      if (enableLoaderMore() && mOnGetMoreListener != null) {
        showGetMoreRefreshing();
        mOnGetMoreListener.onGetMore();
      }
    }
  };

  public void setLoadMoreListener(OnGetMoreListener onGetMoreListener) {
    mOnGetMoreListener = onGetMoreListener;
  }

  public void setEnableLoadMore(boolean enableLoaderMore) {
    mEnableLoaderMore = enableLoaderMore;
  }

  public boolean enableLoaderMore() {
    return mEnableLoaderMore;
  }
}
