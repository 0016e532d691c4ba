/*
 * Combines a pull-to-refresh frame and a load-more list, inflated from one layout, and forwards
 * both gestures to one listener. init attaches a padded material header as header view and UI
 * handler, then installs handlers that call the listener set through setRefreshListener. The
 * listener is read when an event fires, so it may be set after construction; with none set, events
 * are ignored.
 */
package com.bratatia.beautyshop.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.ui.base.ViewHelper;
import com.bratatia.beautyshop.ui.base.view.LoadMoreRecycleView;
import com.bratatia.beautyshop.ui.widget.MaterialPaddingHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class GoogleStyleRefreshRecycleView extends FrameLayout {

    /**
     * Finds child views of the inflated layout; it is created in init, before any getter runs.
     */
    private ViewHelper mHelper;

    private OnRefreshListener mListener;

    public GoogleStyleRefreshRecycleView(Context context) {
        this(context, null);
    }

    public GoogleStyleRefreshRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleStyleRefreshRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHelper = new ViewHelper(this, getContext());
        mHelper.inflateView(this, R.layout.google_style_refresh, true);
        PtrFrameLayout mRefreshLayout = getRefreshLayout();
        MaterialPaddingHeader header = new MaterialPaddingHeader(getContext());
        mRefreshLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh states it
        // displays.
        mRefreshLayout.addPtrUIHandler(header);
        // Keeps the list in place while the header is pulled down.
        mRefreshLayout.setPinContent(true);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mListener != null) {
                    mListener.onRefreshBegin(frame);
                }
            }
        });
        getListLayout().setLoadMoreListener(() -> {
            if (mListener != null) {
                mListener.onLoadMoreBegin();
            }
        });
    }

    public LoadMoreRecycleView getListLayout() {
        return mHelper.getView(R.id.recycleView);
    }

    public PtrFrameLayout getRefreshLayout() {
        return mHelper.getView(R.id.pull_to_refresh);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void autoRefresh(boolean atOnce, int duration) {
        getRefreshLayout().autoRefresh(atOnce, duration);
    }

    /**
     * Pull-to-refresh is switched by enabling the frame itself, load-more separately on the list.
     */
    public void setEnableRefresh(boolean enableRefresh, boolean enableLoadMore) {
        getRefreshLayout().setEnabled(enableRefresh);
        getListLayout().setEnableLoadMore(enableLoadMore);
    }

    /**
     * Ends both the refresh and the load-more state together, so it can be called after either
     * kind of load finishes.
     */
    public void onRefreshComplete() {
        getRefreshLayout().refreshComplete();
        getListLayout().onLoaderMoreComplete();
    }
}
