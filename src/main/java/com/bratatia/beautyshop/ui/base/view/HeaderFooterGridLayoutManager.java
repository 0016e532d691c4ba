/*
 * Copies the span count, orientation and reverse flag of a given GridLayoutManager and replaces
 * its span lookup. Positions 0 and last (the header and footer slots of HeaderFooterAdapter) take
 * the full row. Every other position is sent, unchanged, to the given manager's own lookup.
 */
package com.bratatia.beautyshop.ui.base.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class HeaderFooterGridLayoutManager extends GridLayoutManager {
    /**
     * Kept only so its span size lookup can be consulted; this manager is the one attached.
     */
    final GridLayoutManager gridLayoutManager;

    public HeaderFooterGridLayoutManager(Context context, GridLayoutManager gridLayoutManager) {
        super(context, gridLayoutManager.getSpanCount(), gridLayoutManager.getOrientation(), gridLayoutManager.getReverseLayout());
        this.gridLayoutManager = gridLayoutManager;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with span count 3 and 5 items, positions 0 and 4 each take 3 spans,
                // while positions 1 to 3 use the original lookup.
                return position == 0
                        ? HeaderFooterGridLayoutManager.this.getSpanCount()
                        : position == (HeaderFooterGridLayoutManager.this.getItemCount() - 1) ? HeaderFooterGridLayoutManager.this.getSpanCount()
                        : gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            }
        });
    }
}
