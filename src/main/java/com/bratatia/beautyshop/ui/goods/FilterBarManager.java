/*
 * Turns the FilterBar's tab choice into sort and order strings for the search request. The
 * constructor takes over the bar's tab listener. Each change first updates the params and then
 * forwards to the listener set by setOnTabChangeListener, so that listener already sees the new
 * values through the getters.
 */
package com.bratatia.beautyshop.ui.goods;

import com.bratatia.beautyshop.ui.widget.FilterBar;

public class FilterBarManager {

    private FilterBar mDefaultBar;
    private FilterBar.OnTabChangeListener mListener;

    private String mSortParam = "click"; // 默认皆是热销
    private String mOrderParam =  "desc";


    public FilterBarManager(FilterBar filterBar) {
        mDefaultBar = filterBar;
        configBar();
    }

    private void configBar() {
        mDefaultBar.setOnTabChangeListener((tab_type, tab_state) -> {
            setParams(tab_type, tab_state);
            if (mListener != null) {
                mListener.onChange(tab_type, tab_state);
            }
        });
    }

    public void setOnTabChangeListener(FilterBar.OnTabChangeListener listener) {
        mListener = listener;
    }

    /**
     * Tab types not named in the switch leave the previous sort unchanged, but the order is
     * recomputed either way.
     */
    private void setParams(FilterBar.TAB_TYPE tab_type, FilterBar.TAB_STATE tab_state) {
        switch (tab_type) {
            case TAB_HOT:
                mSortParam = "click";
                break;
            case TAB_AMOUNT:
                mSortParam = "salenum";
                break;
            case TAB_PRICE:
                mSortParam = "price";
                break;
        }
        setOrderParams(tab_state);
    }

    // 只有在价格排序的时候,有升序和降序之分
    private void setOrderParams(FilterBar.TAB_STATE tab_state) {
        if (mSortParam.equals("price")) {
            // For example, TAB_PRICE with TAB_DESC gives "price"/"desc" and any other state gives
            // "price"/"asc". TAB_AMOUNT always gives "salenum"/"desc".
            mOrderParam = (tab_state == FilterBar.TAB_STATE.TAB_DESC) ? "desc" : "asc";
        } else {
            mOrderParam = "desc";
        }
    }

    public String getSortParam() {
        return mSortParam;
    }
    public String getOrderParam() {
        return mOrderParam;
    }

}
