/*
 * Turns filter bar tab changes into the sort and order strings used by search requests. The
 * constructor registers its own listener on the bar. That listener updates the stored parameters
 * and then forwards the change to any listener set later, so getSortParam and getOrderParam
 * already return the new values inside it. Before any tab change the values are click and desc.
 */
package com.bratatia.beautyshop.page.block;

import com.bratatia.beautyshop.page.widget.FilterBar;

public class FilterBarManager {

    private FilterBar mDefaultBar;
    private FilterBar.OnTabChangeListener mListener;

    public FilterBarManager(FilterBar filterBar) {
        mDefaultBar = filterBar;
        configBar();
    }

    private void configBar() {
        mDefaultBar.setOnTabChangeListener((type, state) -> {
            setParams(type, state);
            if (mListener != null) {
                mListener.onChange(type, state);
            }
        });
    }

    public void setOnTabChangeListener(FilterBar.OnTabChangeListener listener) {
        this.mListener = listener;
    }

    private String mSortParam = "click";
    private String mOrderParam = "desc";

    private void setParams(FilterBar.TAB_TYPE type, FilterBar.TAB_STATE state) {
        // A tab type outside these three cases leaves the previous sort unchanged.
        switch (type) {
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

        setOrderParams(state);
    }

    private void setOrderParams(FilterBar.TAB_STATE state) {
        // Only price sorting follows the tab state. For example, TAB_PRICE with any state other
        // than TAB_DESC gives price/asc, while TAB_AMOUNT in any state gives salenum/desc.
        if (mSortParam.equals("price")) {
            mOrderParam = state == FilterBar.TAB_STATE.TAB_DESC ? "desc" : "asc";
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
