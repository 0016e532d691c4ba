package com.prilevel.library;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * A row of a MultiStyleAdapter. The registry (com.prilevel.holder.H) builds each holder twice:
 * once on a bare View only to ask getLayoutId, then on the inflated layout. So constructors must
 * not look up child views, and getLayoutId must answer without bound data.
 * <p>
 * The adapter calls clearView before every renderView, so a reused holder can drop what the
 * previous row left.
 */
public abstract class MultiStyleHolder<T> extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected Activity mActivity;
    protected Fragment mFragment;

    public MultiStyleHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * The screen the holder lives in, for holders that open pages or build nested adapters.
     * Either may be null.
     */
    public void setActivityOrFragment(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    protected Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return itemView;
    }

    /**
     * The row's position in the adapter's data, -1 when it is not there.
     */
    protected int getPosByObject(MultiStyleAdapter adapter, Object item) {
        return adapter.getDataSource().indexOf(item);
    }

    public abstract void renderView(MultiStyleAdapter adapter, T model, List<Object> payloads, OnActionListener<T> listener);

    public abstract void clearView();

    public abstract int getLayoutId();

    /**
     * Called when the adapter's RecyclerView recycles this holder.
     */
    public void onViewRecycled() {
    }

    /**
     * True makes the adapter save this holder's view hierarchy state per row when it is recycled
     * and restore it when the row is bound again (for example the scroll position of a nested
     * list).
     */
    public boolean shouldSaveViewState() {
        return false;
    }

    /**
     * Clicks handed out of a holder. args carry what the holder adds (e.g. a PartialClick and its
     * payload); the view, model and adapter may be null.
     */
    public interface OnActionListener<T> {
        void onClick(View v, T model, MultiStyleAdapter adapter, Object... args);

        void onLongClick(View v, T model, MultiStyleAdapter adapter, Object... args);
    }
}
