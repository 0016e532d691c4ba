/*
 * Caches the models carried by a BaseMeta response in per-type lookup tables, then answers id
 * lookups, prices, bundle totals and stock checks from them. add(BaseMeta) hands each list to a
 * typed add overload, which keys every item by a value taken from that item, and clear() empties
 * all tables. Repeated adds merge into what is already held, and an item whose key is already
 * present replaces the old one; only the tab list is replaced as a whole. The price and stock
 * methods chain lookups, going from a goods summary to its group buy, or from a cart item to its
 * bundle and then to the bundle's goods.
 */
package com.bratatia.beautyshop.page.refs.proxy;

import android.util.SparseArray;

import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.BargainCreateModel;
import com.bratatia.beautyshop.model.BargainMineModel;
import com.bratatia.beautyshop.model.BlItem;
import com.bratatia.beautyshop.model.BonusModel;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.FCodeModel;
import com.bratatia.beautyshop.model.FriendModel;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.PdLog;
import com.bratatia.beautyshop.model.RefundModel;
import com.bratatia.beautyshop.model.TabModel;
import com.bratatia.beautyshop.page.article.list.ArticleModel;
import com.bratatia.beautyshop.page.article.list.TopicModel;
import com.bratatia.beautyshop.retype.BaseMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Proxy for {@link BaseMeta}
 */
public class ActProxy {
    /**
     * Read side of the cache: each method returns the model held under the given key, or null when
     * none is held, since BaseProxy answers them with SparseArray and HashMap lookups.
     */
    public interface IActInfo {
        Goods.Summary summary(int id);
        Goods.Limitime limitime(int id);
        Goods.Groupbuy groupbuy(int id);
        Goods.Bundling bundling(int id);
        BonusModel.BonusReceived bonuses_received(String sn);
        BonusModel.BonusSent bonuses_sent(String sn);
        FCodeModel fcode(int id);
        CartModel.CartItem cart(int id);
        ArticleModel article(int id);
        TopicModel topic(int id);
        PdLog pdlog(int id);
        FriendModel.MemberDescription mem_desc(int id);
        BargainMineModel bargain_mine(int id);
        BargainCreateModel bargain_create(int id);
        RefundModel.Info refund(int id);
    }

    /**
     * Keeps one table per model type; SparseArray maps int keys without boxing, and the two bonus
     * tables use HashMap because their keys are strings.
     */
    public static class BaseProxy implements IActInfo {
        protected HashMap<String, BonusModel.BonusReceived> mBonusReceived = new HashMap<>();
        protected HashMap<String, BonusModel.BonusSent> mBonusSent = new HashMap<>();
        protected SparseArray<Goods.Summary> mSummaries = new SparseArray<>();
        protected SparseArray<Goods.Limitime> mLimits = new SparseArray<>();
        protected SparseArray<Goods.Groupbuy> mBuys = new SparseArray<>();
        protected SparseArray<Goods.Bundling> mBundlings = new SparseArray<>();
        protected SparseArray<FCodeModel> mFCodes = new SparseArray<>();
        protected SparseArray<CartModel.CartItem> mCarts = new SparseArray<>();
        protected SparseArray<ArticleModel> mArticles = new SparseArray<>();
        protected SparseArray<TopicModel> mTopics = new SparseArray<>();
        /**
         * Unlike the other tables, tabs are kept as a list sorted by pos() rather than keyed by an
         * id.
         */
        protected List<TabModel> mTabs = new ArrayList<>();
        protected SparseArray<PdLog> mPdLogs = new SparseArray<>();
        protected SparseArray<FriendModel.MemberDescription> mMemDesc = new SparseArray<>();
        protected SparseArray<BargainMineModel> mBargainMine = new SparseArray<>();
        protected SparseArray<BargainCreateModel> mBargainCreate = new SparseArray<>();
        protected SparseArray<RefundModel.Info> mRefundList = new SparseArray<>();

        /**
         * Each list is passed with a null cast to its element type, and that second argument only
         * picks the overload: every add(List<...>) erases to add(List), so without it the
         * overloads would clash. Each overload returns early on a null list, so absent sections
         * are skipped.
         */
        protected void add(BaseMeta meta) {
            add(meta.bundlings(), (Goods.Bundling) null);
            add(meta.groupbuys(), (Goods.Groupbuy) null);
            add(meta.limittimes(), (Goods.Limitime) null);
            add(meta.summarys(), (Goods.Summary) null);
            add(meta.bonuses(), (BonusModel.BonusReceived) null);
            add(meta.typeinfos(), (BonusModel.BonusSent) null);
            add(meta.fcodes(), (FCodeModel) null);
            add(meta.cart_list(), (CartModel.CartItem) null);
            add(meta.articles(), (ArticleModel) null);
            add(meta.tabs(), (TabModel) null);
            add(meta.topics(), (TopicModel) null);
            add(meta.pdLogs(), (PdLog) null);
            add(meta.mem_desc(), (FriendModel.MemberDescription) null);
            add(meta.bargain_mine(), (BargainMineModel) null);
            add(meta.bargain_create(), (BargainCreateModel) null);
            add(meta.refunds(), (RefundModel.Info) null);
        }

        /**
         * Empties every table, tabs included; lists and arrays already handed out by tabs() and
         * carts() see the emptying because the same instances are kept.
         */
        protected void clear() {
            mSummaries.clear();
            mLimits.clear();
            mBundlings.clear();
            mBuys.clear();
            mBonusReceived.clear();
            mBonusSent.clear();
            mFCodes.clear();
            mCarts.clear();
            mArticles.clear();
            mTopics.clear();
            mTabs.clear();
            mPdLogs.clear();
            mMemDesc.clear();
            mBargainMine.clear();
            mBargainCreate.clear();
            mRefundList.clear();
        }

        /**
         * Summaries are keyed by goods_id, the key that summary(), goods_price() and the bundle
         * methods look up.
         */
        protected void add(List<Goods.Summary> list, Goods.Summary unused) {
            if (list == null) {
                return;
            }

            for (Goods.Summary item : list) {
                mSummaries.put(item.goods_id(), item);
            }
        }

        protected void add(List<Goods.Limitime> list, Goods.Limitime unused) {
            if (list == null) {
                return;
            }

            for (Goods.Limitime item : list) {
                mLimits.put(item.limit_id(), item);
            }
        }

        /**
         * Group buys are keyed by groupbuy_id, which matches the act_id that goods_price() reads
         * from a summary with act_type 1.
         */
        protected void add(List<Goods.Groupbuy> list, Goods.Groupbuy unused) {
            if (list == null) {
                return;
            }

            for (Goods.Groupbuy item : list) {
                mBuys.put(item.groupbuy_id(), item);
            }
        }

        protected void add(List<Goods.Bundling> list, Goods.Bundling unused) {
            if (list == null) {
                return;
            }

            for (Goods.Bundling item : list) {
                mBundlings.put(item.bl_id(), item);
            }
        }

        /**
         * Received bonuses are keyed by bonus_sn and sent ones by type_sn; a later item with the
         * same string replaces the earlier one.
         */
        protected void add(List<BonusModel.BonusReceived> list, BonusModel.BonusReceived unused) {
            if (list == null) {
                return;
            }

            for (BonusModel.BonusReceived item : list) {
                mBonusReceived.put(item.bonus_sn(), item);
            }
        }

        protected void add(List<BonusModel.BonusSent> list, BonusModel.BonusSent unused) {
            if (list == null) {
                return;
            }

            for (BonusModel.BonusSent item : list) {
                mBonusSent.put(item.type_sn(), item);
            }
        }

        protected void add(List<FCodeModel> list, FCodeModel unused) {
            if (list == null) {
                return;
            }

            for (FCodeModel item : list) {
                mFCodes.put(item.fcode_id(), item);
            }
        }

        protected void add(List<CartModel.CartItem> list, CartModel.CartItem unused) {
            if (list == null) {
                return;
            }

            for (CartModel.CartItem item : list) {
                mCarts.put(item.cart_id(), item);
            }
        }

        protected void add(List<ArticleModel> list, ArticleModel unused) {
            if (list == null) {
                return;
            }

            for (ArticleModel item : list) {
                mArticles.put(item.getSpecialId(), item);
            }
        }

        /**
         * Replaces rather than merges: the list is cleared first, so a meta with null or empty
         * tabs leaves tabs() empty.
         */
        protected void add(List<TabModel> list, TabModel unused) {
            mTabs.clear();
            if (list == null || list.isEmpty()) {
                return;
            }

            mTabs.addAll(list);
            // Sorts ascending by pos(), so positions 3, 1, 2 become 1, 2, 3.
            Collections.sort(mTabs, new Comparator<TabModel>() {
                @Override
                public int compare(TabModel lhs, TabModel rhs) {
                    return lhs.pos() - rhs.pos();
                }
            });
        }

        protected void add(List<TopicModel> list, TopicModel unused) {
            if (list == null) {
                return;
            }

            for (TopicModel item : list) {
                mTopics.put(item.topic_id(), item);
            }
        }

        protected void add(List<PdLog> list, PdLog unused) {
            if (list == null) {
                return;
            }

            // Keyed by the item's hashCode(), so pdlog(id) finds an entry only when passed that
            // same value.
            for (PdLog item : list) {
                mPdLogs.put(item.hashCode(), item);
            }
        }

        protected void add(List<FriendModel.MemberDescription> list, FriendModel.MemberDescription unused) {
            if (list == null) {
                return;
            }

            // Keyed by member_id(), so mem_desc() matches its int argument against member ids.
            for (FriendModel.MemberDescription item : list) {
                mMemDesc.put(item.member_id(), item);
            }
        }

        protected void add(List<BargainMineModel> list, BargainMineModel unused) {
            if (list == null) {
                return;
            }

            for (BargainMineModel item : list) {
                mBargainMine.put(item.bargain_id(), item);
            }
        }

        protected void add(List<BargainCreateModel> list, BargainCreateModel unused) {
            if (list == null) {
                return;
            }

            for (BargainCreateModel item : list) {
                // Keyed by goods_id, so bargain_create() expects a goods id.
                mBargainCreate.put(item.goods_id(), item);
            }
        }

        protected void add(List<RefundModel.Info> list, RefundModel.Info unused) {
            if (list == null) {
                return;
            }

            for (RefundModel.Info item : list) {
                mRefundList.put(item.refund_id(), item);
            }
        }

        /**
         * Returns the live sorted list, not a copy, so a later tab add or clear() changes what
         * callers hold.
         */
        public List<TabModel> tabs() {
            return mTabs;
        }

        @Override
        public Goods.Summary summary(int id) {
            return mSummaries.get(id);
        }

        @Override
        public Goods.Limitime limitime(int id) {
            return mLimits.get(id);
        }

        @Override
        public Goods.Groupbuy groupbuy(int id) {
            return mBuys.get(id);
        }

        @Override
        public Goods.Bundling bundling(int id) {
            return mBundlings.get(id);
        }

        @Override
        public BonusModel.BonusReceived bonuses_received(String sn) {
            return mBonusReceived.get(sn);
        }

        @Override
        public BonusModel.BonusSent bonuses_sent(String sn) {
            return mBonusSent.get(sn);
        }

        @Override
        public FCodeModel fcode(int id) {
            return mFCodes.get(id);
        }

        @Override
        public CartModel.CartItem cart(int id) {
            return mCarts.get(id);
        }

        @Override
        public ArticleModel article(int id) {
            return mArticles.get(id);
        }

        @Override
        public TopicModel topic(int id) {
            return mTopics.get(id);
        }

        @Override
        public PdLog pdlog(int id) {
            return mPdLogs.get(id);
        }

        /**
         * Exposes the live cart table, so callers can remove entries from it directly.
         */
        public SparseArray<CartModel.CartItem> carts() {
            return mCarts;
        }

        @Override
        public FriendModel.MemberDescription mem_desc(int goods_id) {
            return mMemDesc.get(goods_id);
        }

        @Override
        public BargainMineModel bargain_mine(int goodsid) {
            return mBargainMine.get(goodsid);
        }

        @Override
        public BargainCreateModel bargain_create(int goodsid) {
            return mBargainCreate.get(goodsid);
        }

        @Override
        public RefundModel.Info refund(int r_id) {
            return mRefundList.get(r_id);
        }

        /**
         * Chooses the displayed price from the summary's act_type. Type 1 reads the promotion
         * price of the group buy named by act_id, type 2 uses the summary's own promotion_price,
         * and any other value uses bonus_price. A missing summary or group buy yields 0. For
         * example, act_type 1 with act_id 7 returns group buy 7's promotion_price, or 0 if group
         * buy 7 is not cached.
         */
        public double goods_price(int goods_id) {
            Goods.Summary summary = summary(goods_id);
            if (summary == null)
                return 0;

            double act_price;
            switch (summary.act_type()) {
                // group buy
                case 1: {
                    Goods.Groupbuy buy = groupbuy(summary.act_id());
                    if (buy == null) {
                        return 0;
                    }
                    act_price = buy.promotion_price();
                    break;
                }

                case 2:
                    act_price = summary.promotion_price();
                    break;

                default:
                    act_price = summary.bonus_price();

            }
            return act_price;
        }

        /**
         * Delegates the per-item price to the bundle; returns 0.0 when the bundle id is not
         * cached.
         */
        private double bl_item_price(int block_id, int item_idx) {
            Goods.Bundling bundling = bundling(block_id);
            return bundling != null ? bundling.bl_item_price(item_idx) : 0.0;
        }

        /**
         * Formats through PriceUtil.getPricePreFix, so an unknown goods id is shown as a formatted
         * 0.
         */
        public String goods_price_str(int goods_id) {
            return PriceUtil.getPricePreFix(goods_price(goods_id));
        }

        /**
         * A bundle cart line is priced at the bundle's bl_price as a whole, and any other line at
         * goods_price of its goods; an unknown cart id gives 0.
         */
        public String cart_unit_price_str(int cart_id) {
            CartModel.CartItem cart = cart(cart_id);
            double price = (cart == null ? 0 :
                    cart.is_bl() ? bundling(cart.bl_id()).bl_price() : goods_price(cart.goods_id()));
            return PriceUtil.getPricePreFix(price);
        }

        public String bl_item_price_str(int block_id, int item_idx) {
            return PriceUtil.getPricePreFix(bl_item_price(block_id, item_idx));
        }

        /**
         * Collects the cached summaries of the bundle's items in bundle order and skips items
         * whose summary is not cached; an unknown bundle gives an empty list.
         */
        public List<Goods.Summary> bundling_summary(int bl_id) {
            List<Goods.Summary> list = new ArrayList<>();
            Goods.Bundling bundling = bundling(bl_id);
            if (bundling == null)
                return list;

            for (BlItem item : bundling.bl_item()) {
                Goods.Summary summary = summary(item.goods_id());
                if (summary != null) {
                    list.add(summary);
                }
            }

            return list;
        }

        /**
         * Sums the list prices (price(), not the activity price) of the bundle's items, skipping
         * null items and items without a cached summary; items priced 30 and 50 give 80.
         */
        public double bundling_price_before(int bl_id) {
            double price = 0.0;
            for (BlItem item : bundling(bl_id).bl_item()) {
                if (item == null) continue;

                Goods.Summary summary = summary(item.goods_id());
                if (summary == null) continue;

                price += summary.price();
            }

            return price;
        }

        /**
         * The bundle's saving is the summed item prices minus bl_price, so the 80 above with a
         * bl_price of 65 returns 15; returns 0.0 if the bundle is not cached.
         */
        public double bundling_price_reduce(int bl_id) {
            Goods.Bundling bundling = bundling(bl_id);
            if (bundling == null) {
                return 0.0;
            }

            return bundling_price_before(bl_id) - bundling.bl_price();
        }

        /**
         * A bundle cart line counts as in stock only when every goods in the bundle has storage,
         * and the loop returns false at the first one that has none; a plain line takes the
         * has_storage() of its single goods.
         */
        protected boolean has_storage(int cart_id) {
            CartModel.CartItem cart = cart(cart_id);
            if (cart.is_bl()) {
                Goods.Bundling blDetail = bundling(cart.bl_id());
                for (BlItem item : blDetail.bl_item()) {
                    Goods.Summary summary = summary(item.goods_id());
                    if (!summary.has_storage())
                        return false;
                }

                return true;
            } else {
                return summary(cart.goods_id()).has_storage();
            }
        }
    }
}
