package com.bratatia.beautyshop.page.cart;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bratatia.base.base.BaseDialog;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.page.order.PayConfirmActivity;
import com.bratatia.beautyshop.page.refs.proxy.GoodsDetailProxy;
import com.bratatia.beautyshop.page.widget.GoodsCommonInfoView;
import com.bratatia.beautyshop.page.widget.GoodsNumber;
import com.bratatia.beautyshop.page.widget.GoodsSkus;
import com.bratatia.beautyshop.page.widget.WidgetAct;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom sheet of the goods detail page for picking a SKU and a quantity, then adding to the cart
 * or buying. request: 0 one confirm button that buys, 1 one confirm button that adds to the cart,
 * 2 separate cart and buy buttons.
 * <p>
 * The cart add itself is done by the detail page: the dialog posts UIEvent.AddGood keyed by the
 * page's hashCode, the page sends the request and answers with UIEvent.AddCartAnimation; on
 * success the goods icon flies to the cart badge and the dialog closes. SKU taps (GoodsSkus,
 * built on the page as context) reach the page as UIEvent.GoodsSku and refresh this dialog too.
 */
public class AddCartDialog extends BaseDialog {
    private int mRequest;
    private int mGoodsId;
    private GoodsDetailProxy mProxy;
    private GoodsCommonInfoView mCommonInfo;
    private GoodsSkus mSkus;
    private GoodsNumber mNumber;
    /**
     * The page this dialog belongs to; events carry its hashCode.
     */
    private Activity mPage;
    /**
     * True between onPause and onResume; SKU events are ignored meanwhile.
     */
    private boolean mStop;

    public void init(int request, int goodsId, GoodsDetailProxy proxy) {
        mRequest = request;
        mGoodsId = goodsId;
        mProxy = proxy;
    }

    @Override
    protected void initView() {
        mPage = getActivity();
        EventBusUtil.register(this);

        mHelper.setClick(R.id.button, v -> {
            if (mRequest == 1) {
                cart();
            } else if (mRequest == 0) {
                buy();
            }
        });
        mHelper.setClick(R.id.addShoppingCart, v -> cart());
        mHelper.setClick(R.id.lightningBuy, v -> buy());
        boolean both = mRequest == 2;
        mHelper.setInVisible(!both, R.id.button);
        mHelper.setInVisible(both, R.id.addShoppingCart, R.id.lightningBuy);

        LinearLayout common = mHelper.getView(R.id.goods_common);
        mCommonInfo = new GoodsCommonInfoView(getContext());
        common.addView(mCommonInfo);

        LinearLayout content = mHelper.getView(R.id.content);
        mSkus = null;
        if (mProxy.common_info().have_spec()) {
            mSkus = new GoodsSkus(mPage);
            mSkus.setData(mProxy, mGoodsId);
            content.addView(mSkus);
        }
        mNumber = new GoodsNumber(getContext());
        content.addView(mNumber);
        updateSkuInfo();
    }

    /**
     * Shows the selected SKU: header, SKU colours, the quantity limit (stock, or the group-buy
     * limit when that is lower), the out-of-stock button, and its bundles and combos.
     */
    private void updateSkuInfo() {
        mCommonInfo.setData(mGoodsId, mProxy, this);
        Goods.Summary goods = mProxy.summary(mGoodsId);
        int max = goods.storage();
        boolean limited = false;
        if (goods.act_type() == 1) {
            Goods.Groupbuy groupbuy = mProxy.groupbuy(goods.act_id());
            if (groupbuy != null && groupbuy.upper_limit() != 0 && groupbuy.upper_limit() < max) {
                max = groupbuy.upper_limit();
                limited = true;
            }
        }
        mNumber.setMax(max, limited);
        mHelper.setVisible(!goods.has_storage(), R.id.btn_out_storage);
        if (mSkus != null) {
            mSkus.setSelect(mGoodsId);
        }
        WidgetAct.Bundling.setData(mHelper.getView(R.id.content_bundling), mPage, mProxy, mGoodsId);
        WidgetAct.Recommend.setData(mHelper.getView(R.id.content_recommend), mPage, mProxy, mGoodsId);
    }

    private void cart() {
        int num = mNumber.getNum();
        if (num < 1) {
            ToastEx.show("数量错误,请重新选择!");
            return;
        }
        EventBusUtil.post(new UIEvent.AddGood(mGoodsId, num, mPage.hashCode()));
    }

    private void buy() {
        int storage = mProxy.summary(mGoodsId).storage();
        int num = mNumber.getNum();
        if (storage == 0 || num > storage) {
            ToastEx.show(getString(R.string.cart_no_storage));
        } else if (num < 1) {
            ToastEx.show("数量错误,请重新选择!");
        } else {
            PayConfirmActivity.Open(mGoodsId, num);
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.GoodsSku e) {
        if (mStop || e.hash_code != mPage.hashCode() || mProxy.summary(e.goods_id) == null) {
            return;
        }
        mGoodsId = e.goods_id;
        updateSkuInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.AddCartAnimation e) {
        if (e.hash_code != mPage.hashCode() || !e.add_success) {
            return;
        }
        Drawable icon = mCommonInfo.getIvIcon();
        int[] start = new int[2];
        mCommonInfo.getLocationOnScreen(start);
        Activity page = mPage;
        dismiss();
        if (icon != null) {
            new CartAnimation(page, icon, start, e.end_location).doAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mStop = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mStop = true;
    }

    @Override
    public void onDestroyView() {
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_goods_sku;
    }

    @Override
    protected String getDialogTag() {
        return "AddCartDialog";
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int animateStyle() {
        return R.style.dialog_add_cart;
    }
}
