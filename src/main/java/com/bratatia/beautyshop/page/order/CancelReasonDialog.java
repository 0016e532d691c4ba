/*
 * Dialog listing refund reasons for cancelling an order; tapping a row reports its position to the
 * listener and then dismisses the dialog. setCancelReason may run before or after initView,
 * because both paths feed the same mReasons list into the adapter.
 */
package com.bratatia.beautyshop.page.order;

import android.widget.ListView;

import com.bratatia.base.base.BaseDialog;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.OrderModel;

import java.util.List;

public class CancelReasonDialog extends BaseDialog {
    private CancelReasonAdapter mAdapter;
    private List<OrderModel.RefundReason> mReasons;
    private OnConfirmListener mConfirmListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cancel_reason;
    }

    @Override
    protected String getDialogTag() {
        return "CancelReasonDialog";
    }

    @Override
    protected void initView() {
        // The adapter gets the mReasons reference held when the view is built; setCancelReason
        // hands any later list to the adapter.
        mAdapter = new CancelReasonAdapter(getContext());
        mAdapter.setData(mReasons);
        ListView listView = mHelper.getView(R.id.lv_reason);
        listView.setAdapter(mAdapter);
        // The position passed on is the row index into the list given to setCancelReason, so the
        // listener maps it back to a reason itself. The dialog closes even when no listener is
        // set.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mConfirmListener != null){
                mConfirmListener.onConfirm(position);
            }
            dismiss();
        });
    }

    public void setCancelReason(List<OrderModel.RefundReason> reasons,
                                OnConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
        mReasons = reasons;
        if (mAdapter != null) {
            mAdapter.setData(mReasons);
            // The refresh is needed because the adapter only holds the list reference, and the
            // ListView would otherwise keep the old row count.
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int position);
    }
}
