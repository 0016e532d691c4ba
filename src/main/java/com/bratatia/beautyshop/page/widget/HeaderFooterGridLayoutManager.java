/*
 * Grid layout manager that copies span count, orientation and reverse flag from a given
 * GridLayoutManager. It makes the header slot at position 0 and the footer slot at the last
 * position span the full row.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class HeaderFooterGridLayoutManager extends GridLayoutManager {
    final GridLayoutManager gridLayoutManager;

    public HeaderFooterGridLayoutManager(Context context, GridLayoutManager gridLayoutManager) {
        super(context, gridLayoutManager.getSpanCount(), gridLayoutManager.getOrientation(), gridLayoutManager.getReverseLayout());
        this.gridLayoutManager = gridLayoutManager;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position == 0) {
                    return getSpanCount();
                } else if(position == getItemCount() - 1) {
                    return getSpanCount();
                }
                // Other positions are sized by the given manager's lookup, which receives the
                // wrapper position, counting the header slot.
                return gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            }
        });
    }
}
