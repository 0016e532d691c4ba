package com.bratatia.beautyshop.page.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * @ClassName: WheelViewAdapter
 * @Description: wheel view适配器接口
 */
public interface WheelViewAdapter {
    /**
     * 获取数据量
     */
    public int getItemsCount();

    /**
     * 获取item对应的view
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 填充表头和表尾的空白view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册观察者
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册观察者
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
