/*
 * Abstract RecyclerView adapter base that holds an item list and a context. Subclasses supply
 * holder creation, view types, layout manager and item decoration. Binding registers this adapter
 * as the click, item-click and long-click listener on every holder, so subclasses react by
 * overriding onClick, onItemClick and onItemLongClick, which do nothing by default.
 * setRecyclerView attaches the adapter and installs the layout manager and decoration. The item
 * count follows the list, and is 0 until a list is set.
 */
package com.bratatia.beautyshop.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bratatia.beautyshop.ui.holder.SimpleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持触摸和select的adapter
 */
public abstract class SimpleAdapter<T, T2 extends SimpleViewHolder> extends RecyclerView.Adapter<T2> implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * View-type values that subclasses can return from getItemViewType to tell item rows from a
     * trailing footer row.
     */
    public static final int TYPE_ITEM = 0xFE;
    public static final int TYPE_FOOTER = 0xFF; // 最后一个item
    protected Context mContext;
    protected List<T> mList;
    protected RecyclerView recyclerView;

    public SimpleAdapter(Context context) {
        mContext = context;
    }

    public SimpleAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        // The abstract getters run here, during construction, before any subclass fields are
        // initialised.
        setRecyclerView(recyclerView);
    }

    /**
     * 子类实现
     */
    @Override
    public abstract T2 onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(T2 holder, int position) {
        holder.setOnClickListener(this);
        holder.setOnItemLongClickListener(this);
        holder.setOnItemClickListener(this);
    }

    @Override
    public int getItemCount() {
        return getListCount();
    }

    @Override
    public void onClick(View view) {
    }

    public int getListCount() {
        return mList == null ? 0 : mList.size();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setAdapter(this);
        // getLayoutManager() is called twice, so an implementation that builds a new manager on
        // each call creates two of them.
        if (getLayoutManager() != null)
            this.recyclerView.setLayoutManager(getLayoutManager());
        // Each call adds a further decoration, so attaching the same RecyclerView twice stacks two
        // decorations.
        if (getItemDecoration() != null)
            this.recyclerView.addItemDecoration(getItemDecoration());
    }

    /**
     * 不同的adapter返回不同的布局管理器
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.ItemAnimator getItemAnimator();

    /**
     * 如果不需要使用divider返回null即可
     */
    protected abstract RecyclerView.ItemDecoration getItemDecoration();

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // The list is stored by reference, so later changes to it need notifyDataSetChanged to
        // appear.
        mList = list;
        notifyDataSetChanged();
    }

    public void setList(T[] list) {
        // Copies the array into a new list, keeping its order.
        List<T> l = new ArrayList<>(list.length);
        for (T t : list) {
            l.add(t);
        }
        setList(l);
    }

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves a long press unconsumed.
        return false;
    }

    public boolean isEmpty() {
        return mList == null || mList.size() == 0;
    }

    public static class FootViewHolder extends SimpleViewHolder {
        public FootViewHolder(View itemView, SimpleAdapter adapter) {
            super(itemView, adapter);
        }
    }
}
