/*
 * Holds the view holders that render parts of an order: receiver address, invoice and order info,
 * price breakdown, and a row for a goods summary. The first three extend MultiStyle.ViewHolder and
 * leave the generic proxy-based initView empty. Instead, callers use a typed initView overload
 * that writes straight into the inflated layout through mHelper. The PayList classes work on an
 * existing convertView and keep the current goods in a view tag, so a row click can open its
 * detail page.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.BSClipboardManager;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.goods.GoodsDetailActivity;
import com.squareup.picasso.Picasso;

public class OrderHolder {
	public static class Address extends MultiStyle.ViewHolder {
		public Address(Context context, ViewGroup parent) {
			super(context, parent);
		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_pay_address;
		}

		@Override
		public void clearView() {
			// Sets the same visibility as initView, so a cleared holder keeps the arrow hidden and
			// the divider shown.
			switchVisible();
			mHelper.setText(R.id.tv_name, "");
			mHelper.setText(R.id.tv_phone, "");
			mHelper.setText(R.id.tv_address, "");
		}

		@Override
		public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {

		}

		public void initView(OrderModel.ReceiverInfo receiverInfo) {
			// With a null receiver nothing is set, and the layout keeps whatever text and
			// visibility it already had.
			if (receiverInfo != null) {
				switchVisible();
				mHelper.setText(R.id.tv_name, receiverInfo.reciver_name());
				mHelper.setText(R.id.tv_phone, receiverInfo.phone());
				mHelper.setText(R.id.tv_address, receiverInfo.address());
			}
		}

		private void switchVisible() {
			// Hides the forward arrow and shows the bottom divider.
			mHelper.setVisible(false, R.id.iv_forward);
			mHelper.setVisible(true, R.id.address_bottom_divider);
		}
	}

	public static class Invoice extends MultiStyle.ViewHolder {
		public Invoice(Context context, ViewGroup parent) {
			super(context, parent);
		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_order_invoice;
		}

		@Override
		public void clearView() {
			mHelper.clearText(R.id.tv_invoice_content, R.id.tv_order_sn, R.id.tv_order_time, R.id.tv_payment);
			mHelper.clearClick(R.id.bt_copy, R.id.id_service_bar);
		}

		@Override
		public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {
		}

		public void initView(String invoiceContent, OrderModel.OrderInfo orderInfo, boolean showDetail) {
			// With showDetail false, the invoice title and content rows are hidden and the invoice
			// text is ignored.
			if (showDetail) {
				// An empty or null invoice string is replaced by the fixed fallback text.
				mHelper.setText(R.id.tv_invoice_content, TextUtils.isEmpty(invoiceContent) ? "不需要发票" : invoiceContent);
			} else {
				mHelper.setVisible(false, R.id.tv_invoice_title, R.id.tv_invoice_content);
			}
			// The label and two blanks are part of the text, so the copy button copies them along
			// with the serial.
			mHelper.setText(R.id.tv_order_sn, "订单编号:" + FunctorHelper.addBlank(2) + orderInfo.order_sn());
			mHelper.setText(R.id.tv_order_time, "下单时间:" + FunctorHelper.addBlank(2) + FunctorHelper.realTimeLong(orderInfo.add_time()));
			mHelper.setText(R.id.tv_payment, orderInfo.payment_desc());
			// Both clickable views share one listener, and onClick tells them apart by view id.
			mHelper.setClick(view -> {
				onClick(view);
			}, R.id.bt_copy, R.id.id_service_bar);
		}

		private void onClick(View view) {
			switch (view.getId()) {
				case R.id.id_service_bar:
					FunctorHelper.callService(mContext);
					break;
				case R.id.bt_copy:
					// Reads the shown text back from the view instead of keeping the order serial
					// in a field.
					String content = ((TextView) mHelper.getView(R.id.tv_order_sn)).getText().toString();
					BSClipboardManager.copyDataToClipboard(content, mContext);
					break;
			}
		}
	}

	public static class Price extends MultiStyle.ViewHolder {
		public Price(Context context, ViewGroup parent) {
			super(context, parent);
		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_order_price_detail;
		}

		@Override
		public void clearView() {
			mHelper.clearText(R.id.tv_goods_amount, R.id.tv_freight, R.id.tv_bonus_reduce, R.id.tv_full_title, R.id.tv_full_discount, R.id.tv_pay_cash);
		}

		@Override
		public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {

		}

		public void initView(OrderModel.OrderInfo orderInfo) {
			mHelper.setText(R.id.tv_goods_amount, PriceUtil.getUnitPrice(orderInfo.goods_amount()));
			// Freight is shown with a plus prefix, while the deposit amount and the full-price
			// discount below get a minus prefix. Each amount is formatted by
			// PriceUtil.getUnitPrice.
			mHelper.setText(R.id.tv_freight, "+  " + PriceUtil.getUnitPrice(orderInfo.shipping_fee()));
			mHelper.setText(R.id.tv_bonus_reduce, "-  " + PriceUtil.getUnitPrice(orderInfo.pd_amount()));
			mHelper.setText(R.id.tv_full_title, orderInfo.full_desc());
			mHelper.setText(R.id.tv_full_discount, "-  " + PriceUtil.getUnitPrice(orderInfo.full_discount()));
			mHelper.setText(R.id.tv_pay_cash, PriceUtil.getUnitPrice(orderInfo.pay_cash()));
		}
	}

	public static class PayList {

		/**
		 * Wraps an existing row view. refresh is a no-op hook that subclasses override to bind a
		 * goods summary at a position.
		 */
		public static class Base {
			protected View mConvertView;

			protected Base(View convertView) {
				mConvertView = convertView;
			}

			public void refresh(Goods.Summary goods, int position) {
			}
		}

		public static class ActNoneBase extends Base {

			private TextView mQueHuo;
			private ImageView mGoodsIcon;
			private ImageView mBonusIcon;
			private TextView mUnitPrice;
			private TextView mMarketPrice;
			private TextView mGoodsLabel;
			private TextView mGoodsDesc;
			private TextView mGoodsNum;

			protected ActNoneBase(View convertView) {
				super(convertView);
				mQueHuo = (TextView) convertView.findViewById(R.id.quehuo);
				mGoodsIcon = (ImageView) convertView.findViewById(R.id.goodsIcon);
				mBonusIcon = (ImageView) convertView.findViewById(R.id.bonus_icon);
				mUnitPrice = (TextView) convertView.findViewById(R.id.tv_good_price_common);
				mMarketPrice = (TextView) convertView.findViewById(R.id.tv_good_price_before_common);
				mGoodsLabel = (TextView) convertView.findViewById(R.id.goodsLabel);
				mGoodsDesc = (TextView) convertView.findViewById(R.id.goodsDesc);
				mGoodsNum = (TextView) convertView.findViewById(R.id.goods_num);

				// The quantity view is forced visible once here, because refresh only sets its
				// text.
				mGoodsNum.setVisibility(View.VISIBLE);

				// The row click reads its goods from the tag that setPos stores, so refresh must
				// have run before the first click.
				convertView.setOnClickListener(v -> {
					onClick(v);
				});
			}

			@Override
			public void refresh(Goods.Summary goods, int position) {
				super.refresh(goods, position);

				//商品图片
				Picasso.with(mGoodsIcon.getContext()).load(goods.image_url()).fit().into(mGoodsIcon);
				// 商品名称
				mGoodsLabel.setText(goods.name());
				// 当前价格
				mUnitPrice.setText(goods.isNormal() ? PriceUtil.getUnitPriceWithout(goods.price_buy()) : PriceUtil.getUnitPrice(goods.price_buy()));
				// 市场价格
				mMarketPrice.setText("专柜价  " + PriceUtil.getUnitPriceWithout(goods.price()));
				// 缺货
				mQueHuo.setVisibility(goods.has_storage() ? View.GONE : View.VISIBLE);

				// 商品描述
				mGoodsDesc.setText(goods.spec());
				// For a buy_num of 3 this shows "x", a tab, then "3".
				mGoodsNum.setText("x\t" + goods.buy_num());

				// 设置位置
				setPos(goods);

				// Normal goods show the bonus icon, and their unit price uses getUnitPriceWithout
				// instead of getUnitPrice.
				mBonusIcon.setVisibility(goods.isNormal() ? View.VISIBLE : View.GONE);
			}

			private void setPos(Goods.Summary goods) {
				// The icon's tag holds the summary bound most recently, so a recycled row opens
				// the goods it currently shows.
				mGoodsIcon.setTag(goods);
			}

			private void onClick(View view) {
				Goods.Summary goods = (Goods.Summary) mGoodsIcon.getTag();
				// Opens the detail page using the ids of the tagged summary.
				GoodsDetailActivity.Open(view.getContext(), goods.goods_id(), goods.common_id());
			}
		}

		public static class ActNone extends ActNoneBase {
			public ActNone(View convertView) {
				super(convertView);
			}

			@Override
			public void refresh(Goods.Summary goods, int position) {
				// Adds nothing to the parent behaviour.
				super.refresh(goods, position);
			}

		}

	}
}
