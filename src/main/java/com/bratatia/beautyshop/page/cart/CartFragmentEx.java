/*
 * Runs the shopping-cart list screen: cart items are paged first, then recommended goods once the
 * cart has no more pages. Requests go out through Requestor, and results come back as EventBus
 * events on the main thread, where they are matched against mCall (list), mCallEdit (quantity) or
 * mCallMoney (price). CartProxyEx holds the cart items, the selection and the quantities.
 * notifyFlush pushes its display items to the repository, redraws select-all, and then either
 * requests a server price (logged in) or shows the logged-out tip. Each call field also blocks
 * duplicate requests and is cleared on its response or error.
 */
package com.bratatia.beautyshop.page.cart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.AppConfiger;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.MobilePage;
import com.bratatia.beautyshop.model.PayModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.order.PayConfirmActivity;
import com.bratatia.beautyshop.page.refs.proxy.CartProxyEx;
import com.bratatia.beautyshop.retype.BlockMeta;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.library.MultiStyleAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/** 购物车Ex **/
public class CartFragmentEx extends BlockListFragment
{
    /** 适配器中购物车逻辑的tag **/
    public final static String PROXY_CART = "proxy_cart";
    /** 购物车逻辑 **/
    private CartProxyEx mProxy;
    /** 修改数量和计算金额请求的call **/
    private Call mCallEdit, mCallMoney;

    /**
     * mCartPage holds paging info from the last cart-list response and mBlockPage from the last
     * recommended-goods response; refreshComplete picks between them, and a pull refresh nulls
     * both.
     */
    private MobilePage mCartPage,mBlockPage;

    public static CartFragmentEx newInstance()
    {
        return new CartFragmentEx();
    }

    @Override
    protected Call configApi(int page, int pageSize)
    {
        return requestData(page);
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        mProxy = new CartProxyEx(getRepository());
        // Item views reach the cart logic through the adapter tag PROXY_CART.
        getAdapter().setTag(PROXY_CART, mProxy);
        getRootView().setOnClickListener(v -> {});//阻止点击穿透

        mHelper.setClick(R.id.cart_see_more_cover, v -> showPriceDetail());
        mHelper.setClick(R.id.sel_all_cover, v -> onClickBtnSelectAll());
        mHelper.setClick(R.id.confirm_info, v -> buy());

        // mPayInfo is still null here, so the amount starts at zero.
        refreshTotalMoney();
    }

    @Override
    protected void partialClick(String action, Object... output)
    {
        super.partialClick(action, output);
        switch(action){
            case "cart_num_add":
            case "cart_num_reduce":
            case "cart_select":
            {
                // output[1] carries the cart id; for add and reduce, cartClick only sends a
                // request, and the quantity changes later in the Edit handler.
                cartClick(action, (int)output[1]);
                notifyFlush();
                break;
            }
        }
    }

    protected void cartClick(String action, int cart_id)
    {
        int currentNum = getCartNum(cart_id);
        switch(action)
        {
            case "cart_num_add":
            {
                edit(cart_id, currentNum+1);
                break;
            }
            case "cart_num_reduce":
            {
                int reduceNum = currentNum - 1;
                // Reducing from 1 asks for delete confirmation instead of editing, while 3 becomes
                // edit(cart_id, 2).
                if(reduceNum == 0){
                    delete(cart_id);
                } else {
                    edit(cart_id, reduceNum);
                }
                break;
            }
            case "cart_select":
            {
                mProxy.click(cart_id);
                break;
            }
        }
    }

    @Override
    protected void onLongClicked(View v,
                                 SpecialBlock.DisplayItem item,
                                 MultiStyleAdapter adapter,
                                 Object... output)
    {
        // A long press passes the cart id in output[0] and goes through the same delete
        // confirmation.
        delete((int)output[0]);
    }

    private void unselectSeeMore()
    {
        mHelper.setSelect(false, R.id.cart_see_more);
    }

    private void delete(int cartId)
    {
        DialogInterface.OnClickListener ok = (dialogInterface, i) ->
        {
            // Deletion is sent as an edit to quantity 0.
            edit(cartId, 0);
        };
        DialogInterface.OnClickListener cancel = (dialogInterface, i) -> {};
        FunctorHelper.createDialog(getActivity(), "删除", "确认删除该商品?", ok, cancel);
    }

    /**请求修改数量**/
    private void edit(int id,int num)
    {
        // Only one edit can be in flight, and clicks made while it is pending are dropped; the
        // Edit handler or handle_error clears the field.
        if(mCallEdit != null){
            return;
        }
        mCallEdit = Requestor.Cart.edit(id, num);
    }

    private void cartNum(int num)
    {
        AppApplication.getInstance().setCartNum(num);
        // The count is stored app-wide first, so listeners of the refresh event read the new
        // value.
        FunctorHelper.postRefreshCartNum();
    }

    /**
     * 获取指定cartId的商品数量
     */
    private int getCartNum(int cartId)
    {
        // The item is looked up in the repository's metadata; an unknown id yields 0.
        CartModel.CartItem cartItem = getRepository().getBlockMeta().cart(cartId);
        if(cartItem != null){
            return cartItem.num();
        }
        return 0;
    }

    private void onClickBtnSelectAll()
    {
        // The toggle follows the proxy's state, and the sel_all checkmark is redrawn from it
        // in notifyFlush.
        if(!mProxy.all_selected()){
            mProxy.select_all();
        }else{
            mProxy.unselect_all();
        }
        notifyFlush();
    }

    private void notifyFlush()
    {
        //flush select all
        mHelper.setSelect(mProxy.all_selected(), R.id.sel_all);
        //refresh
        getRepository().setDisplayItems(mProxy.displayItems());
        //update money or request it
        boolean hasLogined = AppState.Account.hasLogined();
        mHelper.setVisible(hasLogined, R.id.cash_amount);
        mHelper.setVisible(!hasLogined, R.id.unlogin_tip);
        if(hasLogined)
        {
            // The price is requested only when the proxy reports a change that affects it.
            if(mProxy.needUpdatePrice()){
                requestMoney();
            }
        }else{
            unLoginMoneyTip();
        }
    }

    /** 未登录的情况 **/
    private void unLoginMoneyTip()
    {
        mHelper.setText(R.id.confirm_info, calStr());
        // The logged-out tip is set only when something is selected; its text comes from config,
        // with a built-in fallback.
        if(!mProxy.emptySelected()){
            mHelper.setText(R.id.unlogin_tip, AppConfiger.INSTANCE.get("config_cart_unlogin_tip", "未登录,不能显示您的专属价!"));
        }
    }

    /** 请求计算服务器金额 **/
    private void requestMoney()
    {
        if(mProxy.emptySelected()){
            // With no selection nothing is sent; mCallMoney is cleared and the total drops to
            // zero.
            mCallMoney = null;
            resetMoneyToZero();
        }else{
            // Only the newest price call is kept, and the Money handler checks responses against
            // it.
            mCallMoney = Requestor.Cart.money(mProxy.selected_carts());
        }
    }

    private void refreshTotalMoney()
    {
        mHelper.setText(R.id.confirm_info, calStr());
        mHelper.setText(R.id.cash_amount, cashAmount());

        String cartTip = cashTip();
        // The tip row is hidden when there is no discount description.
        if(TextUtils.isEmpty(cartTip)){
            mHelper.setVisible(false, R.id.cart_tip);
        }else{
            mHelper.setVisible(true, R.id.cart_tip);
            mHelper.setText(R.id.cart_tip, cartTip);
        }
    }

    private String cashAmount()
    {
        StringBuilder keyAppend = new StringBuilder();
        keyAppend.append(FunctorHelper.priceColor("应付:"));
        keyAppend.append(FunctorHelper.addBlank(2));
        keyAppend.append(PriceUtil.getPricePreFix(mPayInfo == null ? 0 : mPayInfo.total_amount_cart()));
        return keyAppend.toString();
    }

    private String cashTip()
    {
        return (mPayInfo == null || TextUtils.isEmpty(mPayInfo.discount_desc_cart())) ? "" : mPayInfo.discount_desc_cart();
    }

    private PayModel.Payinfo mPayInfo;

    /** 结算计算文字 **/
    private String calStr()
    {
        // With 3 items selected this yields "结算( 3 )".
        return mProxy.all_selected_num() != 0 ? "结算( "+mProxy.all_selected_num()+" )" : "结算";
    }

    private void resetMoneyToZero()
    {
        mPayInfo = null;
        refreshTotalMoney();
    }

    /**结算**/
    private void buy()
    {
        if(mProxy.emptySelected()){
            ToastEx.show("未选中任何商品!");
            return;
        }
        PayConfirmActivity.Open(mProxy.selected_carts());
    }

    /** 分页显示请求 **/
    private Call requestData(int position)
    {
        // While a list request is pending (mCall set), no new one is made and null is returned.
        if(mCall != null){
            return null;
        }
        if(getRefreshController().isPullRefresh()){
            // A pull refresh clears both pages and restarts the cart list from id 0.
            resetMobilePage();
            return Requestor.Cart.list(0);
        }
        if(mCartPage == null){
            Macro.debugMode(()->ToastEx.show("CartPage怎么为空了!"));
            return null;
        }
        if(mCartPage.has_more()){
            int lastCartId = mProxy.last_cart_id();
            // More cart pages are fetched after the last cart id the proxy holds.
            return Requestor.Cart.list(lastCartId);
        }
        // Recommended-goods positions are offset by the cart pages: position 4 with page_total 3
        // requests match_goods(1).
        int apiPos = position - mCartPage.page_total();
        return Requestor.Goods.match_goods(apiPos);
    }

    /** 刷新完成,购物车还有更多时按购物车分页,否则按推荐商品分页 **/
    private void refreshComplete()
    {
        // This reads mCartPage, so it relies on a cart-list response having set it; with no
        // recommended page yet, it uses MobilePage(10, true).
        MobilePage mobilePage = mCartPage.has_more() ? mCartPage : mBlockPage == null ? new MobilePage(10, true) : mBlockPage;
        getRefreshController().onRefreshComplete(mobilePage);
        // Clearing mCall lets requestData issue the next page.
        mCall = null;
    }

    private void resetMobilePage()
    {
        mCartPage = null;
        mBlockPage = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(BlockMeta meta)
    {
        if(meta.needHandle(mCall)){
            getRepository().appendMeta(meta);
            if(getRefreshController().isPullRefresh()){
                // The recommended blocks are replaced on a pull refresh and appended when loading
                // more.
                mProxy.setBlocks(meta.special_list());
            }else{
                mProxy.addBlocks(meta.special_list());
            }
            mBlockPage = meta.mobilePage();
            refreshComplete();
            notifyFlush();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.ListCart listCart)
    {
        if(!listCart.needHandle(mCall)){
            return;
        }
        switchNormal();
        cartNum(listCart.cart_count());

        //数据
        if(getRefreshController().isPullRefresh())
        {
            // On a pull refresh a null cart_list leaves the repository and proxy unchanged, but
            // paging and the flush still run.
            if(listCart.cart_list() != null)
            {
                getRepository().setMeta(listCart);
                mProxy.setCarts(listCart);
                onInitDataOver();
            }
        }else{
            getRepository().appendMeta(listCart);
            mProxy.addCarts(listCart);
        }
        setDataLoaded(true);


        //刷新操作
        mCartPage = listCart.mobile_page();
        refreshComplete();
        notifyFlush();

        //购物车数据较少时主动触发分页
        if(getRefreshController().isPullRefresh() && listCart.cart_list() != null && listCart.cart_list().size() < 5)
        {
            getRefreshController().autoLoadMore();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.Add add)
    {
        // Add responses are not matched to any call, so each one adds its items and selects them.
        cartNum(add.cart_count());
        mProxy.addCarts(add);
        for(CartModel.CartItem cartItem : add.cart_list()){
            mProxy.setSelected(cartItem.cart_id());
        }
        getRepository().appendMeta(add);
        notifyFlush();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.Edit edit)
    {
        cartNum(edit.cart_count());
        int num = edit.num();
        int cartId = edit.cart_id();
        mProxy.edit(cartId, num);
        // The guard is released only after the proxy has the server-confirmed quantity.
        mCallEdit = null;
        notifyFlush();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.CartList cartList)
    {
        // A cart-list UI event starts a full refresh.
        initRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.Logout logout)
    {
        // Logging out also refreshes, so prices and tips are redrawn for the logged-out state.
        initRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.Money money)
    {
        if(!money.needHandle(mCallMoney)){
            return;
        }
        // A null payInfo makes the amount show 0 and hides the tip.
        mPayInfo = money.payInfo();
        refreshTotalMoney();
        mCallMoney = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error)
    {
        super.handle_error(error);
        // The error is routed to the first matching call in this order: edit, then list, then
        // money; a list error still flushes the current proxy state.
        if(error.needHandle(mCallEdit)){
            ToastEx.show(error.getErrorMsg());
            mCallEdit = null;
        }else if(error.needHandle(mCall)){
            notifyFlush();
            ToastEx.show(error.getErrorMsg());
            mCall = null;
        }else if(error.needHandle(mCallMoney)){
            ToastEx.show(error.getErrorMsg());
            resetMoneyToZero();
            mCallMoney = null;
        }
    }

    private void showPriceDetail()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_cart_list_ex;
    }

    @Override
    protected boolean needTrackInUserVisibleHint()
    {
        return false;
    }

    @Override
    protected String title()
    {
        return "购物车";
    }
}
