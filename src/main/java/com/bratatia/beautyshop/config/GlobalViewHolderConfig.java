/*
 * Maps each view-holder class to the layout resource its item view is inflated from, and builds
 * that view on request. The static block fills the table when the class loads, so every lookup
 * sees the full set. Lookups match the exact Class key, so a subclass of a registered holder is
 * not found. A holder class with no entry gets a plain TextView showing a fixed message instead of
 * an exception.
 */
package com.bratatia.beautyshop.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.ui.holder.GoodsHolderEx;
import com.bratatia.beautyshop.ui.main.BlockListUI;
import com.bratatia.beautyshop.ui.order.OrderUI;
import com.bratatia.beautyshop.ui.search.SearchUI;

import java.util.HashMap;

public class GlobalViewHolderConfig {
    /**
     * Filled only by the static block below and only read afterwards.
     */
    private static HashMap<Class,Integer> mHolder2layoutId=new HashMap<Class,Integer>();
    /**
     * Inflates the registered layout for holderClass, or builds the fallback TextView when the
     * class has no entry.
     */
    @SuppressLint("SetTextI18n")
    public static View getViewHolderItemView(Context context, ViewGroup parent, Class holderClass){
        View v = null;
        Integer layoutId=mHolder2layoutId.get(holderClass);
        // An unregistered class yields null here, so a TextView carrying a fixed message is
        // returned in place of an inflated layout.
        if(layoutId==null){
            TextView textView=new TextView(context);
            textView.setText("無法加載item");
            v = textView;
            return v;
        }
        // Passing parent with attachToRoot false applies the parent's layout params to the root
        // but leaves attaching the view to the caller.
        v= LayoutInflater.from(context).inflate(layoutId,parent,false);
        return v;
    }

    static {
        // Every holder class used with getViewHolderItemView must be added here, or it falls back
        // to the TextView placeholder.
        mHolder2layoutId.put(SearchUI.SuggestHolder.class, R.layout.holder_suggest);
        mHolder2layoutId.put(GoodsHolderEx.GoodsHolderEY.class, R.layout.widget_goods_mutile);
        mHolder2layoutId.put(BlockListUI.BlockListHeaderUI.ImageOrWebHolder.class, R.layout.widget_special_image);
        mHolder2layoutId.put(OrderUI.RefundViewHolder.class, R.layout.holder_refund_order);
        mHolder2layoutId.put(OrderUI.OrderActionsHolder.class, R.layout.widget_order_actions);
        mHolder2layoutId.put(OrderUI.OrderGoodHolder.class, R.layout.widget_order_goods);
        mHolder2layoutId.put(OrderUI.OrderTitleHolder.class, R.layout.widget_order_title);
        mHolder2layoutId.put(BlockListUI.BlockListHeaderUI.LimitTimeStartedHolder.class, R.layout.widget_act_time_started);
        mHolder2layoutId.put(BlockListUI.BlockListHeaderUI.LimitTimePreStartHolder.class, R.layout.widget_act_time_pre_start);
        mHolder2layoutId.put(BlockListUI.BlockListHeaderUI.ImageHolder.class, R.layout.widget_image_view);
    }
}
