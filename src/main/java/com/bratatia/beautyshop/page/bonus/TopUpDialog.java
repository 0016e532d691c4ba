package com.bratatia.beautyshop.page.bonus;

import com.bratatia.base.base.BaseDialog;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.retype.RetTypes;

public class TopUpDialog extends BaseDialog {
    private RetTypes.RBonus.Topupex mTopUpData;
    private OnClickListener mListener;

    @Override
    protected void initView() {
        // setBonusContent must run before the view is built. Otherwise the dialog shows unfilled
        // and the message appears only in debug mode.
        if (mHelper == null || mTopUpData == null) {
            Macro.debugMode(() -> ToastEx.show("空指针!"));
            return;
        }
        mHelper.setText(R.id.title, mTopUpData.title());
        mHelper.setText(R.id.sub_title, mTopUpData.sub_title());
        mHelper.setText(R.id.bonus_total, PriceUtil.getPriceStr(mTopUpData.total_amount()));
        mHelper.setText(R.id.btn_confirm, mTopUpData.btn_title());
        // Confirm passes the server's send flag to the listener, then always dismisses. Cancel
        // dismisses without a callback.
        mHelper.setClick(R.id.btn_confirm, v -> {
            if (mListener != null)
                mListener.onClick(mTopUpData.send());
            dismiss();
        });
        mHelper.setClick(R.id.btn_cancel, v -> dismiss());
    }

    public void setBonusContent(RetTypes.RBonus.Topupex topUpData, OnClickListener listener) {
        mTopUpData = topUpData;
        mListener = listener;
    }

    @Override
    protected String getDialogTag() {
        return "TopUpDialog";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_topup;
    }

    public interface OnClickListener {
        void onClick(boolean isSend);
    }
}
