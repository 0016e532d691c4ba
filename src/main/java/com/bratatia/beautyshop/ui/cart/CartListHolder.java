/*
 * Builds the cart screen's row holders, which fill one cart row from a CartProxy and a CartItem
 * and turn taps into EventBus messages. A holder is made once per row view and finds its child
 * views in the constructor; refresh is then called with each item and its list position. Refresh
 * saves the position in the check view's tag, and onClick reads it back, so refresh must run
 * before any tap. Single goods rows share ActNoneBase, with ActNone and ActLimitTime adding their
 * own extras. Bundle rows use ActBundling, which lists the bundle's goods through a nested
 * adapter.
 */
package com.bratatia.beautyshop.ui.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.ui.goods.ActProxy;
import com.bratatia.beautyshop.ui.holder.GoodsHolder;
import com.bratatia.beautyshop.ui.widget.GoodsActTips;
import com.bratatia.beautyshop.ui.widget.ModifyNumber;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class CartListHolder {


    /**
     * Common parent that keeps the row's root view for subclasses, for example as the Context
     * source for views built during refresh.
     */
    public static class Base {


        protected View mConvertView;


        protected Base(View convertView) {
            mConvertView = convertView;
        }


        /**
         * Does nothing here, so subclasses can call super.refresh without side effects.
         */
        public void refresh(final ActProxy.CartProxy actinfo, final CartModel.CartItem cart, int position) {
        }
    }


    /**
     * Holder for a single goods row; the select check, goods icon and both quantity buttons all
     * send their clicks to the same onClick.
     */
    public static class ActNoneBase extends Base {
        private TextView mQueHuo;


        private ImageView mSelCheck;
        private ImageView mGoodsIcon;
        private TextView mUnitPrice;
        private TextView mGoodsLabel;
        private TextView mGoodsDesc;
        private ModifyNumber mModifyNumber;
        protected LinearLayout mRlGiftTips;
        protected ImageView mBonusIcon;

        protected ActNoneBase(View convertView) {
            super(convertView);

            mQueHuo = (TextView) convertView.findViewById(R.id.quehuo);

            mSelCheck = (ImageView) convertView.findViewById(R.id.check);
            mGoodsIcon = (ImageView) convertView.findViewById(R.id.goodsIcon);
            mUnitPrice = (TextView) convertView.findViewById(R.id.unitPrice);
            mGoodsLabel = (TextView) convertView.findViewById(R.id.goodsLabel);
            mGoodsDesc = (TextView) convertView.findViewById(R.id.goodsDesc);
            mModifyNumber = (ModifyNumber) convertView.findViewById(R.id.mofify_num);
            mRlGiftTips = (LinearLayout) convertView.findViewById(R.id.rl_gift_tips);
            mBonusIcon = (ImageView) convertView.findViewById(R.id.bonus_icon);

            mSelCheck.setOnClickListener((v) -> ActNoneBase.this.onClick(v));
            mGoodsIcon.setOnClickListener((v) -> ActNoneBase.this.onClick(v));
            mModifyNumber.getAddBtn().setOnClickListener((v) -> ActNoneBase.this.onClick(v));
            mModifyNumber.getReduceBtn().setOnClickListener((v) -> ActNoneBase.this.onClick(v));
        }

        @Override
        public void refresh(final ActProxy.CartProxy cartProxy, final CartModel.CartItem cartInfo, int position) {
            super.refresh(cartProxy, cartInfo, position);
            int goods_id = cartInfo.goods_id();
            Goods.Summary goods = cartProxy.summary(goods_id);

            boolean selected = cartProxy.selected(position);
            mSelCheck.setSelected(selected);
            Picasso.with(mGoodsIcon.getContext()).load(goods.image_url()).fit().into(mGoodsIcon);
            mGoodsLabel.setText(goods.name());
            // Normal goods get their price from getUnitPriceWithout and other goods from
            // getUnitPrice; both take the proxy's unit price for this cart_id.
            mUnitPrice.setText(goods.isNormal() ? PriceUtil.getUnitPriceWithout(cartProxy.unit_price(cartInfo.cart_id())) :
                    PriceUtil.getUnitPrice(cartProxy.unit_price(cartInfo.cart_id())));
            int goodsNum = cartInfo.num();
            mModifyNumber.getEditText().setText(String.valueOf(goodsNum));
            // The shortage label is shown only when the goods has no storage.
            mQueHuo.setVisibility(goods.has_storage() ? View.GONE : View.VISIBLE);
            mGoodsDesc.setText(goods.spec());

            // Stores the position before any tap can reach onClick, which unboxes this tag.
            this.setPos(position);

            // A gift container is built and added only for goods that have gifts; it is bound with
            // the goods id, the current quantity and 2.
            if (goods.have_gift()) {
                GoodsHolder.GiftContainer containerView = new GoodsHolder.GiftContainer(mConvertView.getContext());
                containerView.bind(cartProxy, goods_id, goodsNum,2);
                mRlGiftTips.addView(containerView);
            }

        }

        /**
         * Boxes the position into the check view's tag, the only place this holder keeps the row
         * position.
         */
        private void setPos(int position) {
            Integer pos = new Integer(position);
            mSelCheck.setTag(pos);
        }

        // Posts the click as a cart message tagged with the item position
        private void onClick(View view) {
            // The check maps to 20, add to 18 and reduce to 19; any other view with this listener,
            // which here is only the goods icon, maps to 21.
            int type;
            if (view == mSelCheck) {
                type = 20;
            } else if (view == mModifyNumber.getAddBtn()) {
                type = 18;
            } else if (view == mModifyNumber.getReduceBtn()) {
                type = 19;
            } else {
                type = 21;
            }
            // Throws if refresh has not yet set the tag, because the cast unboxes null.
            int pos = (Integer) mSelCheck.getTag();
            UIEvent.CartInnerMessage msg = new UIEvent.CartInnerMessage(type);
            msg.setPos(pos);
            EventBus.getDefault().post(msg);
        }

    }
    /**
     * Plain goods row that shows the bonus icon on every refresh.
     */
    public static class ActNone extends ActNoneBase {



        public ActNone(View convertView) {
            super(convertView);
        }

        @Override
        public void refresh(final ActProxy.CartProxy cartProxy, final CartModel.CartItem cartInfo, int position) {
            super.refresh(cartProxy, cartInfo, position);
            mBonusIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goods row that also binds activity tips and hides the bonus icon once, when the holder is
     * built.
     */
    public static class ActLimitTime extends ActNoneBase {

        protected GoodsActTips mActInfoView;

        public ActLimitTime(View convertView) {
            super(convertView);

            mActInfoView = (GoodsActTips) convertView.findViewById(R.id.act_info);
            mBonusIcon.setVisibility(View.GONE);
        }


        @Override
        public void refresh(final ActProxy.CartProxy cartProxy, final CartModel.CartItem cartInfo, int position) {
            super.refresh(cartProxy, cartInfo, position);
            // Binds the activity tips to the proxy with the same goods id and false as the last
            // argument.
            mActInfoView.bind(cartProxy, cartInfo.goods_id(), false);
        }

    }


    /**
     * Looks up one bundle goods row's views once and exposes them as public fields for other code
     * to fill.
     */
    public static class ActBunlidngInner{

        public ImageView mGoodsIcon;
        public TextView mGoodsLabel;
        public TextView mGoodsDesc;
        public TextView mPriceInfo;
        public TextView mPriceBefore;
        public TextView mGoodsNum;

        public TextView mQueHuo;

        public ActBunlidngInner(View convertView) {
            mGoodsIcon = (ImageView) convertView.findViewById(R.id.goodsIcon);
            mGoodsLabel = (TextView) convertView.findViewById(R.id.goodsLabel);
            mGoodsDesc = (TextView) convertView.findViewById(R.id.goodsDesc);
            mPriceInfo = (TextView) convertView.findViewById(R.id.price_info);
            mPriceBefore = (TextView) convertView.findViewById(R.id.price_before);
            mGoodsNum = (TextView) convertView.findViewById(R.id.goods_num);

            mQueHuo = (TextView) convertView.findViewById(R.id.quehuo);

        }

    }
    /**
     * Holder for a bundle row that shows the bundle's name, prices and quantity, with a nested
     * ListView for the goods in the bundle.
     */
    public static class ActBundling extends Base {

        private TextView mTvName;

        private ImageView mSelCheck;
        private TextView mPriceInfo;
        private TextView mPriceBefore;
        private ModifyNumber mModifyNumber;

        private CartBundlingAdapter mAdapter;

        public ActBundling(View convertView) {
            super(convertView);

            mTvName = (TextView) convertView.findViewById(R.id.tv_name);

            mSelCheck = (ImageView) convertView.findViewById(R.id.check);
            mPriceInfo = (TextView) convertView.findViewById(R.id.price_info);
            mPriceBefore = (TextView) convertView.findViewById(R.id.price_before);
            mModifyNumber = (ModifyNumber) convertView.findViewById(R.id.mofify_num);

            ListView listView = (ListView) convertView.findViewById(R.id.cart_bundling_list_view);
            // The adapter is made once per holder and given fresh data on each refresh, so the
            // nested list is never rebuilt.
            mAdapter = new CartBundlingAdapter(convertView.getContext());
            listView.setAdapter(mAdapter);


            mSelCheck.setOnClickListener((v) -> ActBundling.this.onClick(v));
            mModifyNumber.getAddBtn().setOnClickListener((v) -> ActBundling.this.onClick(v));
            mModifyNumber.getReduceBtn().setOnClickListener((v) -> ActBundling.this.onClick(v));
        }

        @Override
        public void refresh(final ActProxy.CartProxy actinfo, final CartModel.CartItem cart, int position) {
            super.refresh(actinfo, cart, position);
            // Items that are not bundles are skipped, and their views keep what an earlier refresh
            // put in them.
            if (cart.is_bl()) {
                // The position is stored before the bundling lookup, so taps still post the right
                // position when the lookup returns null.
                this.setPos(position);

                int bl_id = cart.bl_id();
                int num = cart.num();
                Goods.Bundling bundling = actinfo.bundling(bl_id);
                // When the proxy has no bundling for bl_id, the check state, texts and nested list
                // are left unchanged.
                if (null != bundling) {


                    boolean selected = actinfo.selected(position);
                    mSelCheck.setSelected(selected);

                    mTvName.setText(bundling.bl_name());
                    // The current price is formatted with getUnitPrice, and the price before,
                    // taken from the proxy by bundle id, with getUnitPriceWithout.
                    mPriceInfo.setText(PriceUtil.getUnitPrice(bundling.bl_price()));
                    mPriceBefore.setText(PriceUtil.getUnitPriceWithout(actinfo.bundling_price_before(bundling.bl_id())));
                    mModifyNumber.getEditText().setText(String.valueOf(cart.num()));

                    // The nested list is given the bundle id, the proxy and the cart quantity.
                    mAdapter.setData(bl_id, actinfo,num);
                }
            }


        }

        private void setPos(int position) {
            Integer pos = new Integer(position);
            mSelCheck.setTag(pos);
        }

        // Posts the click as a cart message tagged with the bundle position
        private void onClick(View view) {
            // Uses the same type numbers as the single goods row for check, add and reduce.
            int type;
            if (view == mSelCheck) {
                type = 20;
            } else if (view == mModifyNumber.getAddBtn()) {
                type = 18;
            } else if (view == mModifyNumber.getReduceBtn()) {
                type = 19;
            } else {
                // Any other view returns without posting; only the check and the two quantity
                // buttons have this listener.
                return;
            }
            int pos = (Integer) mSelCheck.getTag();
            UIEvent.CartInnerMessage msg = new UIEvent.CartInnerMessage(type);
            msg.setPos(pos);
            EventBus.getDefault().post(msg);
        }
    }

}
