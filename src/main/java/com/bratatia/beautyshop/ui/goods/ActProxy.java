/*
 * Caches the activity data that comes with goods, cart and payment responses in maps keyed by
 * their ids, and works out prices from them. BaseProxy fills the four maps through add(GoodsBase)
 * and answers lookups by id. Each subclass first adds its response, then keeps its own view state:
 * the detail page's common info, an ordered list of goods ids, cart entries with selection flags
 * kept sorted by cart id, or the order's address, invoice and payment choices. Price helpers such
 * as goods_price and amount read the shared maps, so a response must be added before prices for
 * its ids are asked for.
 */
package com.bratatia.beautyshop.ui.goods;

import android.util.Pair;

import com.bratatia.beautyshop.model.Address;
import com.bratatia.beautyshop.model.CartModel.CartItem;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.Goods.Bundling;
import com.bratatia.beautyshop.model.Goods.Bundling.bl_item;
import com.bratatia.beautyshop.model.Goods.Groupbuy;
import com.bratatia.beautyshop.model.Goods.Limitime;
import com.bratatia.beautyshop.model.Goods.Summary;
import com.bratatia.beautyshop.model.GoodsCommon.CommonInfo;
import com.bratatia.beautyshop.model.InvoiceModel;
import com.bratatia.beautyshop.model.PayModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.model.SpecialBlock.ContentItem;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.utils.ToastEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActProxy {

	/**
	 * Looks up each of the four kinds of activity record by id; implementations return null when
	 * the id is unknown.
	 */
	public interface IActInfo {
		public Summary summary(int goodsid);

		public Limitime limitime(int limitid);

		public Groupbuy groupbuy(int groupid);

		public Bundling bundling(int bl_id);
	}

	public static class BaseProxy implements IActInfo {

		/**
		 * Goods summaries keyed by goods_id; the other three maps hold limit, group-buy and bundle
		 * records keyed by their own ids. A later record with the same id replaces the earlier
		 * one.
		 */
		protected HashMap<Integer, Summary> mSummaries = new HashMap<Integer, Summary>();
		protected HashMap<Integer, Limitime> mLimits = new HashMap<Integer, Limitime>();
		protected HashMap<Integer, Groupbuy> mBuys = new HashMap<Integer, Groupbuy>();
		protected HashMap<Integer, Bundling> mBundlings = new HashMap<Integer, Bundling>();

		/**
		 * Merges every list carried by the response into the maps. The null-typed second argument
		 * only picks the overload, since lists that differ only in element type erase to the same
		 * signature.
		 */
		protected void add(RetTypes.GoodsBase data) {
			add(data.bundlings(), (Bundling) null);
			add(data.groupbuys(), (Groupbuy) null);
			add(data.limittimes(), (Limitime) null);
			add(data.summarys(), (Summary) null);
		}

		protected void clear() {
			mSummaries.clear();
			mLimits.clear();
			mBundlings.clear();
			mBuys.clear();
		}

		protected void add(List<Summary> summaries, Summary unuse) {
			// A null list adds nothing.
			if (summaries != null) {
				for (Summary item : summaries) {
					mSummaries.put(item.goods_id(), item);
				}
			}
		}

		protected void add(List<Limitime> limits, Limitime unuse) {
			if (null != limits) {
				for (Limitime item : limits) {
					mLimits.put(item.limit_id(), item);
				}
			}
		}

		protected void add(List<Groupbuy> buys, Groupbuy unuse) {
			if (buys != null) {
				for (Groupbuy item : buys) {
					mBuys.put(item.groupbuy_id(), item);
				}
			}
		}

		protected void add(List<Bundling> bundlings, Bundling unuse) {
			if (bundlings != null) {
				for (Bundling item : bundlings) {
					mBundlings.put(item.bl_id(), item);
				}
			}
		}

		@Override
		public Summary summary(int goodsid) {
			return mSummaries.containsKey(goodsid) ? mSummaries.get(goodsid) : null;
		}

		@Override
		public Limitime limitime(int limitid) {
			return mLimits.containsKey(limitid) ? mLimits.get(limitid) : null;
		}

		@Override
		public Groupbuy groupbuy(int groupid) {
			return mBuys.containsKey(groupid) ? mBuys.get(groupid) : null;
		}

		@Override
		public Bundling bundling(int bl_id) {
			return mBundlings.containsKey(bl_id) ? mBundlings.get(bl_id) : null;
		}

		/**
		 * Collects the summaries of a bundle's goods in bundle order and skips goods with no
		 * cached summary; an unknown bundle gives an empty list.
		 */
		public List<Summary> bundlingSummaries(int bl_id) {
			List<Summary> goods_list = new ArrayList<Goods.Summary>();
			Bundling bundling = bundling(bl_id);
			if (bundling == null) {
				return goods_list;
			}

			for (bl_item item : bundling.bl_item()) {
				int goods_id = item.goods_id();
				Summary goods = summary(goods_id);
				if (goods != null) {
					goods_list.add(goods);
				}
			}

			return goods_list;
		}

		/**
		 * Picks the price by the summary's act_type: for 1 the linked group buy's promotion price,
		 * for 2 the summary's own promotion price, otherwise its bonus price. Gives 0 when the
		 * goods is not cached, or when a type-1 goods has no cached group buy.
		 */
		public double goods_price(int goods_id) {
			double price = 0;
			Summary summary = summary(goods_id);
			if (summary != null) {
				// act_type 1: group buy, 2: promotion
				if (summary.act_type() == 1) {
					Groupbuy act = groupbuy(summary.act_id());
					if (act != null) {
						price = act.promotion_price();
					}
				} else if (summary.act_type() == 2) {
					price = summary.promotion_price();
				} else {
					price = summary.bonus_price();
				}
			}
			return price;
		}

		/**
		 * The saving on a bundle is the sum of its goods' list prices minus the bundle price:
		 * goods at 30 and 50 in a bundle priced 70 give 10. An unknown bundle gives 0.
		 */
		public double price_reduce(int bl_id) {
			Bundling bundling = bundling(bl_id);
			if (bundling == null) {
				return 0;
			}

			double priceBefore = bundling_price_before(bl_id);
			return priceBefore - bundling.bl_price();
		}

		/**
		 * Sums summary.price() over the bundle's items and skips null items and goods with no
		 * summary. The bundle id must be cached, because the bundle is not null-checked here.
		 */
		public double bundling_price_before(int bl_id) {
			Bundling bundling = bundling(bl_id);
			List<bl_item> items = bundling.bl_item();
			double priceBefore = 0;
			for (bl_item item : items) {
				if (item != null) {
					Summary summary = summary(item.goods_id());
					if (summary != null) {
						priceBefore += summary.price();
					}
				}
			}
			return priceBefore;
		}
	}

	public static class GoodsDetailProxy extends BaseProxy {
		private CommonInfo mCommonInfo;

		/**
		 * Must run before images, show_goods, common_info or bundling, which all read the common
		 * info set here.
		 */
		public void set_data(RetTypes.RHome.GoodsDetail detail) {
			add(detail);
			mCommonInfo = detail.common_info();
		}

		public List<String> images() {
			return mCommonInfo.images();
		}

		public int show_goods() {
			return mCommonInfo.show_goods();
		}

		public CommonInfo common_info() {
			return mCommonInfo;
		}

		/**
		 * Returns the bundle named by the act_id in the shown goods' summary, or null if no bundle
		 * has that id; the shown goods' summary must be cached.
		 */
		public Bundling bundling() {
			Summary good = summary(show_goods());
			int act_id = good.act_id();
			return bundling(act_id) == null ? null : bundling(act_id);
		}
	}

	public static class GoodsListProxy extends BaseProxy {
		/**
		 * Goods ids in display order. An id that arrives more than once appears more than once
		 * here, while the maps keep one summary per id.
		 */
		ArrayList<Integer> mGoodsList = new ArrayList<Integer>();

		/**
		 * Appends a page of goods, so repeated calls grow the list for paging. Ids are appended
		 * even without a cached summary; getItem then returns null at that position.
		 */
		public void add_data(RetTypes.RHome.GoodsList showGoods) {
			add(showGoods);
			if (showGoods.goods_list() != null) {
				mGoodsList.addAll(showGoods.goods_list());
			}
		}

		/**
		 * Appends the ids of goods items from every block of a special page, but only those with a
		 * cached summary. Integer.valueOf throws NumberFormatException if a goods item's data is
		 * not numeric.
		 */
		public void add_data(RetTypes.RHome.SpecialPage page) {
			add(page);

			for (SpecialBlock block : page.special_list()) {
				for (ContentItem item : block.items()) {
					if (item.is_goods()) {
						int goods_id = Integer.valueOf(item.data());
						Summary summary = summary(goods_id);
						if (summary != null) {
							mGoodsList.add(goods_id);
						}
					}
				}
			}
		}

		public int list_count() {
			return mGoodsList.size();
		}

		/**
		 * Maps a list position to its summary; a position past the end gives null.
		 */
		public Summary getItem(int pos) {
			if (pos >= mGoodsList.size()) {
				return null;
			}

			int goods_id = mGoodsList.get(pos);
			return summary(goods_id);
		}

		@Override
		public void clear() {
			// Empties the id list as well as the shared maps, so a refresh starts from nothing.
			mGoodsList.clear();
			super.clear();
		}
	}

	public static class CartProxy extends BaseProxy {

		/**
		 * One (cart_id, selected) pair per cart entry, kept sorted by cart_id in descending order
		 * so binary search can find an entry. Positions in this list are the positions used by
		 * getItem, click and selected.
		 */
		private ArrayList<Pair<Integer, Boolean>> mCartSelects = new ArrayList<Pair<Integer, Boolean>>();
		private HashMap<Integer, CartItem> mCarts = new HashMap<Integer, CartItem>();

		/**
		 * Sets a new quantity, or for num zero or below removes the entry from both the map and
		 * the selection list; unknown cart ids are ignored.
		 */
		public void edit(int cart_id, int num) {
			if (!mCarts.containsKey(cart_id)) {
				return;
			}

			if (num > 0) {
				CartItem cartItem = mCarts.get(cart_id);
				cartItem.set_num(num);
			} else {
				mCarts.remove(cart_id);
				remove_pos(cart_id, false);
			}
		}

		/**
		 * Orders pairs by cart_id alone, larger ids first, so lookups ignore the selection flag: 9
		 * comes before 5, which comes before 2.
		 */
		private class PosComparator implements Comparator<Pair<Integer, Boolean>> {

			@Override
			public int compare(Pair<Integer, Boolean> lhs, Pair<Integer, Boolean> rhs) {
				// Equality compares intValue because == on two Integer objects would compare
				// references.
				return lhs.first < rhs.first ? 1 : lhs.first.intValue() == rhs.first.intValue() ? 0 : -1;
			}

			@Override
			public boolean equals(Object object) {
				return false;
			}
		}

		/**
		 * Inserts a pair only if its cart_id is not present yet, then re-sorts to keep the
		 * descending order that binary search needs. An existing entry keeps its selection flag.
		 */
		private void add_pos(int cart_id, boolean fSelected) {
			Pair<Integer, Boolean> pos_item = new Pair<Integer, Boolean>(cart_id, fSelected);
			int pos = Collections.binarySearch(mCartSelects, pos_item, new PosComparator());
			if (pos < 0) {
				mCartSelects.add(pos_item);
				Collections.sort(mCartSelects, new PosComparator());
			}
		}

		/**
		 * Finds the entry by cart_id alone, so the flag passed in has no effect.
		 */
		private void remove_pos(int cart_id, boolean fSelected) {
			Pair<Integer, Boolean> pos_item = new Pair<Integer, Boolean>(cart_id, fSelected);
			int pos = Collections.binarySearch(mCartSelects, pos_item, new PosComparator());
			if (pos >= 0) {
				mCartSelects.remove(pos);
			}
		}

		/**
		 * Adds each cart entry unselected; a cart id already present keeps its current selection.
		 */
		public void add_data(RetTypes.RCart.ListCart carts) {
			add(carts);
			List<CartItem> items = carts.cart_list();
			for (CartItem item : items) {
				int cart_id = item.cart_id();
				mCarts.put(cart_id, item);
				add_pos(cart_id, false);
			}
		}

		public int list_count() {
			return mCartSelects.size();
		}

		public CartItem cart(int cart_id) {
			return mCarts.containsKey(cart_id) ? mCarts.get(cart_id) : null;
		}

		public CartItem getItem(int pos) {
			if (pos < 0 || pos >= mCartSelects.size()) {
				return null;
			}

			int cart_id = mCartSelects.get(pos).first;
			return cart(cart_id);
		}

		@Override
		public void clear() {
			mCartSelects.clear();
			mCarts.clear();
			super.clear();
		}

		/**
		 * Returns the cart_id at the end of the descending list, which is the smallest id, or 0
		 * when the list is empty.
		 */
		public int last_cartid() {
			int count = mCartSelects.size();
			return count == 0 ? 0 : mCartSelects.get(count - 1).first;
		}

		public boolean selected(int pos) {
			return mCartSelects.get(pos).second;
		}

		/**
		 * Toggles selection at a position and ignores out-of-range positions. Trying to select an
		 * entry whose goods are out of stock shows a toast instead.
		 */
		public void click(int pos) {
			final int count = mCartSelects.size();
			if (pos < 0 || pos >= count) {
				return;
			}

			Pair<Integer, Boolean> pair = mCartSelects.get(pos);
			Integer cart_id = pair.first;
			boolean state = pair.second;
			// The storage check runs only before selecting, so an out-of-stock entry can still be
			// unselected.
			if (state || has_storage(cart_id)) {
				mCartSelects.set(pos, new Pair<Integer, Boolean>(pair.first, !state));
			} else {
				ToastEx.show("该商品缺货!");
			}
		}

		/**
		 * A bundle entry is in stock only if every goods in the bundle is; a single-goods entry
		 * uses its own summary. The cart entry, its bundle and the summaries must all be cached.
		 */
		public boolean has_storage(int cart_id) {
			CartItem cart = cart(cart_id);
			boolean has_storage = true;
			if (cart.is_bl()) {
				Bundling bundling = bundling(cart.bl_id());
				for (bl_item item : bundling.bl_item()) {
					Summary goods = summary(item.goods_id());
					if (!goods.has_storage()) {
						return false;
					}
				}
			} else {
				Summary goods = summary(cart.goods_id());
				has_storage = goods.has_storage();
			}
			return has_storage;
		}

		/**
		 * Marks the entry with this cart_id selected without checking stock, unlike click and
		 * select_all; unknown ids are ignored.
		 */
		public void slect(int cart_id) {
			final Pair<Integer, Boolean> pos_item = new Pair<Integer, Boolean>(cart_id, false);
			int pos = Collections.binarySearch(mCartSelects, pos_item, new PosComparator());
			if (pos >= 0) {
				mCartSelects.set(pos, new Pair<Integer, Boolean>(cart_id, true));
			}
		}

		/**
		 * Selects every unselected entry that has stock. Entries out of stock stay unselected, and
		 * each of them shows a toast.
		 */
		public void select_all() {
			final int count = mCartSelects.size();
			for (int pos = 0; pos < count; ++pos) {
				Pair<Integer, Boolean> pair = mCartSelects.get(pos);
				Boolean state = pair.second;
				if (!state) {
					Integer cart_id = pair.first;
					if (has_storage(cart_id)) {
						mCartSelects.set(pos, new Pair<Integer, Boolean>(mCartSelects.get(pos).first, true));
					} else {
						ToastEx.show("选中的商品中有缺货!");
					}
				}
			}
		}

		public void unselect_all() {
			final int count = mCartSelects.size();
			for (int pos = 0; pos < count; ++pos) {
				if (mCartSelects.get(pos).second) {
					mCartSelects.set(pos, new Pair<Integer, Boolean>(mCartSelects.get(pos).first, false));
				}
			}
		}

		/**
		 * An empty cart does not count as all selected.
		 */
		public boolean all_selected() {
			final int count = mCartSelects.size();
			if (count == 0) {
				return false;
			}

			for (int pos = 0; pos < count; ++pos) {
				if (!mCartSelects.get(pos).second) {
					return false;
				}
			}
			return true;
		}

		public double unit_price(int cart_id) {
			CartItem item = cart(cart_id);
			return item == null ? 0 : (!item.is_bl() ? goods_price(item.goods_id()) : bundling(item.bl_id()).bl_price());
		}

		/**
		 * Multiplies the unit price by the quantity: goods_price for single goods and the bundle
		 * price for bundles. A bundle priced 70 with num 2 gives 140; unknown cart ids give 0.
		 */
		public double amount(int cart_id) {
			CartItem item = cart(cart_id);

			return item == null ? 0 : (!item.is_bl() ? goods_price(item.goods_id()) * item.num() : bundling(item.bl_id()).bl_price() * item.num());
		}

		/**
		 * Sums amount over the selected entries only.
		 */
		public double total_amount() {
			double total_amount = 0;
			for (Pair<Integer, Boolean> item : mCartSelects) {
				if (item.second) {
					total_amount += amount(item.first);
				}
			}
			return total_amount;
		}

		/**
		 * Returns the selected cart ids in list order, that is, descending cart_id.
		 */
		public ArrayList<Integer> selected_carts() {
			ArrayList<Integer> carts = new ArrayList<Integer>();
			for (Pair<Integer, Boolean> item : mCartSelects) {
				if (item.second) {
					carts.add(item.first);
				}
			}
			return carts;
		}
	}

	public static class PayProxy extends BaseProxy {

		private Address address;
		private InvoiceModel.Invoice invoice;

		private PayModel.Payinfo payinfo;
		private List<PayModel.PayGoods> goods_list;
		/**
		 * Summaries expanded from goods_list: one for each single goods and one for each goods
		 * inside each bundle, carrying the buy quantity and price.
		 */
		private List<Summary> goods_listex;
		/**
		 * Maps payment codes to descriptions; the next map holds selection flags for the three
		 * payment codes plus bonus_pay.
		 */
		private HashMap<String, String> mPayWays = new HashMap<String, String>();
		private HashMap<String, Boolean> mSelectedMap = new HashMap<String, Boolean>();

		/**
		 * The response is added to the maps first because initGoodsListEx looks up bundles and
		 * summaries, and payinfo is set before initPayments reads usable_pred.
		 */
		public void add_data(RetTypes.RPay.PayFirst payfirst) {
			add(payfirst);
			address = payfirst.address();
			payinfo = payfirst.payinfo();
			goods_list = payfirst.goods_list();
			initGoodsListEx();
			initPayments(payfirst.paytype(), payinfo.usable_pred());
		}

		/**
		 * Writes the buy quantity and price into the cached Summary objects themselves, so later
		 * summary() calls return the changed objects. Bundle goods get the bundle's quantity and
		 * their per-item bundle price; single goods get goods_price.
		 */
		private void initGoodsListEx() {
			goods_listex = new ArrayList<Summary>();
			for (PayModel.PayGoods item : goods_list) {
				if (item.is_bl()) {
					int num = item.num();
					Bundling bundling = bundling(item.bl_id());
					List<bl_item> bl_items = bundling.bl_item();
					if (bl_items != null) {
						for (bl_item bl_item : bl_items) {
							int goods_id = bl_item.goods_id();
							Summary goods = summary(goods_id);
							if (goods != null) {
								goods.set_buy_num(num);
								double goods_price = bl_item.bl_goods_price();
								goods.set_buy_price(goods_price);
								goods.setActBundling();
								goods_listex.add(goods);
							}
						}
					}
				} else {
					int goods_id = item.goods_id();
					Summary goods = summary(goods_id);
					if (goods != null) {
						int num = item.num();
						goods.set_buy_num(num);
						double goods_price = goods_price(goods.goods_id());
						goods.set_buy_price(goods_price);
						goods_listex.add(goods);
					}
				}
			}
		}

		/**
		 * Alipay starts selected and the other two methods start unselected, while bonus_pay
		 * follows usable_pred. Calling this again overwrites the flags.
		 */
		public void initPayments(List<PayModel.Paytype> pay_types, boolean use_bonus) {
			for (PayModel.Paytype type : pay_types) {
				mPayWays.put(type.payment(), type.desc());
			}
			mSelectedMap.put("bonus_pay", use_bonus);
			mSelectedMap.put("alipay", true);
			mSelectedMap.put("cmbpay", false);
			mSelectedMap.put("wxpay", false);
		}

		public List<Summary> goods_listex() {
			return goods_listex;
		}

		public double total_amount() {
			return payinfo.total_amount(use_bonus());
		}

		/**
		 * Returns the first selected non-bonus key found, or alipay if none is selected.
		 */
		public String payment() {
			String payment = "alipay";
			for (Map.Entry<String, Boolean> entry : mSelectedMap.entrySet()) {
				if (entry.getValue() && !"bonus_pay".equals(entry.getKey())) {
					payment = entry.getKey();
					break;
				}
			}
			return payment;
		}

		public boolean has_goods() {
			return goods_list != null && !goods_list.isEmpty();
		}

		public int goods_num(int position) {
			// When there are goods, position must lie within goods_list.
			return has_goods() ? goods_list.get(position).num() : 0;
		}

		public PayModel.Payinfo payinfo() {
			return payinfo;
		}

		public Address address() {
			return address;
		}

		public InvoiceModel.Invoice invoice() {
			return invoice;
		}

		public String invoice_title() {
			String content;
			if (invoice != null) {
				content = invoice.title();
			} else {
				content = "不需要发票";
			}
			return content;
		}

		public boolean use_bonus() {
			// Unboxes the stored flag, so initPayments must have run first.
			return mSelectedMap.get("bonus_pay");
		}

		public boolean has_address() {
			return address != null;
		}

		public String cmbc_desc() {
			return mPayWays.get("cmbpay");
		}

		public String ali_desc() {
			return mPayWays.get("alipay");
		}

		public String wechat_desc() {
			return mPayWays.get("wxpay");
		}

		/**
		 * Toggles bonus_pay freely and independently of the methods. A payment method can only be
		 * switched on, which clears the other two, so clicking the selected method leaves it
		 * selected. Returns the live map.
		 */
		public HashMap<String, Boolean> changeCheck(String type) {
			if ("bonus_pay".equals(type)) {
				mSelectedMap.put(type, !mSelectedMap.get(type));
			} else {
				if (mSelectedMap.get(type))
					return mSelectedMap;
				mSelectedMap.put(type, !mSelectedMap.get(type));
				switch (type) {
				case "alipay":
					mSelectedMap.put("wxpay", false);
					mSelectedMap.put("cmbpay", false);
					break;
				case "wxpay":
					mSelectedMap.put("alipay", false);
					mSelectedMap.put("cmbpay", false);
					break;
				case "cmbpay":
					mSelectedMap.put("alipay", false);
					mSelectedMap.put("wxpay", false);
					break;
				default:
					break;
				}
			}
			return mSelectedMap;
		}

		public PayModel.PayGoods getItem(int pos) {
			// A position past the end gives null.
			return pos >= goods_list.size() ? null : goods_list.get(pos);
		}

		public void setAddress(Address address) {
			this.address = address;
		}

		public void set_invoice(InvoiceModel.Invoice invoice) {
			this.invoice = invoice;
		}
	}
}
