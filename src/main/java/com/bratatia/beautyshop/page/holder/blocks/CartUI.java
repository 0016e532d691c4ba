/*
 * Holds the row holders for the shopping cart list: an empty-cart row, limited-time and group-buy
 * tip rows whose text is refreshed by a timer, gift rows, title/value tip rows, and rows for
 * bundles and normal goods. Most holders cast the adapter to BlockListFragment.BlockAdapter to
 * reach the repository's BlockListMeta. They find the cart item by the DisplayItem's block number,
 * then look up summaries, bundles and promotions by id. Selection state comes from the CartProxyEx
 * stored on the adapter under "proxy_cart". No holder acts on a tap itself: each becomes a
 * PartialClick action name plus an int, forwarded through the listener by BlockListFragment.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;
import android.widget.TextView;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.ViewHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.BlItem;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.Gift;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.bratatia.beautyshop.page.refs.proxy.CartProxyEx;
import com.bratatia.beautyshop.page.widget.ModifyNumber;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

public class CartUI {
	/**
	 * Sends a tap to BlockListFragment.onClickNoAdapter. The int is the cart block number for
	 * select and quantity actions, a goods id for "goods_detail", and 0 for the empty cart's
	 * "main_page" action.
	 */
	private static void onClick(MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener, PartialClick ui, int block) {
		BlockListFragment.onClickNoAdapter(listener, ui, block);
	}

	/**
	 * Sends a long press on a cart row, identified by its block number, to
	 * BlockListFragment.onLongClickForUnify. The holders' lambdas return true after calling it, so
	 * Android treats the long press as consumed.
	 */
	private static void onLongClick(MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener, int block) {
		BlockListFragment.onLongClickForUnify(listener, block);
	}

	// Bundled goods show a fixed count instead of the number editor.
	private static void bundlingItem(ViewHelper holder, boolean bundling) {
		// A null helper leaves the row untouched instead of throwing.
		if (holder == null) {
			return;
		}

		// BundlingGoodsSel and GoodsNormalHolder share widget_cart_common_info_ex, so both set the
		// two visibilities explicitly. A view that last showed bundled goods gets its number
		// editor back when it is rebound as normal goods.
		holder.setVisible(!bundling, R.id.modifyNum);
		holder.setVisible(bundling, R.id.goods_num);
	}

	@Holder
	public static class CartEmptyHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

		public CartEmptyHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			// The only action of the empty-cart row: see_more sends "main_page" with 0 as its
			// number.
			mHelper.setClick(R.id.see_more, v -> onClick(listener, PartialClick.create("main_page"), 0));
		}

		@Override
		public void clearView() {

		}

		@Override
		public int getLayoutId() {
			return R.layout.holder_cart_empty;
		}
	}

	@Holder
	public static class LimitTimeTip extends ViewHolderWithHelper<SpecialBlock.DisplayItem> implements TimerCounter.OnTimerUpdateListener {

		/**
		 * -1 means no render has stored a price yet, and onTimerUpdate skips redrawing until then.
		 */
		private double price = -1;
		/**
		 * Kept with price so timer ticks can rebuild the text without the adapter.
		 */
		private int endTime;

		public LimitTimeTip(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			// Here the block slot of the DisplayItem holds the cart block number and the content
			// slot holds the limited-time promotion id; both are cast to int.
			BlockListFragment.BlockAdapter ad = (BlockListFragment.BlockAdapter) adapter;
			BlockListMeta listMeta = ad.getRepository().getBlockMeta();
			CartModel.CartItem cartItem = listMeta.cart((int) item.getBlock());
			Goods.Summary summary = listMeta.summary(cartItem.goods_id());
			Goods.Limitime limitime = listMeta.limitime((int) item.getContentItem());
			// Missing promotion or summary data is reported through Macro.debugMode, and the row
			// is left unbound.
			if (null == limitime || null == summary) {
				Macro.debugMode(() -> ToastEx.show("LimitTime或者Summary没找到!"));
				return;
			}

			mHelper.setText(R.id.act_title, "限时特价");
			price = summary.price();
			endTime = limitime.end_time();
			// The text is drawn at once, then this holder is passed to TimerCounter as its
			// OnTimerUpdateListener so later onTimerUpdate calls redraw from the cached price and
			// end time.
			setContent(price, endTime);
			TimerCounter.setHolderTimer(mHelper, this);
		}

		private void setContent(double price, long endTime) {
			// FunctorHelper.getLimitTimeTip builds the line from the end time and the summary
			// price.
			mHelper.setText(R.id.act_content, FunctorHelper.getLimitTimeTip(endTime, price));
		}

		@Override
		public void onTimerUpdate() {
			if (price == -1) {
				return;
			}

			setContent(price, endTime);
		}

		@Override
		public void clearView() {

		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_cart_freetip_ex;
		}
	}

	@Holder
	public static class GroupBuyTip extends ViewHolderWithHelper<SpecialBlock.DisplayItem> implements TimerCounter.OnTimerUpdateListener {

		/**
		 * -1 means no group-buy data has been bound yet, so onTimerUpdate does nothing until a
		 * render succeeds.
		 */
		private int storage = -1;
		private int limitNum;
		private int endTime;

		public GroupBuyTip(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			BlockListFragment.BlockAdapter ad = (BlockListFragment.BlockAdapter) adapter;
			BlockListMeta listMeta = ad.getRepository().getBlockMeta();
			// The content slot carries the group-buy id here; the block slot carries the cart
			// block number.
			int gb = (int) item.getContentItem();
			CartModel.CartItem cartItem = listMeta.cart((int) item.getBlock());
			Goods.Summary summary = listMeta.summary(cartItem.goods_id());
			Goods.Groupbuy groupbuy = listMeta.groupbuy(gb);
			if (null == groupbuy || null == summary) {
				Macro.debugMode(() -> ToastEx.show("GroupBuy或者Summary没找到!"));
				return;
			}

			mHelper.setText(R.id.act_title, "抢购特价");
			storage = summary.storage();
			limitNum = groupbuy.upper_limit();
			endTime = groupbuy.end_time();
			// Stock from the summary, the group-buy upper limit and its end time feed the text,
			// and the same three fields are reused on every timer tick.
			setContent(storage, limitNum, endTime);
			TimerCounter.setHolderTimer(mHelper, this);
		}

		private void setContent(int storage, int limitNum, long endTime) {
			mHelper.setText(R.id.act_content, FunctorHelper.getGroupBuyTip(storage, limitNum, endTime));
		}

		@Override
		public void onTimerUpdate() {
			if (storage == -1) {
				return;
			}

			setContent(storage, limitNum, endTime);
		}

		@Override
		public void clearView() {

		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_cart_freetip_ex;
		}
	}

	@Holder
	public static class CartGift extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

		public CartGift(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			BlockListFragment.BlockAdapter ad = (BlockListFragment.BlockAdapter) adapter;
			BlockListMeta listMeta = ad.getRepository().getBlockMeta();
			CartModel.CartItem cartItem = listMeta.cart((int) item.getBlock());
			int num = cartItem.num();
			// For gift rows the content slot is a Gift object, not an int id.
			Gift gift = (Gift) item.getContentItem();
			int goodId = gift.goods_id();
			Goods.Summary summary = listMeta.summary(goodId);
			if (null == summary) {
				Macro.debugMode(() -> ToastEx.show("Gift没找到!"));
				return;
			}

			// Shows the total gift quantity: the gift amount per unit times the cart quantity, so
			// an amount of 2 with 3 in the cart passes 6 to giftTip.
			mHelper.setText(R.id.tv_gift_name, summary.giftTip(gift.amount() * num));
			// Tapping the name opens the gift goods' detail, sending the gift's goods id rather
			// than the block number.
			mHelper.setClick(R.id.tv_gift_name, v -> onClick(listener, PartialClick.create("goods_detail"), goodId));
		}

		@Override
		public void clearView() {

		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_cart_gift_ex;
		}
	}

	@Holder
	public static class FreeTip extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

		public FreeTip(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			// For this row the block slot carries a CartModel.FreeInfo, so no repository lookup is
			// made, and its title and value are shown as given.
			CartModel.FreeInfo info = (CartModel.FreeInfo) item.getBlock();
			mHelper.setText(R.id.act_title, info.title());
			mHelper.setText(R.id.act_content, info.value());
		}

		@Override
		public void clearView() {

		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_cart_freetip_ex;
		}
	}

	@Holder
	public static class BundlingAction extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

		public BundlingAction(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			BlockListFragment.BlockAdapter ad = (BlockListFragment.BlockAdapter) adapter;
			BlockListMeta listMeta = ad.getRepository().getBlockMeta();
			int block = (int) item.getBlock();
			CartModel.CartItem cartItem = listMeta.cart(block);
			// Only bundle cart items get this price row; for any other item the method returns
			// before binding anything.
			if (!cartItem.is_bl()) {
				return;
			}

			Goods.Bundling bundling = listMeta.bundling(cartItem.bl_id());
			mHelper.setText(R.id.price_info, PriceUtil.getPricePreFix(bundling.bl_price()));
			// The second line joins Macro.MARKET_PRICE_TIP with the bundle's price before
			// bundling, looked up by bundle id.
			mHelper.setText(R.id.price_before, Macro.MARKET_PRICE_TIP() + PriceUtil.getPriceStr(listMeta.bundling_price_before(bundling.bl_id())));

			ModifyNumber modifyNumber = (ModifyNumber) mHelper.getView(R.id.modifyNum);
			modifyNumber.setNum(cartItem.num());
			// Quantity changes for the whole bundle carry the cart block number, so the listener
			// acts on the cart entry and not on a goods id.
			modifyNumber.setAddClickListener(v -> onClick(listener, PartialClick.create("cart_num_add"), block));
			modifyNumber.setReduceClickListener(v -> onClick(listener, PartialClick.create("cart_num_reduce"), block));
			// A long press on view id 0 of the row goes to onLongClick with the block number.
			mHelper.setLongClick(0, v -> {
				onLongClick(listener, block);
				return true;
			});
		}

		@Override
		public void clearView() {

		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_cart_bundling_price_info_ex;
		}
	}

	@Holder
	public static class BundlingGoodsNoSel extends BundlingGoodsSel {

		public BundlingGoodsNoSel(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			super.renderView(adapter, item, payloads, listener);
			// Renders exactly like BundlingGoodsSel, then changes the check view through
			// setInVisible; this is its only difference from the parent.
			mHelper.setInVisible(false, R.id.check);
		}
	}

	@Holder
	public static class BundlingGoodsSel extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

		public BundlingGoodsSel(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			BlockListFragment.BlockAdapter ad = (BlockListFragment.BlockAdapter) adapter;
			BlockListMeta listMeta = ad.getRepository().getBlockMeta();
			// Selection is read from the CartProxyEx stored on the adapter under "proxy_cart",
			// keyed by block number.
			CartProxyEx cartProxy = (CartProxyEx) adapter.getTag("proxy_cart");
			int block = (int) item.getBlock();
			// The content slot is the BlItem for one goods inside the bundle, while the cart item
			// is the bundle entry. So the goods id comes from blItem and the bundle id comes from
			// cartItem.
			BlItem blItem = (BlItem) item.getContentItem();
			CartModel.CartItem cartItem = listMeta.cart(block);
			int num = cartItem.num();
			int goodId = blItem.goods_id();
			int blId = cartItem.bl_id();
			Goods.Summary summary = listMeta.summary(goodId);
			bundlingItem(mHelper, true);
			mHelper.setSelect(cartProxy.selected(block), R.id.check);
			mHelper.setClick(R.id.check, v -> onClick(listener, PartialClick.create("cart_select"), block));
			mHelper.setImage(R.id.goodsIcon, summary.image_url());
			mHelper.setClick(R.id.goodsIcon, v -> onClick(listener, PartialClick.create("goods_detail"), goodId));
			mHelper.setText(R.id.goodsName, summary.name());
			mHelper.setText(R.id.goodsSku, summary.multiSpec());
			// The price is this goods' price within the bundle, looked up by bundle id and goods
			// id, unlike GoodsNormalHolder, which prices by cart id.
			mHelper.setText(R.id.unitPrice, listMeta.bl_item_price_str(blId, goodId));
			mHelper.setText(R.id.goodsPriceBefore, summary.marketPriceTip());
			// The count is the bundle's cart quantity, shown as "x" plus num, e.g. "x2" for two
			// bundles.
			mHelper.setText(R.id.goods_num, "x" + num);
			// FunctorHelper.goodsNotifyTip fills the quehuo text view from the summary.
			FunctorHelper.goodsNotifyTip(summary, (TextView) mHelper.getView(R.id.quehuo));
			mHelper.setLongClick(0, v -> {
				onLongClick(listener, block);
				return true;
			});
		}

		@Override
		public void onViewRecycled() {
			super.onViewRecycled();
			// The icon is cleared on recycle so it does not stay on a view that will be rebound to
			// other goods.
			mHelper.clearImage(R.id.goodsIcon);
		}

		@Override
		public void clearView() {

		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_cart_common_info_ex;
		}
	}

	@Holder
	public static class BundlingTitle extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

		public BundlingTitle(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			BlockListFragment.BlockAdapter ad = (BlockListFragment.BlockAdapter) adapter;
			BlockListMeta listMeta = ad.getRepository().getBlockMeta();
			int block = (int) item.getBlock();
			CartModel.CartItem cartItem = listMeta.cart(block);
			// Only bundle entries get a title; the name comes from the bundle found by its id.
			if (!cartItem.is_bl()) {
				return;
			}

			Goods.Bundling bundling = listMeta.bundling(cartItem.bl_id());
			mHelper.setText(R.id.tv_name, bundling.bl_name());
			mHelper.setLongClick(0, v -> {
				onLongClick(listener, block);
				return true;
			});
		}

		@Override
		public void clearView() {

		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_cart_bundling_title_info;
		}
	}

	@Holder
	public static class GoodsNormalHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

		public GoodsNormalHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
			BlockListFragment.BlockAdapter ad = (BlockListFragment.BlockAdapter) adapter;
			BlockListMeta listMeta = ad.getRepository().getBlockMeta();
			CartProxyEx cartProxy = (CartProxyEx) adapter.getTag("proxy_cart");
			int block = (int) item.getBlock();
			CartModel.CartItem cartItem = listMeta.cart(block);
			int goodId = cartItem.goods_id();
			Goods.Summary summary = listMeta.summary(goodId);
			// Selection state comes from the shared cart proxy, keyed by block number, as in
			// BundlingGoodsSel.
			boolean selected = cartProxy.selected(block);
			// false restores the number editor and hides the fixed count on the shared layout.
			bundlingItem(mHelper, false);
			mHelper.setSelect(selected, R.id.check);
			mHelper.setImage(R.id.goodsIcon, summary.image_url());
			mHelper.setText(R.id.goodsName, summary.name());
			// A normal item's unit price is looked up by its cart id.
			mHelper.setText(R.id.unitPrice, listMeta.cart_unit_price_str(cartItem.cart_id()));
			mHelper.setText(R.id.goodsPriceBefore, summary.marketPriceTip());
			mHelper.setText(R.id.goodsSku, summary.multiSpec());
			int num = cartItem.num();
			ModifyNumber modifyNumber = (ModifyNumber) mHelper.getView(R.id.modifyNum);
			// setNum only shows the current quantity; the add and reduce listeners below report
			// actions with the block number and never change the editor themselves.
			modifyNumber.setNum(num);
			FunctorHelper.goodsNotifyTip(summary, (TextView) mHelper.getView(R.id.quehuo));
			mHelper.setClick(R.id.check, v -> onClick(listener, PartialClick.create("cart_select"), block));
			mHelper.setClick(R.id.goodsIcon, v -> onClick(listener, PartialClick.create("goods_detail"), goodId));
			mHelper.setLongClick(0, v -> {
				onLongClick(listener, block);
				return true;
			});

			modifyNumber.setAddClickListener(v -> onClick(listener, PartialClick.create("cart_num_add"), block));

			modifyNumber.setReduceClickListener(v -> onClick(listener, PartialClick.create("cart_num_reduce"), block));
		}

		@Override
		public void onViewRecycled() {
			super.onViewRecycled();
			mHelper.clearImage(R.id.goodsIcon);
		}

		@Override
		public void clearView() {

		}

		@Override
		public int getLayoutId() {
			return R.layout.widget_cart_common_info_ex;
		}
	}
}
