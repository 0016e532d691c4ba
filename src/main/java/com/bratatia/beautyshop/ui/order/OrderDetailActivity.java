/*
 * Shows one order identified by a pay serial number. init() requests the order with this
 * instance's hash code as the destination code, and the GoodsReturn handler rebuilds the address,
 * goods, price, invoice and action sections from the reply. Each section is a container that is
 * emptied and then filled with a fresh holder, so a repeated reply replaces the content instead of
 * adding to it. A successful ChangeState result triggers the same request again, and the
 * TimerCounter that refreshes the action buttons is stopped in onDestroy.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseExActivity;
import com.bratatia.beautyshop.ui.goods.GoodsDetailActivity;
import com.bratatia.utils.ToastEx;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseExActivity {

	private String mPaySn;
	private TimerCounter mTimerCounter;

	/**
	 * Puts the serial under the "PAY_SN" extra, which init() reads back, and returns whatever
	 * IntentHelper.OpenIntent reports.
	 */
	public static boolean Open(Context context, String pay_sn) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("PAY_SN", pay_sn);
		return IntentHelper.OpenIntent(context, intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_detail_ex;
	}

	@Override
	protected void init() {
		// Must run before requestData(), which sends this value as the order key.
		mPaySn = getIntent().getStringExtra("PAY_SN");
		// Created before the request goes out, because initActions in the reply handler starts
		// this counter.
		mTimerCounter = new TimerCounter();
		requestData();
	}

	private void requestData() {
		// hashCode() tags the request so the reply handler can tell its own responses apart from
		// those meant for other screens.
		Requestor.QOrder.info(mPaySn, hashCode());
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.Refund.GoodsReturn ret) {
		// desCode() returns the same hashCode() that requestData() sent, so only replies to this
		// instance's request get past this check.
		if (ret.dest_code() == desCode()) {
			if (!ret.success()) {
				ToastEx.show(ret.message());
			} else {
				OrderModel.Order order = ret.order();
				if (order != null) {
					OrderModel.ReceiverInfo receiverInfo = order.receiver_info();
					List<OrderModel.OrderGoods> goods = order.goods();
					OrderModel.OrderInfo orderInfo = order.order_info();
					initAddressData(receiverInfo);
					// Each section is built from the same order object, and the order serial is
					// taken from the order info and passed to the goods rows.
					initGoodsData(orderInfo.order_sn(), goods);
					initPriceData(orderInfo);
					initInvoiceData(orderInfo, ret.order().invoice().inv_content());
					initActions(order);
				}
			}
		}
	}

	private void initAddressData(OrderModel.ReceiverInfo receiverInfo) {
		LinearLayout addressContainer = (LinearLayout) mHelper.getView(R.id.address_container);
		// Clearing first keeps a reload from stacking a second address block under the old one.
		addressContainer.removeAllViews();
		OrderHolder.Address address = new OrderHolder.Address(this, addressContainer);
		address.initView(receiverInfo);
		addressContainer.addView(address.getContentView());
	}

	private void initGoodsData(String order_sn, List<OrderModel.OrderGoods> goods) {
		LinearLayout goodsContainer = (LinearLayout) mHelper.getView(R.id.goods_container);
		goodsContainer.removeAllViews();
		int size = goods.size();
		for (int i = 0; i < size; i++) {
			final OrderModel.OrderGoods item = goods.get(i);
			OrderUI.OrderGoodHolder goodsHolder = new OrderUI.OrderGoodHolder(this, goodsContainer);
			goodsHolder.initView(order_sn, item);
			// For three goods, indexes 0 and 1 get switchDetail() and index 2 gets
			// switchDetailLast(), so only the last row uses the other style. A single item is
			// treated as the last.
			if (i != size - 1) {
				goodsHolder.switchDetail();
			} else {
				goodsHolder.switchDetailLast();
			}
			View contentView = goodsHolder.getContentView();
			// item is final per iteration, so each row opens the detail page for its own goods_id
			// and common_id.
			contentView.setOnClickListener(v -> {
				GoodsDetailActivity.Open(this, item.goods_id(), item.common_id());
			});
			goodsContainer.addView(contentView);
		}
	}

	private void initPriceData(OrderModel.OrderInfo orderInfo) {
		LinearLayout priceContainer = (LinearLayout) mHelper.getView(R.id.price_container);
		priceContainer.removeAllViews();
		OrderHolder.Price price = new OrderHolder.Price(this, priceContainer);
		price.initView(orderInfo);
		priceContainer.addView(price.getContentView());
	}

	private void initInvoiceData(OrderModel.OrderInfo orderInfo, String invoiceContent) {
		LinearLayout invoiceContainer = (LinearLayout) mHelper.getView(R.id.invoice_container);
		invoiceContainer.removeAllViews();
		OrderHolder.Invoice invoice = new OrderHolder.Invoice(this, invoiceContainer);
		// Passing true shows the invoice content line, or the fallback text when the content is
		// empty.
		invoice.initView(invoiceContent, orderInfo, true);
		invoiceContainer.addView(invoice.getContentView());
	}

	private void initActions(final OrderModel.Order order) {
		LinearLayout actionsContainer = (LinearLayout) mHelper.getView(R.id.actions_container);
		actionsContainer.removeAllViews();
		final OrderUI.OrderActionsHolder actions = new OrderUI.OrderActionsHolder(this, actionsContainer);
		// The holder is cleared and the money tips are hidden before it is filled from the order.
		actions.clearView();
		actions.hideMoneyTips();
		actions.initView(order);
		actionsContainer.addView(actions.getContentView());
		// Each time the counter fires, the action holder is cleared and rebuilt from the same
		// order object, with no new request.
		mTimerCounter.startTimeCounter(() -> {
			actions.clearView();
			actions.initView(order);
		});
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.ROrder.ChangeState ret) {
		if (!ret.success()) {
			ToastEx.show(ret.message());
		} else {
			// A successful state change reloads the order so every section shows the new state. A
			// failure only shows the message.
			requestData();
		}
	}

	@Override
	public void onDestroy() {
		// Stopped before super.onDestroy() so the callback stops rebuilding views for a screen
		// that is going away.
		mTimerCounter.stopTimeCounter();
		super.onDestroy();
	}

	private int desCode() {
		return hashCode();
	}
}
