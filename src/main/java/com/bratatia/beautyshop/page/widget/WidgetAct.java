/*
 * Builds the goods-detail sections for products sold together: Recommend shows one combo panel for
 * the current goods, and Bundling shows one panel per bundle. Each static setData clears the given
 * container, reads the current goods summary from a GoodsDetailProxy and adds panels, each
 * followed by a line and a spacer. Both panel types inflate the same widget_bunding layout. Each
 * fills a horizontal gallery of HorizontalItem tiles joined by AddSymbol views, binds a list
 * adapter, and makes the title row toggle between a compact and an expanded section. Add-to-cart
 * posts EventBus events instead of touching the cart directly.
 */
package com.bratatia.beautyshop.page.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.image.ImageUtil;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.page.goods.BundlingAdapter;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.goods.RecommendAdapter;
import com.bratatia.beautyshop.page.refs.proxy.GoodsDetailProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetAct {

    /**
     * A small tile with the image, the title and the stock tip of one goods summary, used by the
     * galleries of both panels.
     */
    private static class HorizontalItem extends RelativeLayout {
        public HorizontalItem(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.widget_bunding_small, this);
        }
        public void setData(Goods.Summary summary, int current_goodsId) {
            final ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
            final TextView tv_title = (TextView) findViewById(R.id.tv_title);
            final TextView quehuo = (TextView) findViewById(R.id.quehuo);
            FunctorHelper.goodsNotifyTip(summary, quehuo);
            ImageUtil.setImage(getContext(), null, null, iv_icon, summary.image_url());
            tv_title.setText(summary.name());
            // Only tiles for other goods get a click handler, so tapping the tile of the goods
            // already on screen opens nothing.
            if (current_goodsId != summary.goods_id()) {
                setOnClickListener(v -> {
                    GoodsDetailActivity.Open(summary.goods_id());
                });
            }
        }
    }
    public static class Recommend extends RelativeLayout {
        private LinearLayout mGalley;
        private GoodsDetailProxy mData;

        private TextView mTvPriceInfo;
        private TextView mBundlingAllPrice;
        /**
         * True while the compact section is visible; each fold call reads it and then flips it.
         */
        private boolean mIsFold = true;
        /**
         * Keyed by goods id and holding only the combo goods whose has_storage is true. The price
         * total, the item count and add-to-cart all read this map, not the full combo list, and
         * the same instance is handed to RecommendAdapter.
         */
        @SuppressLint("UseSparseArrays")
        private HashMap<Integer, Goods.Summary> mItems = new HashMap<>();

        public Recommend(Context context) {
            super(context);
            initBaseView();
        }

        private void initBaseView() {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_bunding, this);
            mGalley = (LinearLayout) findViewById(R.id.id_gallery);
            final RelativeLayout rl_common_info = (RelativeLayout) findViewById(R.id.rl_common_info);
            final RelativeLayout rl_more_info = (RelativeLayout) findViewById(R.id.rl_more_info);
            final View tv_addcart_recommand = findViewById(R.id.tv_addcart_recommand);
            final View iv_top = findViewById(R.id.iv_top);

            // The whole title row acts as the fold toggle for the two info sections.
            findViewById(R.id.rl_title_top).setOnClickListener(
                    v -> fold(iv_top, rl_common_info, rl_more_info));

            tv_addcart_recommand.setOnClickListener(v -> addCart(v.getContext()));
        }

        /**
         * The container is cleared even when nothing is added, so a goods without a combo leaves
         * the section empty.
         */
        public static void setData(LinearLayout accountContainer, Context context, GoodsDetailProxy data, int current_goodId) {

            accountContainer.removeAllViews();
            final Goods.Summary summary = data.summary(current_goodId);
            if (summary.has_combo()) {
                final Recommend recommend = new Recommend(context);
                recommend.setData(data, current_goodId);
                accountContainer.addView(recommend);
                accountContainer.addView(CustomViewFactory.getInstance().createLine(context));
                accountContainer.addView(CustomViewFactory.getInstance().createSapce());
            }
        }
        /**
         * Walks the combo ids in order. Every summary found goes to the list and the gallery, and
         * only stocked ones go into mItems. Ids with no summary are skipped, with a toast in debug
         * mode. mItems must be filled before initView, because initView ends by calling
         * updatePrice, which reads the map.
         */
        private void setData(GoodsDetailProxy data, int current_goodId) {
            this.mData = data;
            List<Integer> combo = data.summary(current_goodId).combos();
            List<Goods.Summary> summaries = new ArrayList<>();
            for (Integer goodsId : combo) {
                final Goods.Summary summary = mData.summary(goodsId);
                if (summary != null) {
                    summaries.add(summary);
                    if (summary.has_storage()) {
                        mItems.put(goodsId, summary);
                    }
                } else {
                    Macro.debugMode(() -> ToastEx.show("GoodsSummary有丢失!"));
                }
            }

            initView();
            final RecommendAdapter adapter = new RecommendAdapter(this, summaries, mItems, current_goodId);
            final ListViewForScrollView lv_list_view = (ListViewForScrollView) findViewById(R.id.lv_list_view);
            lv_list_view.setAdapter(adapter);
            initGalley(summaries, current_goodId);
        }

        /**
         * Shows the total-price view and hides the bundle-price and reduction fields. It also
         * assigns the two views that updatePrice writes, so it has to run before any updatePrice
         * call.
         */
        private void initView() {
            final TextView tv_bunding_price = (TextView) findViewById(R.id.tv_bunding_price);
            final TextView tv_lower = (TextView) findViewById(R.id.tv_lower);
            mBundlingAllPrice = (TextView) findViewById(R.id.tv_price);
            final TextView tv_title = (TextView) findViewById(R.id.tv_title);
            mTvPriceInfo = (TextView) findViewById(R.id.tv_price_info);

            tv_title.setText("推荐组合");
            tv_bunding_price.setVisibility(View.GONE);
            tv_lower.setVisibility(View.GONE);
            mBundlingAllPrice.setVisibility(View.VISIBLE);
            updatePrice();
        }

        /**
         * Public, and recomputed from mItems on every call, so the text follows whatever the map
         * holds at that moment. The count is mItems.size() in Chinese numerals. For example, two
         * stocked items priced 9.9 and 20 give a count of 2 and a total of 29.9 on both lines.
         */
        public void updatePrice() {
            mTvPriceInfo.setText(FunctorHelper.black_red("同时购买以上" + FunctorHelper.toChineseNum(mItems.size()) + "件 ", PriceUtil.getPricePreFix(priceAll())));
            mBundlingAllPrice.setText(FunctorHelper.black_red("总价:   ", PriceUtil.getPricePreFix(priceAll())));
        }

        /**
         * Sums promotion_price over the stocked items only; an empty map gives 0.
         */
        private double priceAll() {
            double result = 0;
            for (Map.Entry<Integer, Goods.Summary> item : mItems.entrySet()) {
                result += item.getValue().promotion_price();
            }
            return result;
        }
        /**
         * Posts one AddGood event per stocked item, with quantity 1 and the context's hash code.
         * When no item is stocked, nothing is posted.
         */
        public void addCart(Context context) {
            for (Map.Entry<Integer, Goods.Summary> item : mItems.entrySet()) {
                EventBusUtil.post(new UIEvent.AddGood(item.getKey(), 1, context.hashCode()));
            }
        }
        /**
         * Puts an AddSymbol only between tiles. Three summaries give tile, symbol, tile, symbol,
         * tile; one gives a lone tile; an empty list adds nothing.
         */
        private void initGalley(List<Goods.Summary> goodsIds, int goodsId) {
            final int size = goodsIds.size();
            for (int i = 0; i < size; i ++) {
                final HorizontalItem mLeftView = new HorizontalItem(getContext());
                mLeftView.setData(goodsIds.get(i), goodsId);
                mGalley.addView(mLeftView);
                if (size == 1) {
                    break;
                }
                if (i == size - 1) {
                    break;
                }
                final AddSymbol addSymbol = new AddSymbol(getContext());
                mGalley.addView(addSymbol);
            }
        }

        /**
         * The first call, with mIsFold true, hides the compact section, shows the expanded one and
         * marks iv_top as selected. The next call reverses all three, so the arrow state always
         * matches the section that is open.
         */
        private void fold(View iv_top,
                          RelativeLayout bundling_small, RelativeLayout bundling_large) {
            if (mIsFold) {
                bundling_small.setVisibility(View.GONE);
                bundling_large.setVisibility(View.VISIBLE);
            } else {
                bundling_small.setVisibility(View.VISIBLE);
                bundling_large.setVisibility(View.GONE);
            }

            iv_top.setSelected(mIsFold);
            mIsFold = !mIsFold;
        }
    }

    /**
     * One panel per bundle id, showing the bundle's name, its price and the per-item reduction,
     * with add-to-cart adding the whole bundle.
     */
    public static class Bundling extends RelativeLayout {
        private LinearLayout mGalley;
        private GoodsDetailProxy mData;
        private Goods.Bundling mBundling;

        /**
         * Same role as mIsFold in Recommend: true while the compact section is shown.
         */
        private boolean mFFold = true;

        public Bundling(Context context) {
            super(context);
            initBaseView();
        }

        private void initBaseView() {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_bunding, this);
            mGalley = (LinearLayout) findViewById(R.id.id_gallery);
            final RelativeLayout rl_common_info = (RelativeLayout) findViewById(R.id.rl_common_info);
            final RelativeLayout rl_more_info = (RelativeLayout) findViewById(R.id.rl_more_info);
            final View tv_addcart_recommand = findViewById(R.id.tv_addcart_recommand);
            final View iv_top = findViewById(R.id.iv_top);

            findViewById(R.id.rl_title_top).setOnClickListener(
                    v -> fold(iv_top, rl_common_info, rl_more_info));

            tv_addcart_recommand.setOnClickListener(v -> addCart(v.getContext()));
        }

        /**
         * Adds one panel for each id in summary.bundlings(), in order, each followed by a line and
         * a spacer. The container is cleared first, so a goods without bundles leaves it empty.
         */
        public static void setData(LinearLayout container, Context context, GoodsDetailProxy data,
                                   int current_goodId) {
            container.removeAllViews();
            final Goods.Summary summary = data.summary(current_goodId);

            if (summary.has_bundling()) {
                for (Integer integer : summary.bundlings()) {
                    final Bundling bundling = new Bundling(context);
                    bundling.setData(data, integer, current_goodId);
                    container.addView(bundling);
                    container.addView(CustomViewFactory.getInstance().createLine(context));
                    container.addView(CustomViewFactory.getInstance().createSapce());
                }
            }
        }
        /**
         * Re-checks has_bundling for the current goods. If it is false, nothing is bound and
         * mBundling stays null. mBundling must be set before initView, which reads its name and
         * price. The gallery summaries are looked up by mBundling.bl_id(), not by the bundling_id
         * argument.
         */
        private void setData(GoodsDetailProxy my_data, int bundling_id, int current_goodId) {
            this.mData = my_data;
            if (mData.summary(current_goodId).has_bundling()) {
                mBundling = my_data.bundling(bundling_id);
                initView();
                final BundlingAdapter adapter = new BundlingAdapter(getContext(), bundling_id, current_goodId, my_data);
                final ListViewForScrollView lv_list_view = (ListViewForScrollView) findViewById(R.id.lv_list_view);
                lv_list_view.setAdapter(adapter);
                initGalley(mData.bundling_summary(mBundling.bl_id()), current_goodId);
            }
        }

        /**
         * The opposite of Recommend's initView: it shows the bundle price and the reduction and
         * hides the total-price view. tv_price_info and tv_bunding_price both show bl_price, the
         * second one larger.
         */
        private void initView() {
            TextView tv_bunding_price = (TextView) findViewById(R.id.tv_bunding_price);
            TextView tv_lower = (TextView) findViewById(R.id.tv_lower);
            TextView tv_price = (TextView) findViewById(R.id.tv_price);
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            TextView tv_price_info = (TextView) findViewById(R.id.tv_price_info);

            tv_title.setText(mBundling.bl_name());
            tv_bunding_price.setVisibility(View.VISIBLE);
            tv_lower.setVisibility(View.VISIBLE);
            tv_price.setVisibility(View.GONE);
            tv_price_info.setText(blackPrice("套装总价: ", mBundling.bl_price()));
            tv_bunding_price.setText(blackPriceBigger("套装价格: ", mBundling.bl_price()));
            tv_lower.setText(blackPrice("单价直降: ", mData.bundling_price_reduce(mBundling.bl_id())));
        }

        /**
         * Joins helper-built HTML fragments, a black label followed by a bold price in the price
         * colour, and parses them with Html.fromHtml into styled text.
         */
        private CharSequence blackPrice(String s, double v) {
            return Html.fromHtml(FunctorHelper.blackText(s) + FunctorHelper.priceColor(FunctorHelper.boldStyle(PriceUtil.getPricePreFix(v))));
        }

        /**
         * Same as blackPrice, but the price fragment is also wrapped in biggerFont with step 1,
         * for the headline bundle price.
         */
        private CharSequence blackPriceBigger(String s, double v) {
            return Html.fromHtml(FunctorHelper.blackText(s) + FunctorHelper.biggerFont(FunctorHelper.priceColor(FunctorHelper.boldStyle(PriceUtil.getPricePreFix(v))), 1));
        }

        /**
         * Adds the whole bundle with a single AddBundling event keyed by bl_id, unlike Recommend,
         * which posts one event per stocked goods.
         */
        public void addCart(Context context) {
            EventBusUtil.post(new UIEvent.AddBundling(mBundling.bl_id(), context.hashCode()));
        }
        /**
         * Uses the same separator rule as Recommend's gallery, but each tile is added with
         * explicit wrap-content layout params.
         */
        private void initGalley(List<Goods.Summary> goodsIds, int current_goodId) {
            final int size = goodsIds.size();
            for (int i = 0; i < size; i ++) {
                final HorizontalItem mLeftView = new HorizontalItem(getContext());
                mLeftView.setData(goodsIds.get(i), current_goodId);
                mGalley.addView(mLeftView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                if (size == 1) {
                    break;
                }
                if (i == size - 1) {
                    break;
                }
                final AddSymbol addSymbol = new AddSymbol(getContext());
                mGalley.addView(addSymbol);
            }
        }

        private void fold(View iv_top, RelativeLayout bundling_small, RelativeLayout bundling_large) {
            if (mFFold) {
                // On expand, requestLayout asks the list to be measured and laid out again as its
                // section becomes visible.
                final View lv_list_view = bundling_large.findViewById(R.id.lv_list_view);
                lv_list_view.requestLayout();
                bundling_small.setVisibility(View.GONE);
                bundling_large.setVisibility(View.VISIBLE);
            } else {
                bundling_small.setVisibility(View.VISIBLE);
                bundling_large.setVisibility(View.GONE);
            }
            iv_top.setSelected(mFFold);
            mFFold = !mFFold;
        }
    }
}
