/*
 * Manages a screen-wide popup that holds a four-column grid of MultiString items, and reports
 * picks and closes to an OnPopupListener. setData fills the adapter and sets the popup height from
 * the item count; showPopup opens it at the anchor's vertical screen position. The adapter's "pos"
 * tag holds the selected index, which AnchorHolder reads when binding cells. Popup clicks and
 * setCurrentItem calls from outside both update it. Every close that goes through dismiss also
 * resets the arrow and notifies the listener.
 */
package com.bratatia.beautyshop.page.widget.anchor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

public class PopupWindowManager {

    public interface OnPopupListener {
        void onItemSelected(int index);
        void dismiss();
    }

    private MultiStyleAdapter<MultiString> mPopAdapter;
    private PopupWindow mPopView;
    private ImageView mPopBack;
    private Context mContext;

    private Context getContext() {
        return mContext;
    }

    private OnPopupListener mListener;

    public PopupWindowManager(Context context, OnPopupListener listener) {
        mContext = context;
        mListener = listener;
        configPopView();
    }

    @SuppressLint("InflateParams")
    private void configPopView() {
        mPopView = new PopupWindow(getContext()) {
            // The override sends closes from any source through resetBack, so the listener always
            // learns that the popup has closed.
            @Override
            public void dismiss() {
                resetBack();
                super.dismiss();
            }
        };

        mPopView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.anchor_pop, null);
        mPopView.setContentView(contentView);
        // This replaces the earlier WRAP_CONTENT width with the full screen width. The height
        // stays WRAP_CONTENT until initPopData sets an explicit value.
        mPopView.setWidth(DeviceUtil.getScreenWidth(getContext()));
        mPopView.setOutsideTouchable(false);
        // Being focusable lets the popup take key events, so the back key closes it instead of
        // reaching the screen below.
        mPopView.setFocusable(true);

        RecyclerView recyclerView = (RecyclerView) mPopView.getContentView().findViewById(R.id.recycle_view);
        mPopBack = (ImageView) mPopView.getContentView().findViewById(R.id.right_action);
        mPopBack.setOnClickListener(v-> backClick());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        // Four columns, which matches the four-per-row arithmetic in getPopHeight.
        gridLayoutManager.setSpanCount(4);
        recyclerView.setLayoutManager(gridLayoutManager);

        mPopAdapter = new MultiStyleAdapter<>();
        // Starts at 0 so AnchorHolder's int cast has a value before any pick, in line with the tab
        // strip resetting to index 0.
        mPopAdapter.setTag("pos", 0);
        mPopAdapter.setOnClickListener(new MultiStyleHolder.OnActionListener<MultiString>() {
            @Override
            public void onClick(View view, MultiString model, MultiStyleAdapter adapter, Object... payloads) {
                // The item index comes from the click payload.
                int pos = (int) payloads[0];
                mPopAdapter.setTag("pos", pos);
                // Every visible cell is re-bound, so the old highlight clears and the new one
                // shows.
                mPopAdapter.notifyDataSetChanged();
                setCurrentTab(pos);
                // The listener first gets onItemSelected, then dismiss, because closing runs the
                // overridden dismiss.
                backClick();
            }

            @Override
            public void onLongClick(View view, MultiString model, MultiStyleAdapter adapter, Object... payloads) {

            }
        });

        recyclerView.setAdapter(mPopAdapter);
    }

    private void backClick() {
        mPopView.dismiss();
    }

    private void resetBack() {
        rotate(0);
        if(mListener != null) {
            mListener.dismiss();
        }
    }

    private void showPopAtLocation(View parent) {
        rotate(180);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // x is 0 because the popup is as wide as the screen. Its top is placed at the anchor's top
        // on screen, so it covers the tab strip from that line downward.
        mPopView.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1]);
    }

    private void rotate(int degree) {
        mPopBack.animate().rotation(degree).start();
    }

    private void initPopData(List<MultiString> datas) {
        mPopAdapter.getDataSource().clear();
        mPopAdapter.getDataSource().addAll(datas);
        // The height is computed only after the data is replaced, because it depends on the new
        // item count.
        mPopView.setHeight(getPopHeight());
        mPopAdapter.notifyDataSetChanged();
    }

    // Rows of four items plus one row for the header, 40dp each
    private int getPopHeight() {
        int itemNum = mPopAdapter.getDataSource().size();
        // For example, 8 items give 8/4+1 = 3 rows (120dp), 9 items give 9/4+2 = 4 rows (160dp),
        // and an empty list gives 1 row (40dp).
        int rows = itemNum % 4 == 0 ? itemNum / 4 + 1: itemNum / 4 + 2;
        return DeviceUtil.dp2px(getContext(), rows * 40);
    }

    private void setCurrentTab(int index) {
        if(mListener != null) {
            mListener.onItemSelected(index);
        }
    }

    public void setData(List<MultiString> datas) {
        initPopData(datas);
    }

    /**
     * Changes only the highlight and does not call the listener, so a selection that comes from
     * the tab strip is not echoed back to it.
     */
    public void setCurrentItem(int currentTab) {
        mPopAdapter.setTag("pos", currentTab);
        mPopAdapter.notifyDataSetChanged();
    }

    void showPopup(View parent) {
        showPopAtLocation(parent);
    }
}
