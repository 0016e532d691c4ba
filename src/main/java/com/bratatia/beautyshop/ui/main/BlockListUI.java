/*
 * Builds a shop home or special page from a list of SpecialBlock records. BlockListProxy holds the
 * page data, and inflateHeaderUI turns every block except a trailing goods or brand block into a
 * stacked view inside a LinearLayout. Each block gets one holder chosen by its layout type, which
 * inflates its layout and binds images, words, goods or countdowns. Item taps go through
 * setOnClick, which reads filter tags on the proxy to pick a screen. Countdown and goods holders
 * register listeners on the proxy, and notifyTimeCounterRefresh fires them on each tick.
 */
package com.bratatia.beautyshop.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.DeviceUtil;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.activity.WebViewActivity;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.base.decoration.ColorNoMarginDecoration;
import com.bratatia.beautyshop.ui.base.decoration.ColorNoMarginTopDecoration;
import com.bratatia.beautyshop.ui.base.decoration.LinearLayoutItemDecoration;
import com.bratatia.beautyshop.ui.base.view.LoadMoreRecycleView;
import com.bratatia.beautyshop.ui.goods.ActProxy;
import com.bratatia.beautyshop.ui.goods.FilterBarBlockListFragment;
import com.bratatia.beautyshop.ui.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.ui.holder.GoodsHolderEx;
import com.bratatia.beautyshop.ui.limitsales.TimeLimitedSalesListActivity;
import com.bratatia.beautyshop.ui.widget.AdvBannersView;
import com.bratatia.beautyshop.ui.widget.DividerView;
import com.bratatia.beautyshop.ui.widget.FullyGridLayoutManager;
import com.bratatia.beautyshop.ui.widget.FullyLinearLayoutManager;
import com.bratatia.beautyshop.ui.widget.ScaleHeightFrameLayout;
import com.bratatia.utils.ToastEx;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockListUI {
    /**
     * Static helpers and holders that render the header blocks; the holders here are built on
     * demand with a context and parent rather than recycled by an adapter, except where a nested
     * RecyclerView is used.
     */
    public static class BlockListHeaderUI {
        /**
         * Adds a title row above a block only when the title is non-empty, so blocks without a
         * title get no empty row.
         */
        private static void setBlockTitle(String title, LinearLayout container) {
            if (!TextUtils.isEmpty(title)) {
                BlockTitleHolder titleHolder = new BlockTitleHolder(container.getContext(), container);
                titleHolder.initView(title);
                View titleView = titleHolder.getContentView();
                container.addView(titleView);
            }
        }

        /**
         * Same as setBlockTitle but uses the goods-title layout; only HOME_GOODS blocks use it.
         */
        private static void setBlockGoodsTitle(String title, LinearLayout container) {
            if (!TextUtils.isEmpty(title)) {
                BlockGoodsTitleHolder titleHolder = new BlockGoodsTitleHolder(container.getContext(), container);
                titleHolder.initView(title);
                View titleView = titleHolder.getContentView();
                container.addView(titleView);
            }
        }

        /**
         * Rebuilds the whole header from proxy.getHeaderDatas(), so it can be called again after
         * setAllDatas without stacking duplicate views. A null proxy leaves the container
         * untouched. HOME_WORDS, HOME_LIMIT and HOME_GROUP blocks get no title row. A NONE block
         * adds no view but still takes part in divider placement. headerFooterView is always
         * appended last.
         */
        public static void inflateHeaderUI(Context context, final LinearLayout specialContainer, LinearLayout
                headerFooterView, BlockListProxy proxy) {
            if (proxy != null) {
                // Clearing first is what makes repeated calls safe; without it every refresh would
                // append a second copy of the header.
                specialContainer.removeAllViews();
                List<SpecialBlock> datas = proxy.getHeaderDatas();
                // With no header blocks the container still gets one divider before
                // headerFooterView.
                if (datas == null || datas.size() == 0) {
                    specialContainer.addView(new DividerView(context));
                }
                for (int i = 0; datas != null && i < datas.size(); i++) {
                    SpecialBlock item = datas.get(i);
                    SpecialBlock.LAYOUT_TYPE type = datas.get(i).type();
                    if (SpecialBlock.LAYOUT_TYPE.NONE != type) {
                        if (SpecialBlock.LAYOUT_TYPE.ADVLIST == type) {
                            setBlockTitle(item.title(), specialContainer);
                            // The banner view is added to the container before initView because
                            // AdvBannersHolder.initView walks up getParent() three times to find
                            // the scrolling list; with the order swapped that parent chain would
                            // be null.
                            AdvBannersHolder advHolder = new AdvBannersHolder(context, specialContainer);
                            specialContainer.addView(advHolder.getContentView());
                            advHolder.initView(item, proxy);
                        } else if (SpecialBlock.LAYOUT_TYPE.HOME_1 == type || SpecialBlock.LAYOUT_TYPE.HOME_5 == type) {
                            setBlockTitle(item.title(), specialContainer);
                            // HOME_1 and HOME_5 produce one image-or-web view per content item,
                            // all sharing the block's scale.
                            for (SpecialBlock.ContentItem data : item.items()) {
                                ImageOrWebHolder imageOrWevHolder = new ImageOrWebHolder(context, specialContainer);
                                imageOrWevHolder.initView(item.scale(), data, proxy);
                                specialContainer.addView(imageOrWevHolder.getContentView());
                            }
                        } else if (SpecialBlock.LAYOUT_TYPE.HOME_2 == type) {
                            setBlockTitle(item.title(), specialContainer);
                            ThreeComposeLeftHolder composeHolder = new ThreeComposeLeftHolder(context, specialContainer);
                            composeHolder.initView(item, proxy);
                            View threeView = composeHolder.getContentView();
                            specialContainer.addView(threeView);
                        } else if (SpecialBlock.LAYOUT_TYPE.HOME_3 == type) {
                            setBlockTitle(item.title(), specialContainer);
                            GridImageHolder gridHolder = new GridImageHolder(context, specialContainer);
                            gridHolder.initView(item, proxy);
                            View gridView = gridHolder.getContentView();
                            specialContainer.addView(gridView);
                        } else if (SpecialBlock.LAYOUT_TYPE.HOME_4 == type) {
                            setBlockTitle(item.title(), specialContainer);
                            ThreeComposeRightHolder composeHolder = new ThreeComposeRightHolder(context, specialContainer);
                            composeHolder.initView(item, proxy);
                            View threeView = composeHolder.getContentView();
                            specialContainer.addView(threeView);
                        } else if (SpecialBlock.LAYOUT_TYPE.HOME_WORDS == type) {
                            FlowLayoutHolder flowLayoutHolder = new FlowLayoutHolder(context, specialContainer);
                            flowLayoutHolder.initView(item, proxy);
                            View flowView = flowLayoutHolder.getContentView();
                            specialContainer.addView(flowView);
                        } else if (SpecialBlock.LAYOUT_TYPE.HOME_GOODS == type) {
                            setBlockGoodsTitle(item.title(), specialContainer);
                            GridGoodsHolder gridHolder = new GridGoodsHolder(context, specialContainer);
                            specialContainer.addView(gridHolder.getContentView());
                            gridHolder.initView(proxy, item);
                        } else if (SpecialBlock.LAYOUT_TYPE.HOME_LIMIT == type || SpecialBlock.LAYOUT_TYPE.HOME_GROUP == type) {
                            LimitTimeBlockHolder holder = new LimitTimeBlockHolder(context, specialContainer);
                            holder.initView(proxy, item);
                            View contentView = holder.getContentView();
                            specialContainer.addView(contentView);
                        }
                    }
                    // The divider goes after the block, so whether it appears depends on the block
                    // that follows.
                    if (isNeedDivider(datas, i)) {
                        specialContainer.addView(new DividerView(context));
                    }
                }
                specialContainer.addView(headerFooterView);
            }
        }

        /**
         * Returns true for the last block and otherwise false only for the listed adjacent type
         * pairs. Example with types [HOME_1, HOME_WORDS, ADVLIST]: pos 0 gives HOME_1 then
         * HOME_WORDS, so no divider; pos 1 gives HOME_WORDS then ADVLIST, so a divider; pos 2 is
         * last, so a divider.
         */
        private static boolean isNeedDivider(List<SpecialBlock> datas, int pos) {
            boolean needDivider = true;
            if (pos != datas.size() - 1) {
                SpecialBlock.LAYOUT_TYPE cur = datas.get(pos).type();
                SpecialBlock.LAYOUT_TYPE next = datas.get(pos + 1).type();
                needDivider = !(cur == SpecialBlock.LAYOUT_TYPE.HOME_WORDS && next == SpecialBlock.LAYOUT_TYPE.HOME_WORDS ||
                        cur == SpecialBlock.LAYOUT_TYPE.HOME_1 && next == SpecialBlock.LAYOUT_TYPE.HOME_WORDS ||
                        cur == SpecialBlock.LAYOUT_TYPE.HOME_LIMIT && next == SpecialBlock.LAYOUT_TYPE.HOME_LIMIT ||
                        cur == SpecialBlock.LAYOUT_TYPE.HOME_LIMIT && next == SpecialBlock.LAYOUT_TYPE.HOME_GROUP ||
                        cur == SpecialBlock.LAYOUT_TYPE.HOME_GROUP && next == SpecialBlock.LAYOUT_TYPE.HOME_LIMIT ||
                        cur == SpecialBlock.LAYOUT_TYPE.HOME_GROUP && next == SpecialBlock.LAYOUT_TYPE.HOME_GROUP);
            }
            return needDivider;
        }

        /**
         * Opens the screen that matches a tapped content item. The proxy tags SPECIAL_ID, HOT_ID,
         * BRAND_ID and WORDS carry the filters of the current list into the next one; each present
         * tag must hold an Integer, or a String for WORDS, or the cast throws. Each branch
         * replaces only its own filter. A null proxy makes the tap do nothing.
         */
        public static void setOnClick(Context context, SpecialBlock.ContentItem data, BlockListProxy proxy) {
            SpecialBlock.CONTENT_TYPE type = data.type();
            int specialId = 0;
            int hotId = 0;
            int brandId = 0;
            String keyWord = null;
            if (proxy != null) {
                Object specialIdObj = proxy.getTag("SPECIAL_ID");
                if (specialIdObj != null)
                    specialId = (Integer) specialIdObj;
                Object hotIdObj = proxy.getTag("HOT_ID");
                if (hotIdObj != null)
                    hotId = (Integer) hotIdObj;
                Object brandIdObj = proxy.getTag("BRAND_ID");
                if (brandIdObj != null)
                    brandId = (Integer) brandIdObj;
                Object wordsObj = proxy.getTag("WORDS");
                if (wordsObj != null)
                    keyWord = (String) wordsObj;

                // NONE returns without opening anything.
                if (SpecialBlock.CONTENT_TYPE.NONE == type) {
                    // 不消耗点击事件
                } else if (SpecialBlock.CONTENT_TYPE.URL == type || SpecialBlock.CONTENT_TYPE.INNER_URL == type) { // web地址
                    String url = data.data();
                    if (!TextUtils.isEmpty(url)) {
                        String title = data.title();
                        if (TextUtils.isEmpty(title))
                            title = "示例商城";
                        WebViewActivity.Open(context, url, title);
                    }
                } else if (SpecialBlock.CONTENT_TYPE.GOODS == type) { // 商品
                    // data must hold a decimal integer here and in the SPECIAL, BRAND and CATEGORY
                    // branches, since parseInt throws otherwise. common_id comes from the proxy's
                    // goods summary and is 0 when the goods is unknown, which suppresses the
                    // detail screen.
                    int goods_id = Integer.parseInt(data.data());
                    int common_id = proxy.common_id(goods_id);
                    if (goods_id != 0 && common_id != 0)
                        GoodsDetailActivity.Open(context, goods_id, common_id);
                } else if (SpecialBlock.CONTENT_TYPE.SPECIAL == type) { // 专场
                    // A special opens with its own id and zero hot and brand filters, and drops
                    // the carried keyword.
                    int special_id = Integer.parseInt(data.data());
                    if (special_id != 0) {
                        String title = data.title();
                        title = TextUtils.isEmpty(title) ? "示例商城" : title;
                        FilterBarBlockListFragment.OpenOverLay(context, title, true,
                                special_id, 0, 0, null);
                    }
                } else if (SpecialBlock.CONTENT_TYPE.KEYWORDS == type) { // 单一关键词
                    // A keyword keeps the current special, hot and brand filters and adds the word
                    // as both title and search keyword.
                    String words = data.data();
                    if (!TextUtils.isEmpty(words))
                        FilterBarBlockListFragment.OpenOverLay(context, words, false,
                                specialId, hotId, brandId, words);
                } else if (SpecialBlock.CONTENT_TYPE.BRAND == type) { // 品牌
                    // A brand replaces only brandId. Its title falls back first to the carried
                    // keyword, then to the default title.
                    int brand_id = Integer.parseInt(data.data());
                    if (brand_id != 0) {
                        String title = data.title();
                        if (TextUtils.isEmpty(title)) {
                            title = TextUtils.isEmpty(keyWord) ? "示例商城" : keyWord;
                        }
                        FilterBarBlockListFragment.OpenOverLay(context, title, false,
                                specialId, hotId, brand_id, keyWord);
                    }
                } else if (SpecialBlock.CONTENT_TYPE.CATEGORY == type) { // 分类
                    // A category replaces only hotId and keeps the other carried filters.
                    int hot_id = Integer.parseInt(data.data());
                    if (hot_id != 0) {
                        String title = data.title();
                        title = TextUtils.isEmpty(title) ? "示例商城" : title;
                        FilterBarBlockListFragment.OpenOverLay(context, title, false,
                                specialId, hot_id, brandId, keyWord);
                    }
                }
            }
        }

        /**
         * Header block for a time-limited sale or group buy: a title, a countdown, and a vertical
         * list of its goods. The countdown keeps updating while the proxy's time-counter listeners
         * fire.
         */
        static class LimitTimeBlockHolder extends BaseSpecialHolder {
            /**
             * Target time of the countdown. It is stored so the tick listener can recompute the
             * remaining time without going back to the proxy.
             */
            private long mCancelTime;

            public LimitTimeBlockHolder(View itemView) {
                super(itemView);
            }

            LimitTimeBlockHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_act_time_outer;
            }

            @Override
            public void clearView() {
                mHelper.clearText(R.id.tv_act_time_left_title, R.id.tv_act_time_left_time);
            }

            /**
             * The TYPE tag must be set on the proxy; unboxing a missing tag throws. For these
             * blocks the block title holds the numeric activity id, not display text. TYPE 0
             * counts down to the activity end time; any other value counts down to its start time.
             * When the activity is not found the method returns before any text, list or listener
             * is set up.
             */
            public void initView(final BlockListProxy proxy, final SpecialBlock data) {
                String title = "";
                mCancelTime = 0;
                final int tag = (int) proxy.getTag("TYPE");
                int act_id = Integer.parseInt(data.title());
                SpecialBlock.LAYOUT_TYPE type = data.type();
                if (SpecialBlock.LAYOUT_TYPE.HOME_GROUP == type) {
                    Goods.Groupbuy groupbuy = proxy.groupbuy(act_id);
                    if (groupbuy == null)
                        return;
                    mCancelTime = tag == 0 ? groupbuy.end_time() : groupbuy.start_time();
                    title += groupbuy.name();
                } else if (SpecialBlock.LAYOUT_TYPE.HOME_LIMIT == type) {
                    Goods.Limitime limitime = proxy.limitime(act_id);
                    if (limitime == null)
                        return;
                    mCancelTime = tag == 0 ? limitime.end_time() : limitime.start_time();
                    title += limitime.name();
                }
                mHelper.setText(R.id.tv_act_time_left_title, title);
                setTimeStamp(mCancelTime, tag);

                // A child proxy scoped to this block lists its content items as rows. It forwards
                // goods and price lookups to the parent proxy and gets a copy of the parent's
                // tags.
                BlockListProxy blockListProxy = new BlockListProxy(proxy, data, proxy.tags());
                MultiStyle.RecycleViewAdapter adapter = new MultiStyle.RecycleViewAdapter(mContext, blockListProxy);
                // TYPE 0 shows rows with stock, progress and a buy button; other values show rows
                // that only announce the quantity and reject taps.
                adapter.setDefaultHolder(tag == 0 ? LimitTimeStartedHolder.class : LimitTimePreStartHolder.class);
                RecyclerView recyclerView = (RecyclerView) mHelper.getView(R.id.sgv_goods_list);
                recyclerView.addItemDecoration(new LinearLayoutItemDecoration(getContext(), getContext().getResources().getDrawable(R.drawable.divider)));
                // FullyLinearLayoutManager is used because this list sits inside the header's
                // LinearLayout; turning off change animations stops rows from flashing when they
                // are rebound in place.
                recyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Registered on the parent proxy, so setAllDatas on that proxy drops it. On each
                // tick the countdown is refreshed only when this view's global rect lies inside
                // the rect of the view three parents up, which skips work for blocks scrolled out
                // of sight.
                proxy.addTimeCounterNotifyListener(() -> {
                    Rect rect = mHelper.getGlobalRect((View) getContentView().getParent().getParent().getParent());
                    Rect childRect = mHelper.getGlobalRect(getContentView());
                    if (rect.contains(childRect))
                        setTimeStamp(mCancelTime, tag);
                });
            }

            /**
             * Before expiry this shows the remaining time. Once expired it posts an InnerMessage
             * whose code depends on the tag (0 and 1 only; other tags post nothing) and pins the
             * text to zero. The message is posted again on every later tick while the block stays
             * visible.
             */
            private void setTimeStamp(long cancel_time, int tag) {
                if (!DateUtil.isExpire(cancel_time)) {
                    mHelper.setText(R.id.tv_act_time_left_time, DateUtil.getRemainTime(cancel_time));
                } else {
                    if (tag == 0)
                        EventBus.getDefault().post(new UIEvent.InnerMessage(24));
                    else if (1 == tag)
                        EventBus.getDefault().post(new UIEvent.InnerMessage(25));
                    mHelper.setText(R.id.tv_act_time_left_time, "00:00:00");
                }
            }
        }

        /**
         * Row for a sale that has not started: shows the limited quantity, and the action button
         * only shows a toast.
         */
        public static class LimitTimePreStartHolder extends BaseLimitTimeHolder {
            public LimitTimePreStartHolder(View itemView) {
                super(itemView);
            }

            public LimitTimePreStartHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_act_time_pre_start;
            }

            @Override
            protected void initView(Goods.Summary goods) {
                mHelper.setText(R.id.tv_num, "限量" + goods.storage() + "件");
                mHelper.setClick(R.id.tv_act_start,
                        v -> ToastEx.show("活动暂未开始!"));
            }
        }

        /**
         * Row for a running sale: shows remaining stock and progress, and the button opens the
         * goods detail screen or, when stock is gone, shows a selected sold-out state.
         */
        public static class LimitTimeStartedHolder extends BaseLimitTimeHolder {
            public LimitTimeStartedHolder(View itemView) {
                super(itemView);
            }

            public LimitTimeStartedHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_act_time_started;
            }

            /**
             * Rows are recycled, so the sold-out state (selected button, changed label, hidden
             * tip) is reset here. Otherwise a row reused for goods in stock would still look sold
             * out.
             */
            @Override
            public void clearView() {
                super.clearView();
                mHelper.clearProgress(R.id.pg_progress);
                mHelper.setVisible(false, R.id.tv_progress_tips);
                mHelper.setSelect(false, R.id.tv_act_start);
                mHelper.setText(R.id.tv_act_start, "马上抢");
            }

            @Override
            protected void initView(Goods.Summary goods) {
                super.initView(goods);
                mHelper.setText(R.id.tv_num, "仅剩" + goods.storage() + "件");
                mHelper.setProgress(R.id.pg_progress, goods.progress());
                mHelper.setVisible(false, R.id.tv_progress_tips);
                if (goods.has_storage()) {
                    mHelper.setClick(R.id.tv_act_start,
                            view -> GoodsDetailActivity.Open(mContext, goods.goods_id(), goods.common_id()));
                } else {
                    mHelper.setSelect(true, R.id.tv_act_start);
                    mHelper.setText(R.id.tv_act_start, "抢光了");
                    mHelper.setClick(R.id.tv_act_start,
                            v -> ToastEx.show("您来晚了,已经抢光了~"));
                }
            }
        }

        /**
         * Shared binding for sale rows. Each content item's data is a goods id; the holder looks
         * up the summary and activity price through the proxy and then calls the
         * initView(Goods.Summary) hook for the subclass.
         */
        abstract static class BaseLimitTimeHolder extends BaseSpecialHolder {

            BaseLimitTimeHolder(View itemView) {
                super(itemView);
            }

            BaseLimitTimeHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public void clearView() {
                mHelper.clearImage(R.id.iv_icon);
                mHelper.clearText(R.id.tv_name, R.id.tv_sku,
                        R.id.tv_price_act, R.id.tv_price_before_act, R.id.tv_num);
                mHelper.getContentView().setOnClickListener(null);
            }

            @Override
            public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {
                if (proxy != null) {
                    BlockListProxy blockListProxy = (BlockListProxy) proxy;
                    // Integer.valueOf throws when the item data is not a decimal integer. A goods
                    // id with no summary leaves the row blank after clearView.
                    String data = ((SpecialBlock.ContentItem) blockListProxy.getItem(pos)).data();
                    Integer goods_id = Integer.valueOf(data);
                    Goods.Summary goods = blockListProxy.summary(goods_id);
                    if (goods != null) {
                        mHelper.setImage(R.id.iv_icon, goods.image_url());
                        mHelper.setText(R.id.tv_name, goods.name());
                        mHelper.setText(R.id.tv_sku, goods.spec());
                        // The activity price comes from the proxy's goods_price, while the
                        // struck-out counter price comes from the summary's own price.
                        mHelper.setText(R.id.tv_price_act, PriceUtil.getUnitPrice(blockListProxy.goods_price(goods_id)));
                        mHelper.setText(R.id.tv_price_before_act, "专柜价" + PriceUtil.getUnitPrice(goods.price()));
                        mHelper.getContentView().setOnClickListener(v ->
                                GoodsDetailActivity.Open(mContext, goods.goods_id(), goods.common_id()));
                        initView(goods);
                    }
                }
            }

            /**
             * Empty hook; subclasses add their state-specific fields here after the common fields
             * are bound.
             */
            protected void initView(Goods.Summary goods) {        }
        }

        /**
         * Renders a block as a row of word tags whose taps go through setOnClick with the matching
         * content item.
         */
        static class FlowLayoutHolder extends BaseSpecialHolder {
            /**
             * Read later by the tag adapter's getView, so it must be set before the adapter is
             * attached.
             */
            private boolean isBgGray = false;

            FlowLayoutHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            public FlowLayoutHolder(View itemView) {
                super(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_special_flowlayout;
            }

            @Override
            public void clearView() {
                mHelper.clearText(R.id.flow_title);
            }

            @Override
            public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {

            }

            /**
             * The FLOW_BG_GRAY tag, when present, must be a Boolean. When true it gives the tag
             * area a gray background and each tag a white rounded background. An empty block title
             * hides the title view instead of showing blank text.
             */
            public void initView(SpecialBlock block, MultiStyle.IProxy proxy) {
                if (proxy != null && ((BlockListProxy) proxy).getTag("FLOW_BG_GRAY") != null) {
                    isBgGray = (boolean) ((BlockListProxy) proxy).getTag("FLOW_BG_GRAY");
                    if (isBgGray) {
                        mHelper.getView(R.id.history_list).setBackgroundColor(Color.parseColor("#f7f7f7"));
                    }
                }
                if (!TextUtils.isEmpty(block.title()))
                    mHelper.setText(R.id.flow_title, block.title());
                else
                    mHelper.setVisible(false, R.id.flow_title);
                List<SpecialBlock.ContentItem> items = block.items();
                // Tap position n maps to items.get(n), which only lines up because words() builds
                // one word per item in the same order.
                List<String> words = words(block.items());

                mHelper.setInVisible(true, R.id.history_list);

                TagFlowLayout historyList = (TagFlowLayout) mHelper.getView(R.id.history_list);
                TagAdapter<String> mHistoryAdapter = new TagAdapter<String>(words) {
                    @Override
                    public View getView(FlowLayout parent, int position, String word) {
                        View v = mHelper.inflateView(parent, R.layout.holder_history, false);
                        TextView tv = (TextView) v.findViewById(R.id.label);
                        tv.setText(word);
                        if (isBgGray) {
                            tv.setBackgroundResource(R.drawable.btm_bonus_white_dis_corner);
                        }
                        return v;
                    }
                };
                historyList.setAdapter(mHistoryAdapter);
                historyList.setOnTagClickListener((view, position, parent) -> {
                    BlockListHeaderUI.setOnClick(mContext, items.get(position), (BlockListProxy) proxy);
                    return true;
                });
            }

            /**
             * The first item's type decides the text for every item: titles for BRAND and
             * CATEGORY, data for KEYWORDS. Any other first type gives an empty list and so no
             * tags. An empty item list throws on get(0).
             */
            private List<String> words(List<SpecialBlock.ContentItem> items) {
                SpecialBlock.CONTENT_TYPE type = items.get(0).type();
                List<String> words = new ArrayList<>();
                if (SpecialBlock.CONTENT_TYPE.BRAND == type || SpecialBlock.CONTENT_TYPE.CATEGORY == type) {
                    for (SpecialBlock.ContentItem item : items)
                        words.add(item.title());
                } else if (SpecialBlock.CONTENT_TYPE.KEYWORDS == type) {
                    for (SpecialBlock.ContentItem item : items)
                        words.add(item.data());
                }
                return words;
            }
        }

        /**
         * Header block that shows a block's goods in a two-column grid of GoodsHolderEY rows, with
         * visible rows refreshed on each time-counter tick.
         */
        static class GridGoodsHolder extends BaseSpecialHolder {
            GridGoodsHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.holder_goods;
            }

            @Override
            public void clearView() {

            }

            public void initView(BlockListProxy proxy, SpecialBlock data) {
                // The child proxy gives the grid this block's items while goods lookups still
                // reach the parent's data.
                BlockListProxy blockListProxy = new BlockListProxy(proxy, data, proxy.tags());
                MultiStyle.RecycleViewAdapter adapter = new MultiStyle.RecycleViewAdapter(mContext, blockListProxy);
                adapter.setDefaultHolder(GoodsHolderEx.GoodsHolderEY.class);
                RecyclerView recyclerView = (RecyclerView) mHelper.getView(R.id.sgv_goods_list);
                recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
                recyclerView.addItemDecoration(new ColorNoMarginTopDecoration(DeviceUtil.dip2px(mContext, 9), DeviceUtil.dip2px(mContext, 9)));
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // The parent chain may be broken when the view has been detached, so any exception
                // while measuring ends this tick quietly. Only rows whose global visible rect lies
                // inside this block, and whose holder reports isNeedUpdate, are refreshed, with
                // the adapter position less one.
                proxy.addTimeCounterNotifyListener(() -> {
                    Rect rootRect, rect;
                    try {
                        ViewParent rootView = getContentView().getParent().getParent().getParent();
                        rootRect = mHelper.getGlobalRect((View) rootView);
                        rect = mHelper.getGlobalRect(getContentView());
                    } catch (Exception e) {
                        // ignore
                        return;
                    }
                    if (rootRect.contains(rect)) {
                        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                            // 刷新可见区域内需要更新的商品
                            View childView = recyclerView.getChildAt(i);
                            Rect childRect = new Rect();
                            childView.getGlobalVisibleRect(childRect);
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                            if (rect.contains(childRect) && holder instanceof GoodsHolderEx.GoodsHolderEY
                                    && ((GoodsHolderEx.GoodsHolderEY) holder).isNeedUpdate()) {
                                int pos = recyclerView.getChildAdapterPosition(holder.itemView);
                                ((GoodsHolderEx.GoodsHolderEY) holder).onUpdate(adapter.getProxy(), pos - 1);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Header block (HOME_3) that lays a block's images out in a two-column grid of
         * ImageOrWebHolder cells.
         */
        private static class GridImageHolder extends BaseSpecialHolder {
            GridImageHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_special_image_grid;
            }

            @Override
            public void clearView() {    }

            /**
             * A null block or one with no items leaves the grid empty. The GridImageProxy keeps
             * the real BlockListProxy so that taps on cells can still reach setOnClick with the
             * filter tags.
             */
            protected void initView(SpecialBlock block, MultiStyle.IProxy proxy) {
                if (block == null)
                    return;
                List<SpecialBlock.ContentItem> items = block.items();
                if (items == null || items.size() == 0)
                    return;
                GridImageProxy gridImageProxy = new GridImageProxy();
                gridImageProxy.setProxy((BlockListProxy) proxy);
                MultiStyle.RecycleViewAdapter adapter = new MultiStyle.RecycleViewAdapter(mContext, gridImageProxy);
                adapter.setDefaultHolder(BlockListUI.BlockListHeaderUI.ImageOrWebHolder.class);
                adapter.getProxy().addData(block);
                RecyclerView recyclerView = (RecyclerView) mHelper.getView(R.id.sgv_goods_list);
                recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
                recyclerView.addItemDecoration(new ColorNoMarginDecoration(DeviceUtil.dip2px(mContext, .7f), DeviceUtil.dip2px(mContext, .7f)));
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Shows one content item either as an image that opens through setOnClick, or, for
         * INNER_URL, as an embedded web page with an overlay that forwards taps into the page's
         * script.
         */
        public static class ImageOrWebHolder extends BaseSpecialHolder {
            public ImageOrWebHolder(View view) {
                super(view);
            }

            ImageOrWebHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_special_image;
            }

            @Override
            public void clearView() {
                mHelper.clearImage(R.id.icon);
                mHelper.clearClick(R.id.icon);
            }

            @Override
            public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {
                if (proxy instanceof GridImageProxy) {
                    // Inside the grid the block scale is halved to match the two columns that
                    // GridImageHolder sets up; the holder is only bound this way when the
                    // adapter's proxy is a GridImageProxy.
                    initView(((GridImageProxy) proxy).getScale() / 2, (SpecialBlock.ContentItem) proxy.getItem(pos), proxy);
                }
            }

            public void initView(double scale, SpecialBlock.ContentItem data, MultiStyle.IProxy proxy) {
                ScaleHeightFrameLayout root = (ScaleHeightFrameLayout) mHelper.getContentView();
                root.setScale(scale);
                if (data.type() == SpecialBlock.CONTENT_TYPE.INNER_URL) {
                    mHelper.setWebView(R.id.web, data.data());
                    mHelper.setClick(R.id.replacement, v -> performAction());
                } else {
                    mHelper.setImage(R.id.icon, data.imgurl());
                    // Clicks need the BlockListProxy, so the grid wrapper is unwrapped first; any
                    // other proxy type is cast directly.
                    MultiStyle.IProxy proxy1;
                    if (proxy instanceof GridImageProxy)
                        proxy1 = ((GridImageProxy) proxy).getProxy();
                    else
                        proxy1 = (BlockListProxy) proxy;
                    mHelper.setClick(R.id.icon, v ->
                            BlockListHeaderUI.setOnClick(mContext, data, (BlockListProxy) proxy1));
                }
            }

            /**
             * Calls the page's script function and reads its result as JSON with an action field.
             * Only groupbuy opens a screen; other actions, and results that fail to parse, are
             * ignored.
             */
            private void performAction() {
                mHelper.callJs(R.id.web, "on_js_click", null, s -> {
                    try {
                        JSONObject object = new JSONObject(s);
                        String action = object.getString("action");
                        switch (action) {
                            case "groupbuy":
                                TimeLimitedSalesListActivity.Open(getContext());
                                break;
                        }
                    } catch (JSONException ignored) { }
                });
            }
        }

        /**
         * Single image cell bound from an adapter position; a tap goes through setOnClick with the
         * adapter's proxy.
         */
        public static class ImageHolder extends BaseSpecialHolder {
            ImageHolder(View view) {
                super(view);
            }

            ImageHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_image_view;
            }

            @Override
            public void clearView() {
                mHelper.clearImage(R.id.iv_icon);
                mHelper.clearClick(R.id.iv_icon);
            }

            @Override
            public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {
                if (proxy != null) {
                    SpecialBlock.ContentItem item = (SpecialBlock.ContentItem) proxy.getItem(pos);
                    mHelper.setImage(R.id.iv_icon, item.imgurl());
                    mHelper.setClick(R.id.iv_icon, v ->
                            BlockListHeaderUI.setOnClick(mContext, item, (BlockListProxy) proxy));
                }
            }
        }

        private static class ThreeComposeRightHolder extends BaseThreeComposeHolder {
            ThreeComposeRightHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget__special_three_compose_right;
            }
        }

        private static class ThreeComposeLeftHolder extends BaseThreeComposeHolder {
            ThreeComposeLeftHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget__special_three_compose_left;
            }
        }

        /**
         * Three images in a fixed composition; the left and right subclasses differ only in
         * layout. All three images are bound only when the block has exactly three items; any
         * other count leaves every image empty and without click handling.
         */
        abstract static class BaseThreeComposeHolder extends BaseSpecialHolder {
            BaseThreeComposeHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public void clearView() {
                mHelper.clearImage(R.id.icon_first, R.id.icon_second, R.id.icon_third);
                mHelper.clearClick(R.id.icon_first, R.id.icon_second, R.id.icon_third);
            }

            public void initView(SpecialBlock block, MultiStyle.IProxy proxy) {
                ((ScaleHeightFrameLayout) mHelper.getContentView()).setScale(block.scale());
                List<SpecialBlock.ContentItem> datas = block.items();
                int[] images = new int[]{R.id.icon_first, R.id.icon_second, R.id.icon_third};
                int[] clicks = new int[]{R.id.icon_first, R.id.icon_second, R.id.icon_third};
                if (datas.size() == 3) {
                    for (int i = 0; i < 3; ++i) {
                        SpecialBlock.ContentItem item = datas.get(i);
                        mHelper.setImage(images[i], item.imgurl());
                        mHelper.setClick(clicks[i], v ->
                                BlockListHeaderUI.setOnClick(mContext, item, (BlockListProxy) proxy));
                    }
                }
            }
        }

        /**
         * Banner carousel block. It pauses automatic paging while the enclosing list settles after
         * a fling and resumes it in any other scroll state.
         */
        private static class AdvBannersHolder extends BaseSpecialHolder {
            /**
             * Kept so the listener can unregister itself once the banner view is detached.
             */
            private RecyclerViewStateListener mOnScrollListener;

            AdvBannersHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_special_adv;
            }

            @Override
            public void clearView() {
                ((AdvBannersView) mHelper.getView(R.id.adv_banners)).clearData();
            }

            /**
             * Must run after the content view is attached, since the view three parents up is cast
             * to LoadMoreRecycleView to register the scroll listener.
             */
            public void initView(SpecialBlock datas, MultiStyle.IProxy proxy) {
                ((ScaleHeightFrameLayout) mHelper.getContentView()).setScale(datas.scale());
                List<SpecialBlock.ContentItem> items = datas.items();
                ((AdvBannersView) mHelper.getView(R.id.adv_banners)).setData(items, (BlockListProxy) proxy);
                LoadMoreRecycleView rootRecycleView = (LoadMoreRecycleView) getContentView().getParent().getParent().getParent();
                mOnScrollListener = new RecyclerViewStateListener();
                rootRecycleView.addOnScrollStateListener(mOnScrollListener);
            }

            private class RecyclerViewStateListener extends RecyclerView.OnScrollListener {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Finding the view detached means the header was rebuilt, so the listener
                    // removes itself rather than driving a stale banner.
                    if (getContentView() == null || getContentView().getParent() == null) {
                        ((LoadMoreRecycleView) recyclerView).removeScrollStateListener(mOnScrollListener);
                        mOnScrollListener = null;
                    } else {
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING) { // 滚动中停止轮播
                            ((AdvBannersView) mHelper.getView(R.id.adv_banners)).stopScroll();
                        } else {
                            ((AdvBannersView) mHelper.getView(R.id.adv_banners)).startScroll();
                        }
                    }
                }
            }
        }

        private static class BlockGoodsTitleHolder extends BaseSpecialHolder {
            public BlockGoodsTitleHolder(View itemView) {
                super(itemView);
            }

            BlockGoodsTitleHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_block_goods_title;
            }

            @Override
            public void clearView() {
                mHelper.getContentView().setVisibility(View.GONE);
            }

            public void initView(String title) {
                mHelper.setText(R.id.block_title, title);
            }
        }

        private static class BlockTitleHolder extends BaseSpecialHolder {
            public BlockTitleHolder(View itemView) {
                super(itemView);
            }

            BlockTitleHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public int getLayoutId() {
                return R.layout.widget_block_title;
            }

            @Override
            public void clearView() {
                mHelper.getContentView().setVisibility(View.GONE);
            }

            public void initView(String title) {
                mHelper.setText(R.id.block_title, title);
            }
        }

        /**
         * Base for the header holders; the adapter-style initView is a no-op here, so holders
         * built by inflateHeaderUI are bound through their own typed initView methods.
         */
        private static abstract class BaseSpecialHolder extends MultiStyle.ViewHolder {
            BaseSpecialHolder(View view) {
                super(view);
            }

            BaseSpecialHolder(Context context, ViewGroup parent) {
                super(context, parent);
            }

            @Override
            public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {    }
        }
    }

    /**
     * HOME_3
     */
    private static class GridImageProxy implements MultiStyle.IProxy<SpecialBlock> {
        private BlockListProxy mProxy;
        private double mScale = 1.0;
        /**
         * Items accumulate across addData calls until clear(); the scale is overwritten by each
         * added block.
         */
        private List<SpecialBlock.ContentItem> mItems = new ArrayList<>();

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int pos) {
            return mItems.get(pos);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void addData(SpecialBlock block) {
            if (block != null) {
                mScale = block.scale();
                mItems.addAll(block.items());
            }
        }

        public void setProxy(BlockListProxy proxy) {
            mProxy = proxy;
        }

        public BlockListProxy getProxy() {
            return mProxy;
        }

        public double getScale() {
            return mScale;
        }

        @Override
        public void clear() {
            mItems.clear();
        }
    }

    /**
     * Page data and shared context for the block list. A root proxy holds every SpecialBlock. A
     * child proxy, built with a parent and a block, serves that one block's items and forwards
     * goods and activity lookups to its parent. Both kinds carry string-keyed tags that setOnClick
     * and the holders read.
     */
    public static class BlockListProxy extends ActProxy.BaseProxy implements MultiStyle.IProxy<RetTypes.RHome.SpecialPage> {
        /**
         * Only the root proxy fills this; a trailing HOME_GOODS or HOME_BRAND block here is shown
         * as the list's own rows rather than in the header.
         */
        private List<SpecialBlock> mDatas = new ArrayList<>();
        /**
         * Tick listeners registered by countdown and goods-grid holders; cleared by setAllDatas
         * and fired by notifyTimeCounterRefresh.
         */
        private List<OnTimeCounterNotifyListener> mOnTimeCounterNotifyListeners = new ArrayList<>();
        private Map<String, Object> mTags = new HashMap<>();
        private BlockListProxy mProxy; // 子holder创建时传入的父proxy
        private SpecialBlock mSpecialBlock;


        public BlockListProxy() {

        }

        /**
         * The tags are copied into this proxy's own map, so setTag on either proxy afterwards is
         * not seen by the other.
         */
        BlockListProxy(BlockListProxy proxy, SpecialBlock block, Map<String, Object> tags) {
            mProxy = proxy;
            mSpecialBlock = block;
            if (tags != null)
                mTags.putAll(tags);
        }

        @Override
        public Goods.Summary summary(int goods_id) {
            // Delegation happens only when both parent and block are set, which marks a child
            // proxy; a root proxy answers from its base class. The same rule applies to the
            // lookups below.
            return mProxy == null || mSpecialBlock == null ? super.summary(goods_id) : mProxy.summary(goods_id);
        }

        @Override
        public Goods.Limitime limitime(int limit_id) {
            return mProxy == null || mSpecialBlock == null ? super.limitime(limit_id) : mProxy.limitime(limit_id);
        }

        @Override
        public Goods.Groupbuy groupbuy(int group_id) {
            return mProxy == null || mSpecialBlock == null ? super.groupbuy(group_id) : mProxy.groupbuy(group_id);
        }

        @Override
        public Goods.Bundling bundling(int bl_id) {
            return mProxy == null || mSpecialBlock == null ? super.bundling(bl_id) : mProxy.bundling(bl_id);
        }

        @Override
        public double goods_price(int goods_id) {
            return mProxy == null || mSpecialBlock == null ? super.goods_price(goods_id) : mProxy.goods_price(goods_id);
        }

        /**
         * Returns 0 when no summary is known, which setOnClick reads as a reason not to open the
         * detail screen.
         */
        public int common_id(int goods_id) {
            Goods.Summary summary = summary(goods_id);
            return summary == null ? 0 : summary.common_id();
        }

        /**
         * A child proxy counts its block's items. A root proxy counts the items of its last block
         * only when that block is HOME_GOODS or HOME_BRAND, so with blocks [ADVLIST, HOME_3,
         * HOME_GOODS with 8 items] the list has 8 rows and the first two blocks go to the header.
         */
        @Override
        public int getCount() {
            if (mProxy != null && mSpecialBlock != null)
                return mSpecialBlock.items().size() == 0 ? 0 : mSpecialBlock.items().size();
            else if (mDatas.size() != 0) {
                SpecialBlock block = mDatas.get(mDatas.size() - 1);
                return isRecycleType(block) ? block.items().size() : 0;
            } else
                return 0;
        }

        @Override
        public Object getItem(int pos) {
            // A root proxy reads from its last block, matching getCount.
            return mProxy == null || mSpecialBlock == null ? mDatas.get(mDatas.size() - 1).items().get(pos) : mSpecialBlock.items().get(pos);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Passes the page to the base class first. When the appended page's last block and the
         * current last block are both goods or brand blocks, the items of the page's first block
         * are appended to the current last block so paging extends one list. Otherwise the page's
         * first block is added only if it is such a block.
         */
        @Override
        public void addData(RetTypes.RHome.SpecialPage appendDatas) {
            add(appendDatas);
            if (appendDatas.special_list().size() != 0) {
                SpecialBlock block = appendDatas.special_list().get(appendDatas.special_list().size() - 1);
                if (isRecycleType(block) && isRecycleType(mDatas.get(mDatas.size() - 1))) {
                    // 需要合并为一个
                    mDatas.get(mDatas.size() - 1).items().addAll(appendDatas.special_list().get(0).items());
                } else if (isRecycleType(appendDatas.special_list().get(0))) {
                    mDatas.add(appendDatas.special_list().get(0));
                }
            }
        }

        /**
         * Full replacement: clears data, stores every block, and drops the old tick listeners so
         * holders from an earlier inflateHeaderUI pass stop receiving ticks; call inflateHeaderUI
         * afterwards to register new ones.
         */
        public void setAllDatas(RetTypes.RHome.SpecialPage allDatas) {
            clear();
            add(allDatas);
            mDatas.addAll(allDatas.special_list());
            clearTimeCounterNotify();
        }

        @Override
        public void clear() {
            super.clear();
            mDatas.clear();
        }

        /**
         * Returns all blocks unless the last is HOME_GOODS or HOME_BRAND, in which case it returns
         * a subList view without it. Example: [ADVLIST, HOME_GOODS] gives [ADVLIST], while
         * [ADVLIST, HOME_3] gives both.
         */
        List<SpecialBlock> getHeaderDatas() {
            return mDatas.size() == 0 ? mDatas : !isRecycleType(mDatas.get(mDatas.size() - 1)) ? mDatas : mDatas.subList(0, mDatas.size() - 1);
        }

        private boolean isRecycleType(SpecialBlock block) {
            return block.type() == SpecialBlock.LAYOUT_TYPE.HOME_GOODS || block.type() == SpecialBlock.LAYOUT_TYPE.HOME_BRAND;
        }

        /**
         * Title of the trailing goods or brand block, or null when the last block is another type.
         */
        public String getTitle() {
            return isRecycleType(mDatas.get(mDatas.size() - 1)) ? mDatas.get(mDatas.size() - 1).title() : null;
        }

        void addTimeCounterNotifyListener(OnTimeCounterNotifyListener listener) {
            mOnTimeCounterNotifyListeners.add(listener);
        }

        void clearTimeCounterNotify() {
            mOnTimeCounterNotifyListeners.clear();
        }

        /**
         * Called once per tick by the owner; each listener decides for itself whether its view is
         * visible enough to refresh.
         */
        public void notifyTimeCounterRefresh() {
            for (OnTimeCounterNotifyListener listener : mOnTimeCounterNotifyListeners)
                listener.notifyRefresh();
        }

        public void setTag(String key, Object value) {
            mTags.put(key, value);
        }

        public Object getTag(String key) {
            return mTags.get(key);
        }

        /**
         * Returns the live map, not a copy; child proxies copy it when they are built.
         */
        public Map<String, Object> tags() {
            return mTags;
        }

        interface OnTimeCounterNotifyListener {
            void notifyRefresh();
        }
    }
}
