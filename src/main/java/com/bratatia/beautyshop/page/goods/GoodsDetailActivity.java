/*
 * Shows one goods' detail page. The goods id arrives as a route extra, and one detail request goes
 * out. Its reply fills a GoodsDetailProxy, from which every section view and dialog then reads.
 * Replies and UI events come back as bus events on the main thread, and each handler acts only
 * when the reply matches its own pending Call field, then clears that field. The reply rebuilds
 * the sections in mContent, and after that SKU, cart, bundle and favourite events update them in
 * place. goodsId follows the chosen SKU, while showGoodsId stays tied to the loaded detail.
 */
package com.bratatia.beautyshop.page.goods;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.ColorUtil;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.page.bonus.ShareDialog;
import com.bratatia.beautyshop.page.cart.AddCartDialog;
import com.bratatia.beautyshop.page.cart.BrandDetailDialog;
import com.bratatia.beautyshop.page.holder.GoodsHolder;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.other.RequestorActivity;
import com.bratatia.beautyshop.page.refs.proxy.GoodsDetailProxy;
import com.bratatia.beautyshop.page.unicorn.UnicornService;
import com.bratatia.beautyshop.page.widget.AdvBannersView;
import com.bratatia.beautyshop.page.widget.GoodsActTipsView;
import com.bratatia.beautyshop.page.widget.GoodsAttrView;
import com.bratatia.beautyshop.page.widget.GoodsBrandView;
import com.bratatia.beautyshop.page.widget.GoodsOtherTipView;
import com.bratatia.beautyshop.page.widget.GoodsPriceView;
import com.bratatia.beautyshop.page.widget.GoodsSingleComment;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.bratatia.beautyshop.page.widget.WidgetAct;
import com.bratatia.beautyshop.retype.RetTypes;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@Route(path = "/goods/goods")
public class GoodsDetailActivity extends BaseActivity {
    /**
     * ================================== 跳转
     */
    public static void Open(int goods_id) {
        // Routes to this activity with the id in the goodsId extra, the same key the generated
        // injector reads back.
        ARouter.getInstance()
                .build("/goods/goods")
                .withInt("goodsId", goods_id)
                .navigation();
    }

    /**
     * Set by ARouter.inject in init and 0 when the extra is missing, which addShoppingCart treats
     * as no goods. It is later replaced by the detail's shown goods id and by SKU events.
     */
    @Autowired
    public int goodsId;
    /**
     * Each of these fields holds the pending request of one kind. It is non-null only while a
     * reply is awaited, and the handle_protocol methods match replies against it.
     */
    private RequestorActivity.LoginCheckCall mCallFavouriteAdd;
    private RequestorActivity.LoginCheckCall mCallFavouriteDel;
    private Call mCallAddCart;
    private Call mCallAddBundling;
    private Call mCallShare;

    private LinearLayout mContent;
    private AddCartDialog mCartDialog;
    private BrandDetailDialog mBrandDescDialog;

    /**
     * Common id taken from the detail reply and handed to the comment section.
     */
    private int mCommonId;

    private AdvBannersView mBanners;
    private GoodsActTipsView mActTipView;
    private GoodsOtherTipView mOtherTipView;
    private GoodsPriceView mPriceView;
    private GoodsHolder.GiftContainer mGiftView;
    private GoodsBrandView mBrandView;

    private GoodsDetailProxy mProxy;

    public GoodsDetailActivity() {
        super();

        // Created in the constructor so the proxy exists before any reply or event handler reads
        // it.
        mProxy = new GoodsDetailProxy();
    }

    /**
     * ================================== life cycle
     */
    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Injection comes first because the debug toast and requestData both read goodsId.
        ARouter.getInstance().inject(this);
        Macro.debugMode(() -> ToastEx.showLong(String.valueOf(goodsId)));
        // configTop assigns mContent, which the detail reply clears and fills, so it must run
        // before that reply can be handled.
        configTop();
        configBottomActions();
        // Shows the badge from the cart count already stored in the application.
        setCartNum();

        register_bus();
        requestData();
    }

    /**
     * ================================== data request
     */
    private void requestData() {
        // Only one detail request runs at a time; a call while one is pending does nothing.
        if (mCall != null) {
            return;
        }
        mCall = Requestor.Goods.detail(goodsId());
    }

    /**
     * ================================== top
     */
    private void configTop() {
        // The header area is made as tall as the screen is wide, giving a square image area.
        mHelper.setHeight(R.id.app_bar_layout, DeviceUtil.getScreenWidth(this));
        mContent = mHelper.getView(R.id.content);

        final View mTitleView = mHelper.getView(R.id.tv_toolbar_title);
        final TabLayout tabLayout = mHelper.getView(R.id.tab_layout);
        final ToolBarEx mToolBarEx = mHelper.getView(R.id.toolbar);
        mToolBarEx.setMenuClickListener(v -> {
            // The ShareInfo handler picks up this reply and opens the share dialog.
            mCallShare = Requestor.Bonus.share_info("goods",
                    String.valueOf(goodsId()));
        });
        View back = mHelper.getView(R.id.iv_back);
        View menu = mHelper.getView(R.id.iv_menu);
        back.setBackgroundResource(R.drawable.actionbar_article_bg);
        menu.setBackgroundResource(R.drawable.actionbar_article_bg);
        setSupportActionBar(mHelper.getView(R.id.toolbar));
        AppBarLayout mAppbarLayout = mHelper.getView(R.id.app_bar_layout);
        mAppbarLayout.addOnOffsetChangedListener((appBarLayout, offset) -> {
            float fullValue = appBarLayout.getTotalScrollRange();
            float availableValue = Math.abs(offset);
            // percent goes from 0 with the bar fully open to 1 when it is fully scrolled away.
            // With a scroll range of 600 and an offset of -150 it is 0.25: the tabs show at a
            // quarter opacity, and getDynamicColor derives the back and menu tint from 0.25
            // between primary black and transparent.
            float percent = availableValue / fullValue;
            // The toolbar title stays hidden at every offset, and the tab layout fades in instead.
            mTitleView.setAlpha(0);
            tabLayout.setAlpha(percent);
            ColorUtil.setBackGroundColorFilter(menu, ColorUtil.getDynamicColor(percent, ContextCompat.getColor(this,
                    R.color.primary_black), Color.TRANSPARENT));
            ColorUtil.setBackGroundColorFilter(back, ColorUtil.getDynamicColor(percent, ContextCompat.getColor(this,
                    R.color.primary_black), Color.TRANSPARENT));
        });

        new GoodsDetailAnchor(tabLayout, mHelper);
    }

    private void configBottomActions() {
        mHelper.setClick(R.id.rl_cart_num, v -> MainActivity.OpenCart());
        mHelper.setVisible(false, R.id.load_more_tag);
        mHelper.setClick(R.id.rl_service, v -> openService());
        // The request code tells the cart dialog which action opened it: 0 from buy, 1 from add to
        // cart, and 2 from the tip view and SKU events.
        mHelper.setClick(R.id.tv_buy, v -> {
            addShoppingCart(0);
        });
        mHelper.setClick(R.id.tv_addcart, v -> {
            addShoppingCart(1);
        });
        mHelper.setClick(R.id.rl_favourite, v -> {
            favouriteClick();
        });

        // The cart dialog made here is replaced each time addShoppingCart opens one.
        mCartDialog = new AddCartDialog();
        mBrandDescDialog = new BrandDetailDialog();
    }

    /**
     * ================================== data controller
     */
    private void setData() {
        // banner
        mBanners = mHelper.getView(R.id.banner);
        mBanners.setData(mProxy.images());

        // activity tips
        mActTipView = new GoodsActTipsView(this);
        // Sections are added to mContent in this order, which is their order on screen. The reply
        // handler emptied mContent just before this.
        mContent.addView(mActTipView);

        // gift goods
        mGiftView = new GoodsHolder.GiftContainer(this);
        mContent.addView(mGiftView);

        // price
        mPriceView = new GoodsPriceView(this);
        mContent.addView(mPriceView);

        // brand
        mBrandView = new GoodsBrandView(this);
        mBrandView.setOnBrandClickListener(this::showBrandDetailDialog);
        mContent.addView(mBrandView);

        // other tips
        mOtherTipView = new GoodsOtherTipView(this);
        mOtherTipView.setOnClickListener(() -> addShoppingCart(2));
        mContent.addView(mOtherTipView);

        // spec
        GoodsAttrView.setData(this, mContent, mProxy.common_info());

        // updateViews binds the views created just above, so it can only run after them.
        updateViews();

        addEvaluate();
        mHelper.setVisible(true, R.id.load_more_tag);
        WebView webView = mHelper.getView(R.id.webView);
        // The long description is a web page addressed by the goods id.
        webView.loadUrl(Macro.URL_GOODS_DETAIL(goodsId()));
    }

    private void showBrandDetailDialog() {
        Goods.CommonInfo info = mProxy.common_info();
        // The dialog is refilled from the current common info every time it opens.
        mBrandDescDialog.init(info.brand_desc_url(), info.brand_desc_width(), info.brand_desc_height());
        mBrandDescDialog.show(this);
    }

    private void updateViews() {
        updateFavouriteView();
        // Every section binds with goodsId, so after a SKU change they show that SKU.
        mGiftView.bind(mProxy, goodsId(), 0);
        mPriceView.bind(mProxy, goodsId());
        mBrandView.bind(mProxy, goodsId());
        mActTipView.bind(mProxy, goodsId());
        mOtherTipView.bind(mProxy, goodsId());
        updateBundlingAndRecommend();
    }

    private void updateBundlingAndRecommend() {
        // Bundles and recommendations use showGoodsId instead, so they stay tied to the loaded
        // detail when a SKU event changes goodsId.
        WidgetAct.Bundling.setData(mHelper.getView(R.id.bundling_container), this, mProxy, showGoodsId());
        WidgetAct.Recommend.setData(mHelper.getView(R.id.recommend_container), this, mProxy, showGoodsId());
    }

    private void addEvaluate() {
        LinearLayout evaluateContainer = mHelper.getView(R.id.evaluate);
        // Cleared first so that a second detail reply does not stack another comment view.
        evaluateContainer.removeAllViews();
        GoodsSingleComment mGoodsSingleComment = new GoodsSingleComment(this);
        mGoodsSingleComment.bind(mProxy.evaluateNum(),
                mCommonId,
                mProxy.comments(),
                mProxy.evaluateRate());
        evaluateContainer.addView(mGoodsSingleComment, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private boolean favourite() {
        Goods.Summary goods = goods();
        // A missing summary for the current id counts as not favourite.
        return goods != null && goods.favourite();
    }

    private void setFavourite(boolean favourite) {
        Goods.Summary goods = goods();
        // Without a summary, neither the flag nor the button changes.
        if (goods != null) {
            goods.setFavouriteInfo(favourite);
            updateFavouriteView();
        }
    }

    private void updateFavouriteView() {
        mHelper.setSelect(favourite(), R.id.add_favourite);
    }

    /**
     * Gives the target point of the add-to-cart animation: the icon's window position, moved left
     * by the x centre and down by the y centre of its visible rect. For an icon at window (900,
     * 1700) whose visible rect is 60 by 60 from (0, 0), the centre is (30, 30) and the result is
     * (870, 1730).
     */
    private int[] endLocation() {
        final int[] endLocation = {0, 0};
        View cart_icon = mHelper.getView(R.id.tv_cart_number_icon);
        cart_icon.getLocationInWindow(endLocation);
        int[] cart_icon_location = {0, 0};
        Rect cart_icon_local = new Rect();
        cart_icon.getLocalVisibleRect(cart_icon_local);
        cart_icon_location[0] = cart_icon_local.centerX();
        cart_icon_location[1] = cart_icon_local.centerY();
        endLocation[0] -= cart_icon_location[0];
        endLocation[1] += cart_icon_location[1];
        return endLocation;
    }

    /**
     * ================================== 加入购物车
     */
    private void addShoppingCart(int request) {
        // Does nothing before the detail has loaded (no common info) or when no goods id came with
        // the route.
        if (null == mProxy.common_info() || goodsId() == 0) {
            return;
        }
        // A new dialog each time: one shown again restores the views of its last showing, which
        // left its number empty.
        mCartDialog = new AddCartDialog();
        mCartDialog.init(request, goodsId(), mProxy);
        mCartDialog.show(this);
    }

    /**
     * ================================== handle response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RHome.DetailMeta r) {
        // needHandle matches the reply to the pending detail Call, and replies to any other call
        // are ignored.
        if (!r.needHandle(mCall)) {
            return;
        }

        // Cleared first so that a later requestData can send again.
        mCall = null;
        mProxy.setData(r);
        mCommonId = r.common_info().common_id();
        // From here the page follows the goods id the detail reports as shown, in place of the
        // routed one.
        goodsId = mProxy.showGoodsId();
        // Old sections are removed because setData adds a new set each time.
        mContent.removeAllViews();
        setData();
    }

    private int showGoodsId() {
        return mProxy.showGoodsId();
    }

    private int goodsId() {
        return goodsId;
    }

    // share response
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.ShareInfo r) {
        // Only the reply to this page's pending share call opens a dialog.
        if (!r.needHandle(mCallShare)) {
            return;
        }
        mCallShare = null;
        final ShareDialog shareDialog = new ShareDialog();
        shareDialog.init(r);
        shareDialog.show(this);
    }

    // favourite add/del response
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty r) {
        // Add and delete replies share this type, so the two pending favourite calls are tested in
        // turn to tell them apart.
        if (r.needHandle(mCallFavouriteAdd)) {
            mCallFavouriteAdd = null;
            setFavourite(true);
            ToastEx.show("收藏成功!");
        }
        else if (r.needHandle(mCallFavouriteDel)) {
            mCallFavouriteDel = null;
            setFavourite(false);
            ToastEx.show("取消收藏!");
        }
    }

    // cart added response
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.Add r) {
        // Only a single-goods add runs the fly-to-cart animation; a bundle add only updates the
        // count.
        if (r.needHandle(mCallAddCart)) {
            setCartNum(r.cart_count());
            FunctorHelper.doAddCartAnimation(true, endLocation(), hashCode());
            mCallAddCart = null;
        } else if (r.needHandle(mCallAddBundling)) {
            setCartNum(r.cart_count());
            mCallAddBundling = null;
        }
    }

    private void setCartNum(int num) {
        // 更新Application
        AppApplication.getInstance().setCartNum(num);
        ToastEx.show("添加成功!");
        setCartNum();
    }

    private void setCartNum() {
        int cart_num = AppApplication.getInstance().getCartNum();
        // The badge's visibility follows whether the count is non-zero, and only a non-zero count
        // is written into it.
        mHelper.setInVisible(cart_num != 0, R.id.tv_cart_number_icon);
        if (cart_num != 0) {
            mHelper.setText(R.id.tv_cart_number_icon, String.valueOf(cart_num));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error r) {
        // A failed detail load is tested first and returns at once. For the other calls, only the
        // first pending one that matches is handled and cleared.
        if (r.needHandle(mCall)) {
            ToastEx.show(r.getErrorMsg());
            mCall = null;
            return;
        }

        if (r.needHandle(mCallAddCart)) {
            ToastEx.show(r.getErrorMsg());
            // A failed single-goods add still runs the animation, passing false.
            FunctorHelper.doAddCartAnimation(false, endLocation(), hashCode());
            mCallAddCart = null;
        } else if (r.needHandle(mCallAddBundling)) {
            ToastEx.show(r.getErrorMsg());
            mCallAddBundling = null;
        } else if (r.needHandle(mCallFavouriteAdd)) {
            ToastEx.show(r.getErrorMsg());
            mCallFavouriteAdd = null;
        } else if (r.needHandle(mCallFavouriteDel)) {
            ToastEx.show(r.getErrorMsg());
            mCallFavouriteDel = null;
        } else if (r.needHandle(mCallShare)) {
            ToastEx.show(r.getErrorMsg());
            mCallShare = null;
        }
    }

    /**
     * ================================== onEventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.GoodsSku e) {
        // Only events tagged with this page's hash code are handled.
        if (e.hash_code != hashCode()) {
            return;
        }

        int new_goods_id = e.goods_id;
        // An id with no summary in the proxy is ignored, and goodsId stays unchanged.
        if (mProxy.summary(new_goods_id) == null) {
            return;
        }

        goodsId = new_goods_id;
        // from_where 3 refreshes the sections for the new SKU, and 4 first opens the cart dialog
        // with request 2. Any other value only changes goodsId.
        switch (e.from_where) {
            case 3: {
                updateViews();
                break;
            }
            case 4: {
                addShoppingCart(2);
                updateViews();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.AddGood e) {
        // A second add while one is pending is dropped, and so is an event tagged with another
        // page's hash code.
        if (mCallAddCart != null) {
            return;
        }
        if (e.hash_code != hashCode()) {
            return;
        }
        mCallAddCart = Requestor.Cart.add_goods(e.goods_id, e.num);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.AddBundling e) {
        // Same guards as for single goods, applied to the pending bundle call.
        if (mCallAddBundling != null) {
            return;
        }
        if (e.hash_code != hashCode()) {
            return;
        }
        mCallAddBundling = Requestor.Cart.add_bundling(e.bl_id);
    }

    /**
     * ================================== Business
     */
    private void openService() {
        final Goods.Summary summary = goods();
        if (summary == null) {
            // Without a summary, only a debug-mode toast appears and the service is not opened.
            Macro.debugMode(() -> ToastEx.show("Summary为空!"));
        } else {
            UnicornService.OpenForGoodsDetail(this, goodsId(), summary.name(), summary.price(), summary.image_url(), summary.spec());
        }
    }

    /**
     * ================================== favourite
     */
    private void favouriteClick() {
        // The current flag picks delete or add, and the RetEmpty handler flips the flag when the
        // reply arrives.
        if (favourite()) {
            mCallFavouriteDel = RequestorActivity.action(Requestor.Favority.delGoods(goodsId()));
        }
        else {
            mCallFavouriteAdd = RequestorActivity.action(Requestor.Favority.addGoods(goodsId()));
        }
    }

    /**
     * ================================== business help
     */
    private Goods.Summary goods() {
        // Looks up by the current goodsId, so after a SKU change it returns that SKU's summary.
        return mProxy.summary(goodsId);
    }

    @Override
    protected void onDestroy() {
        // Section views are removed before the base teardown; the check covers a page destroyed
        // before configTop set mContent.
        if (mContent != null) {
            mContent.removeAllViews();
        }
        super.onDestroy();

        // Dropped after the base teardown, releasing the proxy, dialogs and section views this
        // page held.
        mProxy = null;
        mActTipView = null;
        mOtherTipView = null;
        mPriceView = null;
        mCartDialog = null;
        mBrandDescDialog = null;
        mGiftView = null;
        mBanners = null;
    }

    @Override
    protected void afterSetContentView(Bundle savedInstanceState) {
    }
}
