/*
 * Adds a load-more footer and scroll handling to HeaderFooterRecycleView. At construction it
 * inflates the footer into the footer container, hides it, and attaches a scroll listener. When
 * that listener calls onLoadMore while loading is enabled, the footer switches to its loading
 * state and OnGetMoreListener.onGetMore runs. setNoMore disables further loads and shows the end
 * state, and reset re-enables loading. Scroll-state changes are also passed on to listeners added
 * through addOnScrollStateListener.
 */
package com.bratatia.beautyshop.ui.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

import java.util.concurrent.CopyOnWriteArrayList;

public class LoadMoreRecycleView extends HeaderFooterRecycleView {

    private OnGetMoreListener mOnGetMoreListener;

    /**
     * Starts true, so the constructor's init always builds the footer and adds the scroll
     * listener.
     */
    private boolean mEnableLoaderMore = true;

    private TextView tvFooter;
    private ProgressBar pbFooter;
    private View mFooterView;

    /**
     * Copy-on-write lets listeners add or remove themselves while a scroll-state change is being
     * dispatched.
     */
    private CopyOnWriteArrayList<OnScrollListener> mScrollStateListeners = new CopyOnWriteArrayList<>();

    public LoadMoreRecycleView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super, so getFooterParent can create the wrapper adapter. Field initializers,
        // including mScrollListener, have already run by this point.
        init();
    }

    private void init() {
        addFooterView(getContext());
    }

    public void addFooterView(Context context) {
        // Nothing is built if loading was disabled first; the footer fields then stay null, which
        // the later null checks allow for.
        if (enableLoaderMore()) {
            addOnScrollListener(mScrollListener);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated against the footer container for its layout params, but attached by
            // addFooterView below.
            mFooterView = inflater.inflate(R.layout.loader_more_layout, getFooterParent(), false);
            tvFooter = (TextView) mFooterView.findViewById(R.id.pulldown_to_getmore);
            pbFooter = (ProgressBar) mFooterView.findViewById(R.id.loadingProgress);
            addFooterView(mFooterView);
            // Kept hidden until a load starts or setNoMore runs.
            mFooterView.setVisibility(View.GONE);
        }
    }

    public void setNoMore() {
        setEnableLoadMore(false);
        // Disables loading immediately, but the footer change is posted to the view's message
        // queue and applies later on the UI thread.
        post(() -> {
                if (mFooterView != null && tvFooter != null && pbFooter != null) {
                    mFooterView.setVisibility(View.VISIBLE);
                    tvFooter.setText("");
                    tvFooter.setBackground(getResources().getDrawable(R.drawable.panda_makeup));
                    pbFooter.setVisibility(View.INVISIBLE);
                }
        });
    }

    public void onLoaderMoreComplete(){
        // Requires the footer to exist; it is null only when loading was disabled before init ran.
        mFooterView.setVisibility(View.GONE);
    }

    public void setLoadMoreListener(OnGetMoreListener onGetMoreListener){
        mOnGetMoreListener = onGetMoreListener;
    }

    public void setEnableLoadMore(boolean enableLoaderMore){
        mEnableLoaderMore = enableLoaderMore;
    }

    public boolean enableLoaderMore(){
        return mEnableLoaderMore;
    }

    EndlessRecyclerOnScrollListener mScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            // Checking the flag here means scroll triggers after setNoMore, or before a listener
            // is set, do nothing.
            if (enableLoaderMore() && mOnGetMoreListener != null){
                showGetMoreRefreshing();
                mOnGetMoreListener.onGetMore();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (mScrollStateListeners != null){
                for (OnScrollListener scrollListener : mScrollStateListeners) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        }
    };

    public interface OnGetMoreListener {
        void onGetMore();
    }

    private void showGetMoreRefreshing() {
        // Loading state: text shown, end-state background cleared and progress bar visible, the
        // reverse of what setNoMore sets.
        if (mFooterView != null && tvFooter != null && pbFooter != null) {
            mFooterView.setVisibility(View.VISIBLE);
            tvFooter.setText("加载中...");
            tvFooter.setBackground(null);
            pbFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the scroll listener's state and lifts the disable set by setNoMore, so paging can
     * start again from the top.
     */
    public void reset(){
        mScrollListener.reset();
        setEnableLoadMore(true);
    }

    public void addOnScrollStateListener(OnScrollListener listener){
        mScrollStateListeners.add(listener);
    }

    public void removeScrollStateListener(OnScrollListener listener){
        mScrollStateListeners.remove(listener);
    }
}
