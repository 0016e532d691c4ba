/*
 * Builds the gift rows shown for a goods item and caches the child views of a bundle item.
 * GiftContainer is a vertical layout whose bind clears it, looks up the current goods summary
 * through the proxy, then looks up each gift's own summary and adds one gift row per gift. The row
 * style depends on the layout code passed to bind. The gift holders share their logic in
 * BaseGiftHolder and differ only in the layout resource they return. BundlingHolder is separate:
 * it only looks up and keeps references to a bundle row's child views.
 */
package com.bratatia.beautyshop.page.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.Gift;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.refs.proxy.ActProxy;
import com.bratatia.beautyshop.page.widget.LineationTextView;
import com.prilevel.annotation.Holder;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

/**
 * Description: {@link Goods.Summary} 的所有相关的 holder 集合, 注意不是一对一的关系
 */
public class GoodsHolder {

    /**
     * Vertical list of gift rows for one goods item, refilled from scratch on every bind.
     */
    public static class GiftContainer extends LinearLayout {
        /**
         * Layout codes for bind: GOODS_DETAIL adds GiftHolder rows, GOODS_ADD_DIALOG adds the
         * smaller GiftSmallHolder rows.
         */
        public static final int GOODS_DETAIL = 0;
        public static final int GOODS_ADD_DIALOG = 1;

        public GiftContainer(Context context) {
            this(context, null);
        }

        public GiftContainer(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * The other two constructors call this one, so the vertical orientation is set whether the
         * view is built in code or inflated from XML.
         */
        public GiftContainer(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            setOrientation(LinearLayout.VERTICAL);
        }

        /**
         * The proxy resolves both the current goods and each gift's goods_id into summaries;
         * amount is passed on so the row text can include it.
         */
        public void bind(ActProxy.BaseProxy proxy, int cur_goods_id, int layout) {
            // Cleared before any check, so a null proxy, a missing summary or a goods item without
            // gifts leaves the container empty rather than showing the previous item's gifts.
            removeAllViews();
            if (proxy == null) {
                return;
            }
            Goods.Summary goods = proxy.summary(cur_goods_id);
            // has_gift() and a non-null gifts() list are both required; an empty list simply adds
            // no rows.
            if (goods == null || !goods.has_gift() || goods.gifts() == null) {
                return;
            }

            for (Gift entry : goods.gifts()) {
                Goods.Summary gift = proxy.summary(entry.goods_id());
                // A gift whose summary can't be resolved stops the whole loop: rows already added
                // stay, and later gifts are skipped.
                if (gift == null) {
                    Macro.debugMode(() -> ToastEx.show("GiftContainer没有查找到gifts!"));
                    return;
                }
                int amount = entry.amount();
                switch (layout) {
                    case GOODS_DETAIL: {
                        GiftHolder holder = (GiftHolder) H.createViewHolder(this, H.id.GiftHolder_GoodsHolder_com_bratatia_beautyshop_page_holder);
                        holder.setActivityOrFragment(null, null);// 不需处理点击
                        holder.initView(gift, amount);
                        addView(holder.getContentView());
                        break;
                    }
                    case GOODS_ADD_DIALOG: {
                        GiftSmallHolder holder = (GiftSmallHolder) H.createViewHolder(this, H.id.GiftSmallHolder_GoodsHolder_com_bratatia_beautyshop_page_holder);
                        holder.setActivityOrFragment(null, null);
                        holder.initView(gift, amount);
                        addView(holder.getContentView());
                        break;
                    }
                    // An unknown layout code adds no row for this gift but the loop goes on, so
                    // the message is reported once per gift.
                    default:
                        Macro.debugMode(() -> ToastEx.show("没有找到该类型!!!GoodsHolder + GiftContainer " + layout));
                        break;
                }
            }
        }
    }

    /**
     * Gift row used on the goods detail page.
     */
    @Holder
    public static class GiftHolder extends BaseGiftHolder {

        public GiftHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_gift_detail_goods;
        }
    }

    /**
     * Smaller gift row used in the add-goods dialog.
     */
    @Holder
    public static class GiftSmallHolder extends BaseGiftHolder {

        public GiftSmallHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_gift_detail_dialog;
        }

    }

    /**
     * Gift row used in the cart; GiftContainer never creates it.
     */
    @Holder
    public static class CartGiftlHolder extends BaseGiftHolder {

        public CartGiftlHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_gift_cart;
        }
    }

    /**
     * Shared gift row logic; renderView is empty, so the row is filled only by calling initView
     * directly, not through adapter rendering.
     */
    abstract static class BaseGiftHolder extends ViewHolderWithHelper<Object> {

        BaseGiftHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clearView() {
            // Resets the name text and its click, which are the two things initView sets.
            mHelper.clearText(R.id.tv_gift_name);
            mHelper.clearClick(R.id.tv_gift_name);
        }

        /**
         * A null gift leaves the row untouched; otherwise the name shows giftTip(amount), and
         * tapping it opens the detail page of the gift's own goods_id.
         */
        public void initView(Goods.Summary gift, int amount) {
            if (gift == null) {
                return;
            }
            mHelper.setText(R.id.tv_gift_name, gift.giftTip(amount));
            mHelper.setClick(R.id.tv_gift_name, v -> GoodsDetailActivity.Open(gift.goods_id()));
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, Object data, List payload, MultiStyleHolder.OnActionListener listener) {
        }
    }

    /**
     * Plain view cache, not an adapter holder; each child is found once in the constructor and
     * then read through the public fields.
     */
    public static class BundlingHolder {

        // checkbox
        public ImageView iv_check_box;
        // 商品图
        public ImageView iv_icon;
        // 商品名
        public TextView tv_title;
        // 商品优惠价
        public TextView tv_promotion_price;
        // 商品原价
        public LineationTextView mPriceBefore;
        // 商品详情:右箭头
        public ImageView iv_forward;
        // 缺货展示
        public TextView quehuo;
        // 底部分隔线
        public View divider;

        public BundlingHolder(View view) {
            iv_check_box = (ImageView) view.findViewById(R.id.iv_check_box);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_promotion_price = (TextView) view.findViewById(R.id.tv_promotion_price);
            // The original-price view is stored in mPriceBefore but is looked up with the id
            // tv_price.
            mPriceBefore = (LineationTextView) view.findViewById(R.id.tv_price);
            iv_forward = (ImageView) view.findViewById(R.id.iv_forward);
            quehuo = (TextView) view.findViewById(R.id.quehuo);
            divider = view.findViewById(R.id.divider_bottom);
        }
    }
}
