/*
 * Snaps a horizontal linear RecyclerView so that items line up with the left padding edge instead
 * of the center. findSnapView picks the first visible item, except when the last item is fully in
 * view. calculateDistanceToFinalSnap returns the horizontal distance that brings the chosen item's
 * left margin edge to the padding. If more than half of the item has already scrolled past the
 * padding, it returns the distance to the next item instead.
 */
package com.bratatia.beautyshop.page.widget.list;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class LeftSnapHelper extends LinearSnapHelper {
    /**
     * One array reused on every call. Only index 0 is written, so index 1 stays 0 and there is
     * never a vertical snap; callers must not keep the result.
     */
    private int[] out = new int[2];
    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        int snapWidth = layoutManager.getDecoratedMeasuredWidth(targetView) + params.leftMargin + params.rightMargin;
        int left = layoutManager.getDecoratedLeft(targetView) - params.leftMargin;
        int layoutLeft = layoutManager.getPaddingLeft();
        if (left >= layoutLeft) {
            out[0] = left-layoutLeft;
        } else {
            // Example with padding 16 and snapWidth 100. At left -70, 16+70 = 86 > 50, so out =
            // -70+100-16 = 14 and the list moves on to the next item. At left -20, 36 <= 50, so
            // out = -36 and the list pulls back to this item.
            if(layoutLeft - left > snapWidth/2) {
                out[0] = left+snapWidth-layoutLeft;
            }else {
                out[0] = left-layoutLeft;
            }
        }

        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            View firstView = linearLayoutManager.findViewByPosition(firstPosition);
            View lastView = linearLayoutManager.findViewByPosition(lastPosition);
            if (lastView == null) {
                // With no last view, the first view is returned, and it may be null too.
                return firstView;
            }

            RecyclerView parent = (RecyclerView) lastView.getParent();

            // At the end of the list, with the last item fully inside the right padding, the last
            // view is picked instead of the first visible one. This relies on the parent being the
            // RecyclerView that has an adapter.
            if (lastPosition == parent.getAdapter().getItemCount() - 1
                    && lastView.getRight() <= parent.getWidth() - parent.getPaddingRight()) {
                return  lastView;
            } else {
                return  firstView;
            }
        }
        // Layout managers that are not linear get null, so they never snap.
        return null;
    }
}
