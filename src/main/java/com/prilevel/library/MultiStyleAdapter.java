package com.prilevel.library;

import android.app.Activity;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilevel.holder.H;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A RecyclerView adapter over a list of MultiViewModel rows whose holders come from the registry
 * com.prilevel.holder.H.
 * <p>
 * A row's view type is the registry id of its holder: the id of getViewTypeName() when that is
 * not empty, else getViewTypeId() when that is not 0, else the default holder id.
 * <p>
 * The data source list is created with the adapter and kept for its whole life: setList and
 * insertList change that same list, so a reference from getDataSource() stays valid.
 */
public class MultiStyleAdapter<T extends MultiViewModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MultiStyleAdapter";
    private static boolean sDebug;

    private List<T> mDataSource = new ArrayList<>();
    private final Activity mActivity;
    private final Fragment mFragment;
    private MultiStyleHolder.OnActionListener<T> mListener;
    private final Map<String, Object> mTags = new HashMap<>();
    private int mDefaultHolderId;
    private DiffUtil.ItemCallback<T> mDiffCallBack;
    private final RecyclerView.RecycledViewPool mChildPool = new RecyclerView.RecycledViewPool();
    // The row each holder was last bound to, and the saved view states of rows whose holder asked
    // for it (shouldSaveViewState), keyed by the row object.
    private final Map<RecyclerView.ViewHolder, T> mBound = new IdentityHashMap<>();
    private final Map<T, SparseArray<Parcelable>> mSavedStates = new IdentityHashMap<>();
    private final Set<MultiStyleHolder> mHolders = Collections.newSetFromMap(new WeakHashMap<MultiStyleHolder, Boolean>());

    public MultiStyleAdapter() {
        this(null, null);
    }

    public MultiStyleAdapter(Activity activity) {
        this(activity, null);
    }

    public MultiStyleAdapter(Fragment fragment) {
        this(null, fragment);
    }

    private MultiStyleAdapter(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    /**
     * In debug mode a row whose view type has no holder shows why, and is logged.
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public List<T> getDataSource() {
        return mDataSource;
    }

    /**
     * Adopts the given list itself as the data source, so the caller and the adapter share it.
     */
    public void setDataSource(List<T> dataSource) {
        mDataSource = dataSource == null ? new ArrayList<T>() : dataSource;
        mSavedStates.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows, keeping the same data source list. With a diff callback set, the change
     * from the current rows to the new ones is worked out and only the changed rows are notified
     * (with the callback's payloads); otherwise the whole list is.
     */
    public void setList(List<T> list) {
        final List<T> newData = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        if (mDiffCallBack != null) {
            final List<T> oldData = new ArrayList<>(mDataSource);
            final DiffUtil.ItemCallback<T> callBack = mDiffCallBack;
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldData.size();
                }

                @Override
                public int getNewListSize() {
                    return newData.size();
                }

                @Override
                public boolean areItemsTheSame(int oldPos, int newPos) {
                    return callBack.areItemsTheSame(oldData.get(oldPos), newData.get(newPos));
                }

                @Override
                public boolean areContentsTheSame(int oldPos, int newPos) {
                    return callBack.areContentsTheSame(oldData.get(oldPos), newData.get(newPos));
                }

                @Override
                public Object getChangePayload(int oldPos, int newPos) {
                    return callBack.getChangePayload(oldData.get(oldPos), newData.get(newPos));
                }
            });
            mDataSource.clear();
            mDataSource.addAll(newData);
            result.dispatchUpdatesTo(this);
        } else {
            mDataSource.clear();
            mDataSource.addAll(newData);
            mSavedStates.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the rows.
     */
    public void insertList(List<T> list) {
        insertList(mDataSource.size(), list);
    }

    /**
     * Inserts the rows at pos. The whole list is notified, since callers may have changed the data
     * source directly before.
     */
    public void insertList(int pos, List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mDataSource.addAll(pos, list);
        notifyDataSetChanged();
    }

    /**
     * Removes count rows starting at start.
     */
    public void removeList(int start, int count) {
        for (int i = 0; i < count; i++) {
            mSavedStates.remove(mDataSource.remove(start));
        }
        notifyItemRangeRemoved(start, count);
    }

    /**
     * Rebinds one row with a payload; the holder gets it as payloads.get(0).
     */
    public void updateOneStraight(int index, Object payload) {
        notifyItemChanged(index, payload);
    }

    public void setDiffCallBack(DiffUtil.ItemCallback<T> diffCallBack) {
        mDiffCallBack = diffCallBack;
    }

    /**
     * The holder used for rows with view type id 0 and no view type name.
     */
    public void setDefaultHolderId(int defaultHolderId) {
        mDefaultHolderId = defaultHolderId;
    }

    public void setOnClickListener(MultiStyleHolder.OnActionListener<T> listener) {
        mListener = listener;
    }

    /**
     * Adapter-wide values that holders read while binding.
     */
    public void setTag(String key, Object value) {
        mTags.put(key, value);
    }

    public Object getTag(String key) {
        return mTags.get(key);
    }

    /**
     * One pool for the nested lists inside this adapter's rows, so their rows are shared.
     */
    public RecyclerView.RecycledViewPool getChildRecycledViewPool() {
        return mChildPool;
    }

    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        T model = getItem(position);
        String name = model.getViewTypeName();
        if (!TextUtils.isEmpty(name)) {
            return H.getIdByName(name);
        }
        int id = model.getViewTypeId();
        return id != 0 ? id : mDefaultHolderId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MultiStyleHolder holder = H.createViewHolder(parent, viewType);
        if (holder == null) {
            if (sDebug) {
                Log.e(TAG, "no holder for view type " + viewType);
            }
            return new MissingHolder(parent, viewType);
        }
        holder.setActivityOrFragment(mActivity, mFragment);
        mHolders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    /**
     * A full bind (null or empty payloads) clears the holder first and hands it null payloads; a
     * partial bind hands the payloads on without clearing.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof MultiStyleHolder)) {
            return;
        }
        MultiStyleHolder<T> styleHolder = (MultiStyleHolder<T>) holder;
        T model = getItem(position);
        if (payloads != null && payloads.isEmpty()) {
            payloads = null;
        }
        if (payloads == null) {
            styleHolder.clearView();
        }
        styleHolder.renderView(this, model, payloads, mListener);
        mBound.put(holder, model);
        if (styleHolder.shouldSaveViewState()) {
            SparseArray<Parcelable> state = mSavedStates.remove(model);
            if (state != null) {
                holder.itemView.restoreHierarchyState(state);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        T model = mBound.remove(holder);
        if (holder instanceof MultiStyleHolder) {
            MultiStyleHolder styleHolder = (MultiStyleHolder) holder;
            if (styleHolder.shouldSaveViewState() && model != null) {
                SparseArray<Parcelable> state = new SparseArray<>();
                holder.itemView.saveHierarchyState(state);
                mSavedStates.put(model, state);
            }
            styleHolder.onViewRecycled();
        }
    }

    /**
     * Releases what the holders hold (as on recycling), the tags, the saved states and the shared
     * child pool. The rows stay.
     */
    public void onDestory() {
        for (MultiStyleHolder holder : new ArrayList<>(mHolders)) {
            holder.onViewRecycled();
        }
        mHolders.clear();
        mBound.clear();
        mSavedStates.clear();
        mTags.clear();
        mChildPool.clear();
    }

    /**
     * The row shown for a view type the registry has no holder for: empty, or in debug mode a
     * text naming the type.
     */
    private static class MissingHolder extends RecyclerView.ViewHolder {
        MissingHolder(ViewGroup parent, int viewType) {
            super(createView(parent, viewType));
        }

        private static View createView(ViewGroup parent, int viewType) {
            if (sDebug) {
                TextView text = new TextView(parent.getContext());
                text.setText("無法加載item: " + viewType);
                return text;
            }
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return view;
        }
    }
}
