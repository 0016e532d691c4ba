/*
 * Holds the views for the pay and order screens. PayGoods draws one goods line on the confirm page
 * from a display item and PayProxy. Address shows an order's receiver, and Invoice shows the
 * invoice, order number, time, payment and service actions. Each is filled by its own initView,
 * since renderView is empty in all three. Address and Invoice reset their text, and Invoice its
 * clicks, in clearView.
 */
package com.bratatia.beautyshop.page.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.BlItem;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.PayModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.refs.proxy.PayProxy;
import com.bratatia.beautyshop.page.widget.ItemDivider;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

public class PayUI {

    @Holder
    public static class PayGoods extends ViewHolderWithHelper<Object> {

        public PayGoods(View itemView) {
            super(itemView);
        }

        public void initView(SpecialBlock.DisplayItem displayItem, PayProxy payProxy, boolean end) {
            PayModel.PayGoods payGoods = (PayModel.PayGoods) displayItem.getBlock();
            // View type 0 is a plain goods line priced by goods id. Any other type holds a BlItem,
            // priced by the bl_id and the item's goods id. The count always comes from
            // payGoods.num.
            if (displayItem.getViewTypeId() == 0) {
                int goods_id = payGoods.goods_id();
                int goodsNum = payGoods.num();
                initView(payProxy.summary(goods_id), goodsNum, payProxy.goods_price_str(goods_id), end);
            } else {
                BlItem blItem = (BlItem) displayItem.getContentItem();
                int goods_id = blItem.goods_id();
                int goodsNum = payGoods.num();
                String bl_item_price_str = payProxy.bl_item_price_str(payGoods.bl_id(), goods_id);
                initView(payProxy.summary(goods_id), goodsNum, bl_item_price_str, end);
            }
        }

        private void initView(Goods.Summary summary, int goodsNum, String priceStr, boolean end) {
            // A missing summary leaves the holder unfilled, and the toast shows only in debug
            // mode.
            if (summary == null) {
                Macro.debugMode(() -> ToastEx.show("Summary没找到!"));
                return;
            }

            mHelper.setImage(R.id.goodsIcon, summary.image_url());
            mHelper.setText(R.id.goodsName, summary.name());
            FunctorHelper.goodsNotifyTip(summary, mHelper.getView(R.id.quehuo));
            mHelper.setText(R.id.goodsSku, summary.multiSpec());
            // The last line in the list hides its bottom divider.
            mHelper.setVisible(!end, R.id.divider_bottom);
            mHelper.setText(R.id.goodsPriceBefore, summary.marketPriceTipPayConfirm());
            // For example, a count of 3 gives "x", one blank, then "3".
            mHelper.setText(R.id.goods_num, "x" + FunctorHelper.addBlank(1) + goodsNum);
            // Tapping the line opens the goods detail for the summary's goods id.
            mHelper.setContentClick(v -> GoodsDetailActivity.Open(summary.goods_id()));
        }

        @Override
        public void clearView() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_pay_common_info;
        }

        @Override
        public void renderView(MultiStyleAdapter _this, Object data, List<Object> typeList, MultiStyleHolder.OnActionListener<Object> onActionListener) {
        }
    }

    @Holder
    public static class Address extends ViewHolderWithHelper<Object> {


        public Address(View itemView) {
            super(itemView);
        }


        @Override
        public void renderView(MultiStyleAdapter _this, Object data, List<Object> typeList, MultiStyleHolder.OnActionListener<Object> onActionListener) {

        }

        @Override
        public void clearView() {
            // clearView and initView both call switchVisible, so the forward icon is set the same
            // way whether the holder is reset or filled.
            switchVisible();
            mHelper.clearText(R.id.tv_name, R.id.tv_phone, R.id.tv_address);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_address;
        }

        public void initView(OrderModel.ReceiverInfo receiverInfo) {
            // A null receiver leaves the earlier text in place.
            if (receiverInfo == null) {
                return;
            }
            switchVisible();
            mHelper.setText(R.id.tv_name, receiverInfo.reciver_name(17));
            mHelper.setText(R.id.tv_phone, receiverInfo.phone());
            mHelper.setText(R.id.tv_address, receiverInfo.address());
        }

        private void switchVisible() {
            mHelper.setInVisible(false, R.id.iv_forward);
        }
    }

    @Holder
    public static class Invoice extends ViewHolderWithHelper<OrderModel.OrderInfo> {

        public Invoice(View itemView) {
            super(itemView);
        }

        @Override
        public void renderView(MultiStyleAdapter _this, OrderModel.OrderInfo data, List<Object> typeList, MultiStyleHolder.OnActionListener<OrderModel.OrderInfo> onActionListener) {

        }

        @Override
        public void clearView() {
            mHelper.clearText(R.id.tv_invoice_content, R.id.tv_order_sn, R.id.tv_order_time, R.id.tv_payment);
            mHelper.clearClick(R.id.bt_copy, R.id.id_service_bar, R.id.id_service_online);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_invoice;
        }

        public void initView(String contentStr, OrderModel.OrderInfo orderInfo, MultiStyleHolder.OnActionListener<OrderModel.OrderInfo> onActionListener, boolean refund) {
            // Only refund pages show the invoice content, with "不需要发票" when it is empty; other
            // pages hide both the invoice title and the content.
            if (refund) {
                mHelper.setText(R.id.tv_invoice_content, TextUtils.isEmpty(contentStr) ? "不需要发票" : contentStr);
            } else {
                mHelper.setVisible(false, R.id.tv_invoice_title, R.id.tv_invoice_content);
            }
            // The label and the value are separated by two blanks from addBlank.
            mHelper.setText(R.id.tv_order_sn, "订单编号:" + FunctorHelper.addBlank(2) + orderInfo.order_sn());
            mHelper.setText(R.id.tv_order_time, "下单时间:" + FunctorHelper.addBlank(2) + DateUtil.formatTime1(orderInfo.add_time()));
            mHelper.setText(R.id.tv_payment, orderInfo.payment_desc());

            ((ItemDivider) mHelper.getView(R.id.id_service_bar)).setTitleRight(FunctorHelper.getAppMobile(mContext));
            // With no listener, no click handlers are set; clearView removes any that were set.
            if (onActionListener != null) {
                // The sn is taken from the order itself, so the copied string has none of the
                // prefix and blanks set above.
                String order_sn = String.valueOf(orderInfo.order_sn());
                mHelper.setClick(R.id.bt_copy, v -> BlockListFragment.onClickNoAdapter(onActionListener, PartialClick.create("order_copy_sn"), order_sn));
                // Each tap forwards a PartialClick with a named action to the listener, and only
                // the copy action also passes the sn.
                mHelper.setClick(R.id.id_service_bar, v -> BlockListFragment.onClickNoAdapter(onActionListener, PartialClick.create("order_service_call")));
                mHelper.setClick(R.id.id_service_online, v -> BlockListFragment.onClickNoAdapter(onActionListener, PartialClick.create("order_service_online")));
            }
        }
    }

}
