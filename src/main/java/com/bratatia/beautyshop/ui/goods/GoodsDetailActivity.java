/*
 * Shows one goods item's detail screen: Open starts it with goods and common ids, onCreate reads
 * them back, and initView sends the detail request. The reply arrives through the event bus in
 * handle_protocol, which stores it in mGoodsDetail. The first successful reply builds the content
 * views once through updateData, while updateViews rebinds them to the current mGoodsId and runs
 * again when an InnerPoster selects another goods id. The buy and add-to-cart buttons open
 * AddCartDialog, and a cart-add reply animates the icon toward the cart badge and updates the
 * app-wide cart count. The bus is registered in onCreate and unregistered in onDestroy.
 */
package com.bratatia.beautyshop.ui.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratatia.beautyshop.AppApplication;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.CookieHelper;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.UIToolKit;
import com.bratatia.beautyshop.model.GoodsCommon;
import com.bratatia.beautyshop.model.InnerPoster;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.MainActivity;
import com.bratatia.beautyshop.ui.base.BaseActivity;
import com.bratatia.beautyshop.ui.cart.AddCartDialog;
import com.bratatia.beautyshop.ui.cart.CartAnimation;
import com.bratatia.beautyshop.ui.holder.GoodsHolder;
import com.bratatia.beautyshop.ui.widget.AdvBannersView;
import com.bratatia.beautyshop.ui.widget.CustomViewFactory;
import com.bratatia.beautyshop.ui.widget.GoodsActTips;
import com.bratatia.beautyshop.ui.widget.GoodsAttrView;
import com.bratatia.beautyshop.ui.widget.GoodsPrice;
import com.bratatia.beautyshop.ui.widget.GoodsSkusShort;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;
import com.bratatia.beautyshop.ui.widget.WidgetAct;
import com.bratatia.utils.ToastEx;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends BaseActivity {
    /**
     * Ids of zero or below are refused and false is returned without starting anything, while a
     * commonid of zero is still passed through. Returns true once startActivity has been called.
     */
    public static boolean Open(Context context, int goods_id, int commonid) {
        if (goods_id <= 0) return false;

        final Intent intent = new Intent();
        intent.setClass(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("common_id", commonid);
        context.startActivity(intent);
        return true;
    }

    /**
     * Holds the parsed detail reply and stays empty until handle_protocol receives GoodsDetail, so
     * every reader that runs earlier sees no data.
     */
    private ActProxy.GoodsDetailProxy mGoodsDetail = new ActProxy.GoodsDetailProxy();

    /**
     * Starts as the launch extra and is replaced when an InnerPoster switches the selection, after
     * which updateViews rebinds to it.
     */
    private int mGoodsId;

    private int mCommonId;
    /**
     * Last dialog shown by addShoppingCart. setCartNum reads its icon and start position for the
     * fly-to-cart animation, and it stays null if no dialog was opened.
     */
    private AddCartDialog mCartDialog;
    private ScrollView mNeedScrollView;
    private ImageView mCartIcon;
    private TextView mTvCartNum;
    private GoodsHolder.GiftContainer mGiftContainer;
    private GoodsActTips mActTips;
    private GoodsSkusShort mGoodsSkusView;
    private GoodsPrice mPrices;
    private TextView mBtnStorage;
    private WebView mWebView;
    private LinearLayout mContent;
    private LinearLayout mContentBundling;
    private LinearLayout mContentRecommend;
    private RelativeLayout mLoadMoreTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Missing extras fall back to 0, but Open never starts the screen with a goods id of 0 or
        // below.
        mGoodsId = intent.getIntExtra("goods_id", 0);
        mCommonId = intent.getIntExtra("common_id", 0);
        // Registration comes before the detail request in initView, so this activity is already
        // subscribed when the reply is posted.
        register_bus();

        setContentView(R.layout.activity_goods_detail);
        mContent = (LinearLayout) findViewById(R.id.content);
        mContentBundling = (LinearLayout) findViewById(R.id.content_bundling);
        mContentRecommend = (LinearLayout) findViewById(R.id.content_recommend);
        mLoadMoreTag = (RelativeLayout) findViewById(R.id.load_more_tag);
        initView();
    }

    private void initView() {
        TextView ibBuy = (TextView) findViewById(R.id.tv_buy);
        TextView ibAddcart = (TextView) findViewById(R.id.tv_addcart);
        RelativeLayout rlBtnCart = (RelativeLayout) findViewById(R.id.rl_action_bar);
        mTvCartNum = (TextView) findViewById(R.id.tv_cart_number_icon);
        mCartIcon = (ImageView) findViewById(R.id.cart);
        mNeedScrollView = (ScrollView)findViewById(R.id.need_scroll_view);
        // Hidden until updateData has built the content, then shown.
        mLoadMoreTag.setVisibility(View.GONE);

        rlBtnCart.setOnClickListener(v -> {MainActivity.OpenMainCart(GoodsDetailActivity.this); });

        ToolBarEx toolBar = (ToolBarEx)findViewById(R.id.toolBar);
        // The ToolbarDbClick stored as the toolbar's tag holds the lambda that smooth-scrolls the
        // page back to the top.
        toolBar.setTag(new UIToolKit.ToolbarDbClick(toolBar, () -> mNeedScrollView.smoothScrollTo(0, 0)));

        // Buy passes mode 0 and add-to-cart passes mode 1 to addShoppingCart, both for the goods
        // currently selected.
        ibBuy.setOnClickListener(v -> {addShoppingCart(0, mGoodsId); });
        ibAddcart.setOnClickListener(v -> {addShoppingCart(1, mGoodsId); });
        mBtnStorage = (TextView)findViewById(R.id.tv_out_storage);
        mBtnStorage.setOnClickListener(v -> {});

        // The activity's hashCode goes with the request, and the reply handler checks
        // need_handle(this) before using the reply.
        Requestor.Goods.detail(mGoodsId, mCommonId, hashCode());
    }

    /**
     * Runs once, for the first successful detail reply. The order of addView calls fixes the
     * on-screen order: banner, gifts, activity tips, price, the optional spec selector with a
     * divider and spacer, then the attributes.
     */
    protected void updateData() {
        AdvBannersView banners = new AdvBannersView(this);

        banners.setData(mGoodsDetail.images());
        mContent.addView(banners);
        mGiftContainer = new GoodsHolder.GiftContainer(this);
        mContent.addView(mGiftContainer);
        mActTips = new GoodsActTips(this);
        mContent.addView(mActTips);
        mPrices = new GoodsPrice(this);
        mContent.addView(mPrices);
        GoodsCommon.CommonInfo info = mGoodsDetail.common_info();
        // The spec selector is created only for goods with specs; otherwise mGoodsSkusView stays
        // null and updateViews skips it.
        if (info.have_spec()) {
            mGoodsSkusView = new GoodsSkusShort(this);
            mContent.addView(mGoodsSkusView);
            mContent.addView(CustomViewFactory.with(this).createLine());
            mContent.addView(CustomViewFactory.with(this).createSapce());

        }
        GoodsAttrView.setData(this, mContent, info.attributes());

        // Binding has to come after all views exist, because updateViews dereferences
        // mGiftContainer, mPrices and mActTips.
        updateViews();
        mLoadMoreTag.setVisibility(View.VISIBLE);
        initWebView();
    }

    /**
     * Rebinds every selection-dependent part to mGoodsId. It may run once per selection change, so
     * it only binds and never adds children to mContent.
     */
    private void updateViews() {

        mGiftContainer.bind(mGoodsDetail, mGoodsId, 1, 0);
        mPrices.bind(mGoodsDetail, mGoodsId);
        mActTips.bind(mGoodsDetail, mGoodsId, true);
        if (mGoodsSkusView != null) {
            mGoodsSkusView.setSelect(mGoodsId);
            mGoodsSkusView.setData(mGoodsDetail);
        }

        // The out-of-storage label is shown only when the selected goods' summary reports no
        // storage.
        mBtnStorage.setVisibility(mGoodsDetail.summary(mGoodsId).has_storage() ? View.GONE : View.VISIBLE);
        WidgetAct.Bundling.setData(mContentBundling, mNeedScrollView, mGoodsDetail, mGoodsId);
        WidgetAct.Recommend.setData(mContentRecommend, mNeedScrollView, mGoodsDetail, mGoodsId);
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webView);
        // The page URL carries the goods id and the session id that CookieHelper returns for the
        // URL built so far. For example, goods 42 appends &goods_id=42 and then &HPHPSESSID=
        // followed by that session id.
        String url = Macro.host_url(false);
        url += "/mobile/index.php?act=goods&op=detail";
        url += "&goods_id=" + mGoodsId;
        url += "&HPHPSESSID=" + CookieHelper.session_id(url);
        loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        // JavaScript is enabled, and a plain WebViewClient keeps link navigation inside this
        // WebView. Wide viewport with overview mode fits the page to the screen width, and
        // SINGLE_COLUMN narrows the layout further.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns, so cart changes made on other screens
        // show here.
        FunctorHelper.updateCartNum(mTvCartNum);
    }


    /**
     * @param ifcart 0代表立即购买，1代表加入购物车,2代表更改商品。
     */
    private void addShoppingCart(int ifcart, int goodId) {
        // The fragment-tag check stops a second dialog from opening while one is still showing,
        // for example after a quick double tap.
        if (getSupportFragmentManager().findFragmentByTag("AddCartDialog") == null) {
            GoodsCommon.CommonInfo info = mGoodsDetail.common_info();
            // No dialog opens until detail data with common info exists, and none opens for goods
            // id 0.
            if (info != null && goodId != 0) {
                mCartDialog=AddCartDialog.create(ifcart, goodId, mGoodsDetail);
                mCartDialog.show(getSupportFragmentManager(), "AddCartDialog");

            }
        }
    }


    @Override
    protected boolean shouldFinishWhenHome() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // mActTips is null when no detail reply ever arrived, so quit is called only if it was
        // built.
        if (mActTips != null)
            mActTips.quit();
        unregister_bus();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.Add ret) {
        // A failed cart add only shows the server message; a success passes the new count to
        // setCartNum.
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            int count = ret.cart_count();
            setCartNum(count);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.UnLogin ret) {
        // Shows a not-logged-in toast only when the UnLogin reply reports failure.
        if (!ret.success()) {
            ToastEx.show("您没有登录,不能作此操作!");
        }
    }

    /**
     * When a dialog has been shown, plays the animation from the dialog icon's start point to the
     * cart icon's window position. It then stores num in the app-wide cart count and refreshes the
     * badge.
     */
    private void setCartNum(int num) {
        if (mCartDialog != null) {
            Drawable aniIcon = mCartDialog.getIvIcon();
            int[] start_location = mCartDialog.getStartLocation();// 获得起始坐标
            int[] end_location = new int[2];
            mCartIcon.getLocationInWindow(end_location);
            new CartAnimation(this, aniIcon,
                    start_location, end_location).doAnim();
        }
        AppApplication.cartNum = num;
        FunctorHelper.updateCartNum(mTvCartNum);
        ToastEx.show("添加成功!");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RHome.GoodsDetail ret) {
        // Replies that need_handle rejects for this activity are ignored.
        if (!ret.need_handle(this)) return;
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            mGoodsDetail.set_data(ret);
            // An empty mContent marks the first reply. Later replies only replace the data in
            // mGoodsDetail, without rebuilding or rebinding views.
            if (mContent.getChildCount() == 0)
                updateData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(InnerPoster receiver) {
        // A goods_id poster switches the selection, reopens the cart dialog in change mode 2
        // unless one is already showing, and rebinds the views to the new id.
        if ("goods_id" == receiver.type()) {
            mGoodsId = receiver.goods_id();
            addShoppingCart(2, mGoodsId);
            updateViews();
        }
    }



}
