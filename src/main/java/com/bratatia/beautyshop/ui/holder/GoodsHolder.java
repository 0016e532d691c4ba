/*
 * Binds goods data to Android views for goods lists, gift lists and cart tips. GiftContainer looks
 * up a goods summary through a proxy and inflates one of three gift holder layouts per gift, with
 * each gift count scaled by the purchased amount. addCartTips fills a LinearLayout with one
 * ActTipsHolder row per tip, then adds a trailing divider. The Base chain binds one Goods.Summary
 * to a recycled list row: Base opens the detail page on click, ActNoneBase fills the image, badges
 * and text, ActNone and Acts set the prices, and ActLimitTime and GroupBuy add the activity icon,
 * tip text and remaining time.
 */
package com.bratatia.beautyshop.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.goods.ActProxy;
import com.bratatia.beautyshop.ui.goods.GoodsDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Outer class that groups the nested holders and the static addCartTips helper; it has no state of
 * its own.
 */
public class GoodsHolder {

    /**
     * Vertical LinearLayout whose children are rebuilt on each bind call, one child per resolvable
     * gift.
     */
    public static class GiftContainer extends LinearLayout {

        /**
         * These values for bind's type argument pick the holder class and so the layout; any other
         * value skips the gift and adds nothing.
         */
        public static final int GOODS_DETAIL = 0;
        public static final int GOODS_ADD_DIALOG = 1;
        public static final int CART_LIST = 2;

        public GiftContainer(Context context) {
            this(context, null);
        }

        public GiftContainer(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public GiftContainer(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            // Set in the constructor chain, so every constructor stacks the gift rows vertically.
            setOrientation(LinearLayout.VERTICAL);
        }

        /**
         * On any early return the current children stay in place, because removeAllViews runs only
         * after a non-null gift list is found.
         */
        public void bind(ActProxy.BaseProxy proxy, int goods_id, int amount, int type) {
            if(proxy == null) return;
            Goods.Summary goods = proxy.summary(goods_id);
            if(goods == null) return;
            if(!goods.have_gift()) return;
            List<Goods.Gift> gifts = goods.gifts();
            if(gifts != null) {
                removeAllViews();
                for (Goods.Gift gift : gifts) {
                    // A gift whose summary the proxy cannot resolve is skipped with no placeholder
                    // row.
                    Goods.Summary summary = proxy.summary(gift.goods_id());
                    if (summary != null) {
                        // Per-unit gift amount times purchased amount. For example, 2 gifts per
                        // unit with 3 units bought gives 6.
                        int total_gift_num = gift.amount() * amount;
                        switch (type) {
                            case GOODS_DETAIL: {
                                // The three cases differ only in the holder class, which decides
                                // the inflated layout through getLayoutId.
                                GiftHolder holder = new GiftHolder(getContext(), this);
                                holder.initView(summary, total_gift_num);
                                View view = holder.getContentView();
                                addView(view);
                                break;
                            }
                            case GOODS_ADD_DIALOG: {
                                GiftSmallHolder holder = new GiftSmallHolder(getContext(), this);
                                holder.initView(summary, total_gift_num);
                                View view = holder.getContentView();
                                addView(view);
                                break;
                            }
                            case CART_LIST: {
                                CartGiftlHolder holder = new CartGiftlHolder(getContext(), this);
                                holder.initView(summary, total_gift_num);
                                View view = holder.getContentView();
                                addView(view);
                                break;
                            }
                            default: break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared gift binding for the three gift layouts. Subclasses only supply getLayoutId, so each
     * of those layouts must contain tv_gift_name.
     */
    abstract static class BaseGiftHolder extends MultiStyle.ViewHolder {

        public BaseGiftHolder(View itemView) {
            super(itemView);
        }

        public BaseGiftHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        /**
         * Clears both the text and the click handler, so a reused holder cannot keep a previous
         * gift's detail link.
         */
        @Override
        public void clearView() {
            mHelper.clearText(R.id.tv_gift_name);
            mHelper.clearClick(R.id.tv_gift_name);
        }

        /**
         * Left empty because gift holders are filled through initView(Goods.Summary, int) instead
         * of the list-style entry point.
         */
        @Override
        public void initView(MultiStyle.IProxy proxy, int position, MultiStyle.OnClickListener listener) {
        }

        public void initView(Goods.Summary goods, int amount) {
            if(goods != null) {
                // The text is the amount, the unit character, FunctorHelper.addBlank(3) as
                // spacing, then the name. An amount of 6 gives "6个", the spacing, then the goods
                // name.
                mHelper.setText(R.id.tv_gift_name, amount + "个" + FunctorHelper.addBlank(3) + goods.name());
                // The click opens the gift goods' own detail page. A null summary leaves the view
                // untouched.
                mHelper.setClick(R.id.tv_gift_name, v -> GoodsDetailActivity.Open(mContext, goods.goods_id(), goods.common_id()));
            }
        }
    }

    /**
     * Gift row used by GiftContainer.GOODS_DETAIL.
     */
    private static class GiftHolder extends BaseGiftHolder {

        public GiftHolder(View itemView) {
            super(itemView);
        }

        public GiftHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_gift_detail_goods;
        }
    }

    /**
     * Gift row used by GiftContainer.GOODS_ADD_DIALOG.
     */
    private static class GiftSmallHolder extends BaseGiftHolder {

        public GiftSmallHolder(View itemView) {
            super(itemView);
        }

        public GiftSmallHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_gift_detail_dialog;
        }
    }

    /**
     * Gift row used by GiftContainer.CART_LIST.
     */
    private static class CartGiftlHolder extends BaseGiftHolder {

        public CartGiftlHolder(View itemView) {
            super(itemView);
        }

        public CartGiftlHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_gift_cart;
        }
    }

    /**
     * One tip row with a title, a value and either a long or a short divider.
     */
    public static class ActTipsHolder extends MultiStyle.ViewHolder {

        public ActTipsHolder(View itemView) {
            super(itemView);
        }

        public ActTipsHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_cart_acttips;
        }

        @Override
        public void clearView() {
            mHelper.clearText(R.id.act_title, R.id.act_content);
            // Both dividers are hidden on clear, and initView later shows exactly one of them.
            mHelper.setVisible(false, R.id.divider_long, R.id.divider_short);
        }

        @Override
        public void initView(MultiStyle.IProxy proxy, int position, MultiStyle.OnClickListener listener) {
        }

        /**
         * info must be non-null because it is dereferenced directly. is_long_divider chooses which
         * of the two dividers is visible.
         */
        public void initView(CartModel.FreeInfo info, boolean is_long_divider) {
            mHelper.setText(R.id.act_title, info.title());
            mHelper.setText(R.id.act_content, info.value());
            mHelper.setVisible(is_long_divider, R.id.divider_long);
            mHelper.setVisible(!is_long_divider, R.id.divider_short);
        }
    }

    /**
     * A null list leaves the layout untouched. An empty list clears it and adds nothing, not even
     * the trailing divider.
     */
    public static void addCartTips(List<CartModel.FreeInfo> tips, LinearLayout whole) {
        if (tips != null) {
            whole.removeAllViews();
            Context context = whole.getContext();
            // This check comes after removeAllViews so that an empty list still removes the old
            // rows.
            if(tips.size() == 0) return;
            int size = tips.size();
            for (int i = 0; i < size; ++i) {
                CartModel.FreeInfo info = tips.get(i);
                ActTipsHolder holder = new ActTipsHolder(context, whole);
                // Only the last row gets the long divider. With 3 tips, rows 0 and 1 get the short
                // one and row 2 the long one.
                holder.initView(info, i == size - 1);
                View view = holder.getContentView();
                whole.addView(view);
            }
            // Inflated with attachToRoot false and then added explicitly, so the divider is added
            // once and gets the parent's layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_divider_11, whole, false);
            whole.addView(view);
        }
    }

    /**
     * Holds the list proxy and the row view that the subclasses bind on each refresh.
     */
    public static class Base {

        protected ActProxy.GoodsListProxy mProxy;
        protected View                    mConvertView;

        protected Base(ActProxy.GoodsListProxy proxy, View convertView) {
            mProxy = proxy;
            mConvertView = convertView;
        }

        public void refresh(final Context context, final Goods.Summary good, int position) {
            // The listener is replaced on each refresh, so a recycled row opens the item it
            // currently shows. good must be non-null.
            mConvertView.setOnClickListener(v -> GoodsDetailActivity.Open(context, good.goods_id(), good.common_id()));
        }
    }

    /**
     * Looks up the shared row views once in the constructor. findViewById returns null for an id
     * missing from the layout, which refresh would then dereference.
     */
    public static class ActNoneBase extends Base {

        protected ImageView mIcon;
        protected ImageView mHotIcon;
        protected ImageView mGiftIcon;
        protected TextView  mTips;

        protected TextView mPrice;
        protected TextView mPriceBefore;
        protected TextView mType;

        private ImageView mPic;
        private TextView  mName;
        private TextView  mInfo;
        private ImageView mNoStorageTip;

        protected ActNoneBase(ActProxy.GoodsListProxy proxy, View convertView) {
            super(proxy, convertView);
            //goods info
            mPic = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
            mName = (TextView) convertView.findViewById(R.id.tv_good_name);
            mInfo = (TextView) convertView.findViewById(R.id.tv_good_info);
            mNoStorageTip = (ImageView) convertView.findViewById(R.id.iv_no_storage_tip);
            //goods price(with tips icon)
            mIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            mHotIcon = (ImageView) convertView.findViewById(R.id.iv_act_hot);
            mGiftIcon = (ImageView) convertView.findViewById(R.id.iv_act_gift);
            mTips = (TextView) convertView.findViewById(R.id.tv_tips);
            mPrice = (TextView) convertView.findViewById(R.id.tv_good_price);
            mPriceBefore = (TextView) convertView.findViewById(R.id.tv_good_price_before);
            mType = (TextView) convertView.findViewById(R.id.tv_good_type);
        }

        @Override
        public void refresh(final Context context, final Goods.Summary good, int position) {
            super.refresh(context, good, position);
            // Each visibility is set in both branches because the row view is recycled; without
            // the else branch, a badge from an earlier item would stay visible.
            if(good.have_gift()) {
                mGiftIcon.setVisibility(View.VISIBLE);
            } else {
                mGiftIcon.setVisibility(View.GONE);
            }
            if(good.have_recommend()) {
                mHotIcon.setVisibility(View.VISIBLE);
            } else {
                mHotIcon.setVisibility(View.GONE);
            }
            // With no URL, the pending Picasso request is cancelled so that a late load for an
            // earlier item cannot land in this recycled ImageView, and then the image is cleared.
            if (!TextUtils.isEmpty(good.image_url())) {
                Picasso.with(context)
                        .load(good.image_url())
                        .placeholder(R.drawable.loading_now_big)
                        .error(R.drawable.loading_error_big)
                        .fit().centerInside()
                        .into(mPic);
            } else {
                Picasso.with(context).cancelRequest(mPic);
                mPic.setImageDrawable(null);
            }
            if(!good.has_storage()) {
                mNoStorageTip.setVisibility(View.VISIBLE);
            } else {
                mNoStorageTip.setVisibility(View.GONE);
            }
            mInfo.setText(good.jingle());
            mName.setText(good.name());
            // Hidden here on every refresh; none of the subclasses shown makes it visible again.
            mType.setVisibility(View.GONE);
        }
    }

    /**
     * Row for goods with no activity: the activity icon is hidden.
     */
    public static class ActNone extends ActNoneBase {

        public ActNone(ActProxy.GoodsListProxy proxy, View convertView) {
            super(proxy, convertView);
        }

        @Override
        public void refresh(final Context context, final Goods.Summary good, int position) {
            super.refresh(context, good, position);
            // The displayed price comes from the proxy's goods_price lookup by goods_id, not from
            // good.price(). good.price() is shown as the earlier price.
            mPrice.setText(PriceUtil.getUnitPrice(mProxy.goods_price(good.goods_id())));
            mPriceBefore.setText(PriceUtil.getUnitPriceWithout(good.price()));
            mIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Base for activity rows: it shows the activity icon and prefixes the earlier price with a
     * counter-price label and a tab.
     */
    public static class Acts extends ActNoneBase {

        /**
         * Looked up only here, since only activity rows show a remaining time.
         */
        protected TextView mLeftTime;

        protected Acts(ActProxy.GoodsListProxy proxy, View convertView) {
            super(proxy, convertView);
            mLeftTime = (TextView) convertView.findViewById(R.id.tv_left_time);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void refresh(final Context context, final Goods.Summary good, int position) {
            super.refresh(context, good, position);
            mPrice.setText(PriceUtil.getUnitPrice(mProxy.goods_price(good.goods_id())));
            mPriceBefore.setText("专柜价\t" + PriceUtil.getUnitPrice(good.price()));
            mIcon.setVisibility(View.VISIBLE);
        }

        /**
         * actTime must be non-null; the two callers build it only from a non-null activity.
         */
        @SuppressLint("SetTextI18n")
        protected void setmLeftTime(Goods.ActTimeProxy actTime) {
            // Three outcomes: not started shows a countdown to the start, running for more than a
            // day gets a prefix, and running within a day shows the bare time. In any other state
            // the text is cleared.
            if (!actTime.started()) {
                mLeftTime.setText("还剩" + actTime.format_time() + "开始");
            } else if (actTime.working()) {
                if (actTime.gt_one_day()) {
                    mLeftTime.setText("还剩" + actTime.format_time());
                } else {
                    mLeftTime.setText(actTime.format_time());
                }
            } else {
                mLeftTime.setText("");
            }
        }
    }

    /**
     * Limited-time activity row: a fixed icon and tip text, plus a remaining time taken from the
     * proxy's limitime lookup by act_id.
     */
    public static class ActLimitTime extends Acts {

        public ActLimitTime(ActProxy.GoodsListProxy proxy, View convertView) {
            super(proxy, convertView);
        }

        @Override
        public void refresh(final Context context, final Goods.Summary good, int position) {
            super.refresh(context, good, position);
            mIcon.setImageResource(R.drawable.act_limit_time);
            mTips.setText("限时特价");
            Goods.Limitime act = mProxy.limitime(good.act_id());
            // When the lookup returns null, setmLeftTime is not called, so mLeftTime keeps
            // whatever text an earlier bind of this recycled row set.
            if (act != null) {
                super.setmLeftTime(new Goods.ActTimeProxy(act));
            }
        }
    }

    /**
     * Group-buy row: the same steps as ActLimitTime, but with its own icon and tip and the proxy's
     * groupbuy lookup.
     */
    public static class GroupBuy extends Acts {

        public GroupBuy(ActProxy.GoodsListProxy proxy, View convertView) {
            super(proxy, convertView);
        }

        @Override
        public void refresh(final Context context, final Goods.Summary good, int position) {
            super.refresh(context, good, position);
            mIcon.setImageResource(R.drawable.act_group_buy);
            mTips.setText("抢购特价");
            Goods.Groupbuy act = mProxy.groupbuy(good.act_id());
            // As in ActLimitTime, a null activity leaves the remaining-time text from the previous
            // bind unchanged.
            if (act != null) {
                super.setmLeftTime(new Goods.ActTimeProxy(act));
            }
        }
    }

    /**
     * Plain cache of the row's views as public fields. Its constructor only does lookups; callers
     * bind the data themselves.
     */
    public static class BundlingHolder {

        public ImageView iv_check_box;
        public ImageView iv_icon;
        public TextView  tv_title;
        public TextView  tv_promotion_price;
        public TextView  tv_price;
        public ImageView iv_forward;
        public TextView quehuo;

        public BundlingHolder(View convertView) {

            iv_check_box = (ImageView) convertView.findViewById(R.id.iv_check_box);
            iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_promotion_price = (TextView) convertView.findViewById(R.id.tv_promotion_price);
            tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            iv_forward = (ImageView) convertView.findViewById(R.id.iv_forward);


            // Looked up like the others; a layout without this id leaves the field null.
            quehuo = (TextView) convertView.findViewById(R.id.quehuo);
        }
    }
}
