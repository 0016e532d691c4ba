/*
 * Base adapter for an AbsListView. For each row, getView takes a new or recycled AdapterHolder
 * built from mItemLayoutId and lets the subclass fill it through convert. refresh swaps in a new
 * list and notifies the view.
 */
package com.bratatia.beautyshop.im.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class  BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;// 视图生产对象
    protected List mDatas;// 数据集合
    protected final int mItemLayoutId;
    protected AbsListView mList;

    public BaseListAdapter(AbsListView listView, List<T> datas, int itemLayoutId) {
        mInflater = LayoutInflater.from(listView.getContext());
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mItemLayoutId = itemLayoutId;
        mList = listView;
    }

    public void refresh(List<T> datas) {
        // The caller's list reference is kept rather than copied, so later changes the caller
        // makes to it are seen by this adapter.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return (T) mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdapterHolder holder = getViewHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    private AdapterHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return AdapterHolder.get(convertView, parent, mItemLayoutId, position);
    }

    public abstract void convert(AdapterHolder holder, T item);
}
