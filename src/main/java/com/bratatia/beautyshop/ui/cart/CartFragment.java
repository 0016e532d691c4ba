/*
 * Shows the shopping cart as a pull-to-refresh list with a select-all button, a running total and
 * a checkout button, and keeps it in step with cart replies that arrive through @Subscribe
 * handlers on the main thread. User actions such as refresh, load more, quantity changes and
 * deletes only send requests through Requestor. The list changes when the matching reply handler
 * runs, and notifyFlush then recomputes the total and the select-all state and redraws the rows.
 * All item data and selection live in the CartListAdapter's proxy, which both the adapter and the
 * row-event handler read. register_bus is called before the first load and unregister_bus runs in
 * onDestroyView.
 */
package com.bratatia.beautyshop.ui.cart;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratatia.beautyshop.AppApplication;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.beautyshop.ui.base.PullViewAdapter;
import com.bratatia.beautyshop.ui.goods.ActProxy;
import com.bratatia.beautyshop.ui.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.ui.holder.GoodsHolder;
import com.bratatia.beautyshop.ui.mine.AccountActivity;
import com.bratatia.beautyshop.ui.order.PayconfirmActivity;
import com.bratatia.utils.ToastEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartFragment extends LifeCycleFragment {
    private ImageView mBtnSelectAll;
    private TextView mSettlementInfo;
    private CartListAdapter mListAdapter;
    /**
     * Only used inside onClickBtnSelectAll, which reloads it from the adapter first; the button's
     * look comes from the adapter, not from this field.
     */
    private boolean mStateSelectAll;
    private PullViewAdapter mPullViewAdapter;
    private LinearLayout mActContainer;
    /**
     * Holds the latest confirm dialog so its button handlers can dismiss it; each delete call
     * replaces it.
     */
    private AlertDialog mDiaLog;

    public CartFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the empty click listener makes the root clickable, so taps on
        // blank areas are consumed here and do not reach views behind the fragment.
        mRootView = inflater.inflate(R.layout.fragment_cart_list, null);
        mRootView.setOnClickListener((v) -> {});
        // Created before initView, which attaches it to the list and whose refresh callbacks use
        // it.
        mListAdapter = new CartListAdapter();
        initView();
        register_bus();
        // Starts the first refresh only after register_bus has run.
        initDatas();
        return mRootView;
    }

    private void initView() {
        mBtnSelectAll = (ImageView) mRootView.findViewById(R.id.all);
        final ImageView btnSelectAll = mBtnSelectAll;
        btnSelectAll.setOnClickListener((v) -> {
            onClickBtnSelectAll();
        });

        TextView btnBuy = (TextView) mRootView.findViewById(R.id.confirm_info);
        btnBuy.setOnClickListener((v) -> { buy(); });

        mSettlementInfo = (TextView) mRootView.findViewById(R.id.settlementInfo);
        // Shows a zero total until the first list reply arrives.
        set_total(0);

        PullToRefreshListView pullRefreshView = (PullToRefreshListView) mRootView.findViewById(R.id.sl_main);
        ListView listView = pullRefreshView.getRefreshableView();
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
                    // Positions include header rows: position 1 is ignored and position 2 maps to
                    // adapter item 0, so item k sits at list position k + 2.
                    if (position == 1) {
                        return false;
                    }
                    delete(position - 2);
                    return false;
                }
        );

        // Header that holds the cart tips added by each successful list reply.
        mActContainer = new LinearLayout(getContext());
        mActContainer.setOrientation(LinearLayout.VERTICAL);

        listView.setAdapter(mListAdapter);
        listView.addHeaderView(mActContainer);
        mPullViewAdapter = new PullViewAdapter(pullRefreshView);
        mPullViewAdapter.init(
            () -> {
                mListAdapter.clear();
                AppState.cartUpdate(false);
                mBtnSelectAll.setSelected(false);
                Requestor.Cart.list(0, hashCode());
            }, (page_no, page_size) -> {
                Requestor.Cart.list(mListAdapter.last_cartid(),hashCode());
            });
    }

    private void delete(int position) {
        // Resolves the cart id from an adapter index, not a list position; confirming sends an
        // edit with quantity 0, and the row goes only when the Edit reply arrives.
        final int cart_id = mListAdapter.getItem(position).cart_id();
        mDiaLog = FunctorHelper.createDialog(getActivity(), null, getResources().getString(R.string.common_dialog_notice), "确认删除该商品?",
                (v) -> {
                    // The cart id is taken when the dialog opens, so the item the user chose is
                    // the one deleted even if the list changes meanwhile.
                    Requestor.Cart.edit(cart_id, 0, hashCode());
                    mDiaLog.dismiss();
                }, (v) -> { mDiaLog.dismiss(); }
        );
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the view is torn down so no reply handler touches released views.
        unregister_bus();
        super.onDestroyView();
    }

    private void initDatas() {
        mPullViewAdapter.onStart();
    }

    private void cartNum(int num) {
        // Keeps the global cart count in step with every successful reply before posting the
        // change.
        AppApplication.cartNum = num;
        post_event(new UIEvent.InnerMessage(13));
    }

    /**
     * This toggles on mStateSelectAll, which is first synced with the adapter's selection.
     */
    private void onClickBtnSelectAll() {
        // Re-read because per-item taps change selection without touching this field; with all
        // three items selected it reads true, so the click unselects them.
        mStateSelectAll = mListAdapter.all_selected();
        if (!mStateSelectAll) {
            mListAdapter.select_all();
        } else {
            mListAdapter.unselect_all();
        }
        mStateSelectAll = !mStateSelectAll;
        notifyFlush();
    }

    private void notifyFlush() {
        double total_amount = mListAdapter.total_amount();
        set_total(total_amount);
        // The button state comes from the adapter, so it stays right after per-item toggles, edits
        // or an empty list.
        mBtnSelectAll.setSelected(mListAdapter.all_selected());
        mListAdapter.notifyDataSetChanged();
    }

    private void set_total(double price_all) {
        mSettlementInfo.setText("总价:\t\t" + PriceUtil.getUnitPrice(price_all));
    }

    private void buy() {
        // Selected ids are collected before the login check but used only when logged in and
        // non-empty.
        ArrayList<Integer> carts = mListAdapter.selected_carts();
        // Login is checked first, so a logged-out user goes to login even with nothing selected.
        if(!AppState.Account.hasLogined()) {
            AccountActivity.OpenLoginFromCart(getContext());
        } else if(carts != null && !carts.isEmpty()) {
            PayconfirmActivity.Open(getContext(), carts);
        } else {
            ToastEx.show("未选中任何商品!");
        }
    }

    @Override
    protected void onLogout(boolean fQuit) {
        // Drops the previous account's items and brings the total back to zero.
        mListAdapter.clear();
        notifyFlush();
    }

    @SuppressWarnings ("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.ListCart ret) {
        // Ends the pull indicator before checking success, so a failed load does not leave it
        // running.
        mPullViewAdapter.onComplete(ret.mobile_page());
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            int count = ret.cart_count();
            cartNum(count);
            // Pages are appended; the refresh callback clears the adapter before its request, so
            // only load-more replies accumulate.
            mListAdapter.addData(ret);
            notifyFlush();
            GoodsHolder.addCartTips(ret.free_info(), mActContainer);
        }
    }

    @SuppressWarnings ("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.Add ret) {
        if (ret.success()) {
            int count = ret.cart_count();
            cartNum(count);
            // addData takes a ListCart, so an Add reply is one; its returned items are then
            // selected, which makes newly added goods count toward the total.
            mListAdapter.addData(ret);

            List<CartModel.CartItem> items = ret.cart_list();
            ActProxy.CartProxy proxy = mListAdapter.getProxy();
            for (CartModel.CartItem item : items) {
                proxy.slect(item.cart_id());
            }
            // Unlike the list handler, a failed Add neither ends the pull indicator nor shows a
            // message.
            mPullViewAdapter.onComplete(ret.mobile_page());
            notifyFlush();
        }
    }

    @SuppressWarnings ("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.Edit ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            int count = ret.cart_count();
            cartNum(count);
            int num = ret.num();
            int cart_id = ret.cart_id();
            // Applies the server's quantity to the local item; a delete arrives here as an edit to
            // 0.
            mListAdapter.edit(cart_id, num);
            notifyFlush();
        }
    }

    @SuppressWarnings ("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.InnerMessage message) {
        // Message 22 triggers a full reload through the refresh callback.
        if (22 == message.event_type()) {
            mPullViewAdapter.onStart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.CartInnerMessage message) {
        // pos is an adapter index into the proxy, not a ListView position; the item is looked up
        // before the switch for every event type.
        if(message.need_handle(CartFragment.class)){
            ActProxy.CartProxy carts = mListAdapter.getProxy();
            int pos = message.getPos();
            int type = message.event_type();
            CartModel.CartItem cart = carts.getItem(pos);
            switch (type) {
                case 18:
                    Requestor.Cart.edit(cart.cart_id(), cart.num() + 1, hashCode());
                    break;
                case 19:
                    // At quantity 1 a decrement asks to delete instead: num 1 gives 0 and opens
                    // the dialog, while num 3 sends an edit to 2.
                    if(cart.num() - 1 == 0){
                        delete(pos);
                    } else {
                        Requestor.Cart.edit(cart.cart_id(), cart.num() - 1, hashCode());
                    }
                    break;
                case 20:
                    carts.click(pos);
                    break;
                case 21:
                    Goods.Summary summary = carts.summary(cart.goods_id());
                    GoodsDetailActivity.Open(getContext(), summary.goods_id(), summary.common_id());
                    break;
            }
            // Runs for every handled type, and quantity edits redraw again when their reply
            // arrives.
            notifyFlush();
        }
    }
}
