/*
 * Fills the payment-success layout from an OrderModel.Order stored on the adapter under
 * "tag_data_pay_success", not from the bound item. renderView passes the order's receiver info to
 * updateAddress, and its order info plus vOrder flag to updatePrice. With no tag set, nothing is
 * bound. updateAddress shows or hides the address block, and updatePrice writes the total and
 * wires up the order-detail and main-page buttons.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.order.OrderDetailActivity;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class PaySuccessHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public PaySuccessHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_pay_success;
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem bean, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> mListActionListener) {
        Object tag = adapter.getTag("tag_data_pay_success");

        if (tag != null) {
            // The tag must hold an OrderModel.Order; any other object makes this cast fail.
            OrderModel.Order mOrder = (OrderModel.Order) tag;
            updateAddress(mOrder.receiver_info());
            updatePrice(mOrder.order_info(), mOrder.vOrder());
        }
    }

    private void updateAddress(OrderModel.ReceiverInfo receiverInfo) {
        if (receiverInfo != null) {
            // layout_address is shown only when receiver info exists. Its texts are filled from
            // that info.
            mHelper.setVisible(true, R.id.layout_address);
            // The receiver name is requested with an argument of 16.
            mHelper.setText(R.id.tv_name, receiverInfo.reciver_name(16));

            mHelper.setText(R.id.tv_phone, receiverInfo.phone());
            mHelper.setText(R.id.tv_address, receiverInfo.address());
            mHelper.setInVisible(true, R.id.iv_forward);
        } else {
            mHelper.setVisible(false, R.id.layout_address);

            Macro.debugMode(() -> ToastEx.show("receiverInfo为空!"));
        }
    }

    private void updatePrice(OrderModel.OrderInfo orderInfo, boolean showJump) {
        if (orderInfo != null) {
            double payCash = orderInfo.pay_cash();

            // The pay cash amount goes through PriceUtil.getPricePreFix, is converted to a string
            // and styled by FunctorHelper.priceColor, and then the label prefix is attached.
            mHelper.setText(R.id.price_info,
                    "总价: " + FunctorHelper.priceColor(String.valueOf(PriceUtil.getPricePreFix(payCash)))
            );

            // showJump is the order's vOrder flag and is passed, together with the pay_sn value,
            // to the order detail page. Without order info, neither button gets a handler.
            mHelper.setClick(R.id.btn_order_detail, view ->
                    OrderDetailActivity.Open(orderInfo.pay_sn(), showJump));

            mHelper.setClick(R.id.btn_main, view ->
                    MainActivity.Open());
        } else {
            Macro.debugMode(() -> ToastEx.show("orderInfo为空!"));
        }
    }
}
