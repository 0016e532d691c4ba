package com.bratatia.beautyshop.page.article.upload.other;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * Long-press drag of the rows whose holder implements other.ItemTouchHelper, up and down only,
 * never onto the other rows (cover, add entry). No swipe.
 */
public class SimpleItemTouchHelperCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof ItemTouchHelper)) {
            return 0;
        }
        int dragFlags = android.support.v7.widget.helper.ItemTouchHelper.UP
                | android.support.v7.widget.helper.ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        if (!(target instanceof ItemTouchHelper)) {
            return false;
        }
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != android.support.v7.widget.helper.ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof ItemTouchHelper) {
            ((ItemTouchHelper) viewHolder).onItemSelected();
            mAdapter.onDragBegin();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelper) {
            ((ItemTouchHelper) viewHolder).onItemClear();
            mAdapter.onDragOver();
        }
    }
}
