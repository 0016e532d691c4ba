package com.bratatia.beautyshop.page.bonus;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bratatia.base.base.BaseDialog;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.PriceModel;
import com.bratatia.beautyshop.page.pay.tips.PriceUI;

/**
 * Bottom sheet that lists a price breakdown. init must run before the view is built, because
 * addView reads mPriceModel.
 */
public class PriceDetailDialog extends BaseDialog {
    private PriceModel mPriceModel;
    private OnDismissListener mListener;

    @Override
    protected void initView() {
        addView();
    }

    private void addView() {
        PriceUI.inflateView("type_cart", (LinearLayout) mHelper.getView(R.id.container), mPriceModel, true);
        // The cancel button reports to the listener itself and then clears it, so onDestroyView
        // does not report again; onDestroyView reports when the view is torn down some other way.
        mHelper.setClick(R.id.cancel_button, v -> {
            if (mListener != null)
                mListener.onDismiss();
            mListener = null;
            dismiss();
        });
    }

    /**
     * The listener may be null, and every call site checks for it.
     */
    public void init(PriceModel priceModel, OnDismissListener listener) {
        mPriceModel = priceModel;
        mListener = listener;
    }

    @Override
    public void onDestroyView() {
        if (mListener != null) {
            mListener.onDismiss();
        }
        super.onDestroyView();
    }

    @Override
    protected int animateStyle() {
        return R.style.dialog_add_cart;
    }

    @Override
    protected String getDialogTag() {
        return "PriceDetailDialog";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_price_detail;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int windowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
