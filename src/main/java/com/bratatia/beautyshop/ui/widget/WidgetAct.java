/*
 * Builds the two bundle sections of a goods detail screen: a recommended-combination card and one
 * card per fixed-price bundle, both inflated from the same widget_bunding layout. A static setData
 * on each card type clears a caller's container, checks the current goods' summary, and adds
 * cards, each followed by a divider line and a spacer. Each card fills a horizontal gallery of
 * HorizontalItem tiles separated by AddSymbol views, attaches a list adapter and shows price text.
 * Tapping a card's title row switches it between a collapsed and an expanded panel. Add-to-cart
 * requests go through Requestor.Cart.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.Goods.Summary;
import com.bratatia.beautyshop.ui.goods.ActProxy;
import com.bratatia.beautyshop.ui.goods.BundlingAdapter;
import com.bratatia.beautyshop.ui.goods.BundlingRecommendAdapter;
import com.bratatia.beautyshop.ui.goods.GoodsDetailActivity;
import com.bratatia.utils.ListViewForScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetAct {

    // 横滑动
    static class HorizontalItem extends RelativeLayout {
        public HorizontalItem(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.widget_bunding_small, this);
        }

        /**
         * Shows the tile's image, name and an out-of-stock label, which is visible only when
         * has_storage() is false.
         */
        public void setData(final Summary good, int goods_id) {
            ImageView icon = (ImageView) findViewById(R.id.iv_icon);
            TextView title = (TextView) findViewById(R.id.tv_title);
            TextView quehuo = (TextView) findViewById(R.id.quehuo);
            quehuo.setVisibility(good.has_storage() ? View.GONE : View.VISIBLE);

            Picasso.with(getContext()).load(good.image_url()).into(icon);
            title.setText(good.name());
            // No click listener is attached when the tile is the goods already being viewed, so
            // tapping it does not reopen the same detail page. Other tiles open
            // GoodsDetailActivity with their own goods id and common id.
            if (goods_id != good.goods_id()) {
                setOnClickListener((v) -> GoodsDetailActivity.Open(getContext(), good.goods_id(), good.common_id()));
            }
        }
    }

    // 主要用于推荐
    public static class Recommend extends RelativeLayout {
        /**
         * True while collapsed. fold() reads it to pick which panel to show and then inverts it.
         */
        private boolean mIsFold = true;
        /**
         * Assigned in initView. updatePrice writes to this view and to mTvPriceInfo, so initView
         * must run first.
         */
        private TextView mBundlingAllPrice;

        private TextView mTvPriceInfo;
        private ActProxy.GoodsDetailProxy mData;
        /**
         * In-stock combo goods keyed by goods id, which drive the total, the count text and
         * addCart. The same map is handed to BundlingRecommendAdapter, so both work on one map.
         */
        private HashMap<Integer, Summary> mItems = new HashMap<>();
        private LinearLayout mGalley;

        public Recommend(Context context) {
            super(context);
            initBaseView();
        }

        /**
         * Inflates the shared layout and wires the title-row fold toggle and the add-to-cart
         * button. The lambdas capture the looked-up views, so fold() receives the same views on
         * every click.
         */
        private void initBaseView() {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_bunding, this);

            mGalley = (LinearLayout) findViewById(R.id.id_gallery);

            RelativeLayout commoninfo = (RelativeLayout) findViewById(R.id.rl_common_info);
            RelativeLayout moreinfo = (RelativeLayout) findViewById(R.id.rl_more_info);
            RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_title_fold);
            TextView addCart = (TextView) findViewById(R.id.tv_addcart);
            View top = findViewById(R.id.iv_top);
            rlTitle.setOnClickListener((v) -> fold(top, commoninfo, moreinfo));
            addCart.setOnClickListener((v) -> addCart());
        }

        /**
         * Clears the container first, so calling this again replaces the card instead of stacking
         * a second one. A card is added only when the summary reports have_combo(); otherwise the
         * container is left empty.
         */
        public static void setData(LinearLayout container,
                                   ScrollView scrollView,
                                   ActProxy.GoodsDetailProxy data, int goods_id) {
            container.removeAllViews();

            Summary summary = data.summary(goods_id);
            if (summary.have_combo()) {
                Context context = scrollView.getContext();
                Recommend view = new Recommend(context);
                view.setData(data, goods_id);
                container.addView(view);
                container.addView(CustomViewFactory.with(context).createLine());
                container.addView(CustomViewFactory.with(context).createSapce());
            }
        }

        private void setData(ActProxy.GoodsDetailProxy data, int goods_id) {
            mData = data;
            Summary good = data.summary(goods_id);
            List<Integer> recommends = good.combos();

            // 获取所有搭配的商品
            List<Summary> goods = new ArrayList<>();
            // Combos whose summary lookup returns null are skipped. The others all appear in the
            // list and gallery, but only in-stock ones enter mItems. For example, combos [5, 7, 9]
            // with 9 unknown and 7 out of stock give goods [5, 7] and mItems {5}.
            for (Integer id : recommends) {
                Summary summary = mData.summary(id);
                if (summary != null) {
                    goods.add(summary);

                if(summary.has_storage()) {
                    mItems.put(id, summary);
                }
                }
            }

            // Runs after mItems is filled so that the first price printed counts only in-stock
            // goods. It also assigns the TextViews that updatePrice needs.
            initView();

            BundlingRecommendAdapter adapter = new BundlingRecommendAdapter(this, goods, mItems, goods_id);
            ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.lv_list_view);
            listView.setAdapter(adapter);

            initGalley(goods, goods_id);
        }

        private void initView() {
            TextView bundlingPrice = (TextView) findViewById(R.id.tv_bunding_price);
            TextView bundlingLower = (TextView) findViewById(R.id.tv_lower);
            mBundlingAllPrice = (TextView) findViewById(R.id.tv_price);
            TextView title = (TextView) findViewById(R.id.tv_title);

            mTvPriceInfo = (TextView) findViewById(R.id.tv_price_info);
            // Puts the shared layout into combo mode: the bundle price and reduction are hidden
            // and the overall total is shown.
            title.setText("推荐组合");
            bundlingPrice.setVisibility(View.GONE);
            bundlingLower.setVisibility(View.GONE);
            mBundlingAllPrice.setVisibility(View.VISIBLE);
            updatePrice();
        }

        /**
         * Recomputes both texts from the current contents of mItems, so it picks up changes made
         * to that map after initView. The item count is rendered with toChineseNum.
         */
        public void updatePrice() {
            mTvPriceInfo.setText(FunctorHelper.black_red("同时购买以上" + FunctorHelper.toChineseNum(mItems.size()) + "件 ", PriceUtil.getUnitPrice(priceAll())));
            mBundlingAllPrice.setText(FunctorHelper.black_red("总价:   ", PriceUtil.getUnitPrice(priceAll())));
        }

        /**
         * Sums promotion_price over mItems only. In-stock items at 30.0 and 45.5 give 75.5, and an
         * empty map gives 0.
         */
        private double priceAll() {
            double all = 0;

            for(Map.Entry<Integer, Summary> entry : mItems.entrySet()) {
                all += entry.getValue().promotion_price();
            }

            return all;
        }

        /**
         * Sends one add_goods request per in-stock item, each with quantity 1 and this view's
         * hashCode(). Sends nothing when mItems is empty.
         */
        public void addCart() {
            for (Map.Entry<Integer, Summary> entry : mItems.entrySet()) {
                int goods_id = entry.getKey();
                Requestor.Cart.add_goods(goods_id, 1, hashCode());
            }
        }

        /**
         * Adds a tile per goods and an AddSymbol only between neighbours: three goods give tile,
         * +, tile, +, tile, and a single goods gets no symbol. Views are appended, so a second
         * call would duplicate them.
         */
        private void initGalley(List<Summary> goods_list, int goods_id) {

            final int count = goods_list.size();
            for (int i = 0; i < count; ++i) {
                HorizontalItem item = new HorizontalItem(getContext());
                item.setData(goods_list.get(i), goods_id);
                mGalley.addView(item);

                if (count != 1) {
                    if (i != count - 1) {
                        AddSymbol symbol = new AddSymbol(getContext());
                        mGalley.addView(symbol);
                    }
                }
            }
        }

        /**
         * The first tap (mIsFold true) hides the common panel, shows the expanded one and marks
         * the top indicator selected. The next tap reverses all three.
         */
        private void fold(View top, RelativeLayout commoninfo, RelativeLayout moreinfo) {

            if (mIsFold) {
                commoninfo.setVisibility(View.GONE);
                moreinfo.setVisibility(View.VISIBLE);

            } else {
                commoninfo.setVisibility(View.VISIBLE);
                moreinfo.setVisibility(View.GONE);
            }

            top.setSelected(mIsFold);
            mIsFold = !mIsFold;
        }


    }



    /**
     * A card for one fixed-price bundle, filled from the bundle looked up by its id.
     */
    public static class Bundling extends RelativeLayout {
        private Goods.Bundling mBundling;
        private ActProxy.GoodsDetailProxy mData;
        private LinearLayout mGalley;
        /**
         * Fold flag with the same meaning as Recommend's mIsFold; the card starts collapsed.
         */
        private boolean mFFold = true;

        public Bundling(Context context) {
            super(context);
            initBaseView();
        }

        private void initBaseView() {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_bunding, this);

            mGalley = (LinearLayout) findViewById(R.id.id_gallery);

            RelativeLayout commoninfo = (RelativeLayout) findViewById(R.id.rl_common_info);
            RelativeLayout moreinfo = (RelativeLayout) findViewById(R.id.rl_more_info);
            RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_title_fold);
            TextView addCart = (TextView) findViewById(R.id.tv_addcart);
            View top = findViewById(R.id.iv_top);
            rlTitle.setOnClickListener((v) -> fold(top, commoninfo, moreinfo));
            addCart.setOnClickListener((v) -> addCart());
        }


        /**
         * Clears the container, then, when have_bundling() is true, adds one card per id in
         * bundlings(), each followed by a line and a spacer.
         */
        public static void setData(LinearLayout container, ScrollView scrollView,
                            ActProxy.GoodsDetailProxy data, int goods_id) {
            container.removeAllViews();

            Summary summary = data.summary(goods_id);

            if (summary.have_bundling()) {
                Context context = scrollView.getContext();

                List<Integer> bl_ids = summary.bundlings();
                for (int bl_id : bl_ids) {
                    Bundling view = new Bundling(context);
                    view.setData(data, bl_id);
                    container.addView(view);
                    container.addView(CustomViewFactory.with(context).createLine());
                    container.addView(CustomViewFactory.with(context).createSapce());
                }
            }
        }

        /**
         * The goods id comes from data.show_goods(), not from the caller, and the card stays
         * unfilled if that goods has no bundling. mBundling must be set before initView, which
         * reads its name, price and id.
         */
        private void setData(ActProxy.GoodsDetailProxy data, int bl_id) {
            mData = data;

            int goods_id = data.show_goods();
            Summary summary = data.summary(goods_id);
            if (summary.have_bundling()) {
                mBundling = data.bundling(bl_id);
                initView();
                BundlingAdapter adapter = new BundlingAdapter(getContext(), bl_id, goods_id, data);
                ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.lv_list_view);
                listView.setAdapter(adapter);

                // Gallery goods come from bundlingSummaries for this bundle. goods_id marks the
                // tile that gets no click listener.
                initGalley(mData.bundlingSummaries(mBundling.bl_id()), goods_id);
            }
        }

        /**
         * Bundle mode shows the bundle price and the reduction from price_reduce and hides the
         * separate total. These texts are set once here and are not refreshed afterwards.
         */
        private void initView() {
            TextView bundlingPrice = (TextView) findViewById(R.id.tv_bunding_price);
            TextView bundlingLower = (TextView) findViewById(R.id.tv_lower);
            TextView bundlingAll = (TextView) findViewById(R.id.tv_price);
            TextView title = (TextView) findViewById(R.id.tv_title);
            TextView priceInfo = (TextView) findViewById(R.id.tv_price_info);
            title.setText(mBundling.bl_name());
            bundlingPrice.setVisibility(View.VISIBLE);
            bundlingLower.setVisibility(View.VISIBLE);
            bundlingAll.setVisibility(View.GONE);
            priceInfo.setText(FunctorHelper.black_red("套装总价: ", PriceUtil.getUnitPrice(mBundling.bl_price())));
            bundlingPrice.setText(FunctorHelper.black_red("套装价格: ", PriceUtil.getUnitPrice(mBundling.bl_price())));
            bundlingLower.setText(FunctorHelper.black_red_without_symbol("直降: ", PriceUtil.getUnitPriceWithout(mData.price_reduce(mBundling.bl_id()))));
        }

        /**
         * Adds the whole bundle with a single request by bundle id, whereas Recommend adds its
         * goods one request at a time.
         */
        public void addCart() {
            Requestor.Cart.add_bundling(mBundling.bl_id(), hashCode());
        }

        /**
         * Same tile-and-plus layout as Recommend, except that each tile is added with explicit
         * WRAP_CONTENT width and height.
         */
        private void initGalley(List<Summary> goods_list, int goods_id) {

            final int count = goods_list.size();
            for(int i = 0; i < count; ++i) {
                HorizontalItem item = new HorizontalItem(getContext());
                item.setData(goods_list.get(i), goods_id);
                mGalley.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                if (count != 1) {
                    if (i != count - 1) {
                        // 添加自定义水平滑动商品间的"+"
                        AddSymbol symbol = new AddSymbol(getContext());
                        mGalley.addView(symbol);
                    }
                }
            }
        }

        private void fold(View top, RelativeLayout commoninfo, RelativeLayout moreinfo) {
            if (mFFold) {
                // Requests a layout pass on the list before the expanded panel is made visible, so
                // the list is measured again when it appears.
                moreinfo.findViewById(R.id.lv_list_view).requestLayout();
                commoninfo.setVisibility(View.GONE);
                moreinfo.setVisibility(View.VISIBLE);

            } else {

                commoninfo.setVisibility(View.VISIBLE);
                moreinfo.setVisibility(View.GONE);
            }

            top.setSelected(mFFold);
            mFFold = !mFFold;
        }
    }

}
