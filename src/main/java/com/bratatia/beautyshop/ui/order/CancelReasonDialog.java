/*
 * Shows a dialog listing refund reasons and reports the tapped reason's index to a caller-supplied
 * listener before closing. The list and listener are taken in the constructor and bound in
 * onCreate through initView, so both must be passed before the dialog is shown.
 */
package com.bratatia.beautyshop.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.OrderModel;

import java.util.List;

public class CancelReasonDialog extends Dialog {
    private ListView mListView;
    private CancelReasonAdapter mAdapter;
    private OnConfirmListener mConfirmListener;
    private List<OrderModel.RefundReason> mReasons;

    public CancelReasonDialog(Context context, List<OrderModel.RefundReason> reasons, OnConfirmListener onConfirmListener) {
        super(context, R.style.alert_dialog);
        mConfirmListener = onConfirmListener;
        mReasons = reasons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_reason);
        initView();
    }

    private void initView() {
        this.mListView = (ListView) findViewById(R.id.lv_reason);
        this.mAdapter = new CancelReasonAdapter(getContext());

        // With a null or empty list, no adapter or click listener is attached, so the list stays
        // blank and nothing can be confirmed.
        if (mReasons == null || mReasons.isEmpty()) {
            return;
        }

        this.mAdapter.setData(mReasons);
        this.mListView.setAdapter(mAdapter);
        this.mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mConfirmListener != null) {
                // The position indexes the same list the caller passed in, so the caller can look
                // up the chosen reason there.
                this.mConfirmListener.onConfirm(position);
            }
            dismiss();
        });

    }

    public interface OnConfirmListener {
        void onConfirm(int position);
    }
}
