/*
 * Builds the account tab: it wires each row of the layout to the screen it opens, fills the header
 * and the row counters from two server requests, and clears everything on logout. Requests go out
 * from onResume through Requestor, and their replies arrive as event-bus events on the main
 * thread, where each handler checks needHandle against the stored Call before touching state.
 * mUserInfo and mOrderCount hold the latest replies and feed updateUserInfo, updateRightTitle and
 * updateOrderCount, while resetInfo nulls them and repaints the logged-out look. The header wave
 * animation is started in initView and onResume and cancelled in onStop.
 */
package com.bratatia.beautyshop.page.mine;

import android.os.Bundle;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.SubTitles;
import com.bratatia.beautyshop.page.address.AddressManagerActivity;
import com.bratatia.beautyshop.page.bonus.BargainMineActivity;
import com.bratatia.beautyshop.page.bonus.BonusSendActivity;
import com.bratatia.beautyshop.page.favourite.list.FavoriteListActivity;
import com.bratatia.beautyshop.page.fcode.FCodeListActivity;
import com.bratatia.beautyshop.page.order.OrderTabsActivity;
import com.bratatia.beautyshop.page.order.RefundListingActivity;
import com.bratatia.beautyshop.page.scancode.QRActivity;
import com.bratatia.beautyshop.page.setting.SettingActivity;
import com.bratatia.beautyshop.page.unicorn.UnicornService;
import com.bratatia.beautyshop.page.widget.HeaderWaveHelper;
import com.bratatia.beautyshop.page.widget.HeaderWaveView;
import com.bratatia.beautyshop.page.widget.ItemBill;
import com.bratatia.beautyshop.page.widget.ItemDivider;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MineFragment extends BaseFragment {
    private HeaderWaveHelper mHeaderWaveHelper;
    /**
     * Latest account reply; it is null while logged out or before the first reply, and
     * updateRightTitle then shows blank counts.
     */
    private RetTypes.RAccount.UserInfo mUserInfo = null;
    private RetTypes.ROrder.OrderCount mOrderCount      = null;
    /**
     * A non-null Call means that request is in flight, which stops requestUserInfo and
     * requestOrderCount from sending a second one and lets the handlers recognise their own
     * replies.
     */
    private Call mCallUserInfo, mCallOrderCount;
    /**
     * Holds the value returned by the last FunctorHelper.setAvatar call, which is passed back in
     * on the next call; it is reset to null on logout.
     */
    private String mPreAvatar;
    /**
     * Order counters in the fixed slot order that updateOrderCount relies on: 0 pre-pay, 1
     * pre-send, 2 sent, 3 evaluation, 4 refund.
     */
    private ItemBill[] mBills = new ItemBill[5];

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The slot order here must match the indexes used in the switch in updateOrderCount.
        mBills[0] = mHelper.getView(R.id.rl_pre_pay);
        mBills[1] = mHelper.getView(R.id.rl_pre_send);
        mBills[2] = mHelper.getView(R.id.rl_sent);
        mBills[3] = mHelper.getView(R.id.rl_evaluation);
        mBills[4] = mHelper.getView(R.id.rl_refund);

        mHelper.setClick(R.id.ll_mine_layout, null);
        mHelper.setClick(R.id.id_service_online, v -> UnicornService.OpenForNormal(getContext()));

        ((ItemDivider)mHelper.getView(R.id.id_fCode)).setTitle(String.format("我的%s", Macro.FCODE_TIP()));
        mHelper.setClick(R.id.id_fCode, v->{FCodeListActivity.Open();});
        mHelper.setClick(R.id.id_favority, v -> FavoriteListActivity.Open());
        mHelper.setClick(R.id.id_bargain,v -> BargainMineActivity.Open());
        mHelper.setClick(R.id.id_address_bar, v -> AddressManagerActivity.OpenManager(getContext()));
        mHelper.setClick(R.id.id_my_scan_code, v -> QRActivity.Open());
        // The tab index passed to OrderTabsActivity.Open follows the row: 0 for all orders, then 1
        // to 4 for the four state rows. Refunds open their own list instead.
        mHelper.setClick(R.id.id_bill_all, v -> OrderTabsActivity.Open(0));
        mHelper.setClick(R.id.rl_pre_pay, v -> OrderTabsActivity.Open(1));
        mHelper.setClick(R.id.rl_pre_send, v ->OrderTabsActivity.Open(2));
        mHelper.setClick(R.id.rl_sent, v -> OrderTabsActivity.Open(3));
        mHelper.setClick(R.id.rl_evaluation, v ->OrderTabsActivity.Open(4));
        mHelper.setClick(R.id.rl_refund, v -> RefundListingActivity.Open());
        // The four test entries are made visible only when Macro.DEBUG is true.
        mHelper.setVisible(Macro.DEBUG, R.id.other, R.id.search_special, R.id.search_goods, R.id.vorder_list);
        mHelper.setClick(R.id.other, v -> test1());
        mHelper.setClick(R.id.search_special, v -> test2());
        mHelper.setClick(R.id.search_goods, v -> test3());
        mHelper.setClick(R.id.vorder_list, v -> OrderTabsActivity.Open(0, true));

        ToolBarEx toolBarEx = mHelper.getView(R.id.id_tool_bar);
        toolBarEx.setMenuClickListener(v -> {SettingActivity.open(getContext()); });

        mHelper.setClick(R.id.rl_user_setting_bar, v -> {
            // Opening the personal page needs a valid token; when FunctorHelper.checkToken fails,
            // this click does nothing more.
            if (!FunctorHelper.checkToken(getContext())) return;
            PersonalActivity.Open();
        });

        // The wave is drawn in the primary colour and a translucent black and is also given the
        // avatar view. It starts here and in onResume and is cancelled in onStop.
        mHeaderWaveHelper = new HeaderWaveHelper((HeaderWaveView) mHelper.getView(R.id.wave),
                getContext().getResources().getColor(R.color.colorPrimary),
                getContext().getResources().getColor(R.color.primary_black_trans),
                mHelper.getView(R.id.iv_userhead)
        );
        mHeaderWaveHelper.start();
        // The page starts in the logged-out look and is repainted only when the server replies
        // arrive.
        updateEmptyUser();
        // Registration must happen before the handlers below can receive replies or the Logout
        // event.
        register_bus();
    }

    private void test1() {
        FunctorHelper.searchSpecialId(getContext());
    }

    private void test2() {
        FunctorHelper.searchGoodsDetail(getContext());
    }

    private void test3() {
        BonusSendActivity.OpenFromFriendPage(getContext(), 1243, "测试好友");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHeaderWaveHelper != null) mHeaderWaveHelper.start();

        // Data is fetched again on every resume while logged in, so changes made on other screens
        // show when the user comes back. When logged out, data left from an earlier session is
        // cleared.
        if (AppState.Account.hasLogined()) {
            requestUserInfo();
            requestOrderCount();
        }
        else {
            resetInfo();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mHeaderWaveHelper != null) mHeaderWaveHelper.cancel();
    }

    /**
     * Requires a non-null mUserInfo and is only called from the UserInfo handler after the reply
     * is stored. The sex icon is selected for non-female users, the phone goes through
     * FunctorHelper.replaceMobile before display, and the login prompt is hidden.
     */
    public void updateUserInfo() {
        mPreAvatar = FunctorHelper.setAvatar(mHelper, R.id.iv_userhead, mUserInfo.avatar(), mPreAvatar);
        RetTypes.RAccount.UserInfo user = mUserInfo;
        mHelper.setVisible(true, R.id.sex, R.id.tv_phone, R.id.tv_member_name);
        mHelper.setSelect(!user.female(), R.id.sex);
        String phone = FunctorHelper.replaceMobile(user.mobile());
        String nickName = user.nickname();
        mHelper.setText(R.id.tv_member_name, nickName);
        mHelper.setVisible(false, R.id.tv_login);
        mHelper.setText(R.id.tv_phone, phone);
    }

    /**
     * A null user gives empty right-hand counts on the address, favourite, fCode and bargain rows.
     * Otherwise the counts come from the user's sub_titles.
     */
    private void updateRightTitle() {
        RetTypes.RAccount.UserInfo user = mUserInfo;
        if (user == null) {
            resetRightTitle("", "", "", "");
            return;
        }
        RetTypes.RAccount.UserInfo userInfo = user;
        SubTitles subTitles = userInfo.sub_titles();
        String address = subTitles.addr_num();
        String favority = subTitles.favorate_num();
        String fCode = subTitles.fcode_num();
        String bargain = subTitles.bargain_num();
        resetRightTitle(address, favority, fCode,bargain);
    }

    private void resetRightTitle(String address, String favority, String fCode,String bargain) {
        ItemDivider rbAddress = mHelper.getView(R.id.id_address_bar);
        ItemDivider rbFavority = mHelper.getView(R.id.id_favority);
        ItemDivider rbFCode = mHelper.getView(R.id.id_fCode);
        ItemDivider rbBargain = mHelper.getView(R.id.id_bargain);
        rbAddress.setTitleRight(address);
        rbFavority.setTitleRight(favority);
        rbFCode.setTitleRight(fCode);
        rbBargain.setTitleRight(bargain);
    }

    // 更新订单数量
    private void updateOrderCount() {
        // Zeroing first means a missing or empty list, or a state absent from the reply, leaves
        // that counter at 0 instead of showing an old value.
        for (ItemBill v : mBills) v.setNum(0);    // 先清零
        RetTypes.ROrder.OrderCount orderCount = mOrderCount;
        if (orderCount == null) return;
        if (orderCount.order_count() == null) return;
        if (orderCount.order_count().isEmpty()) return;

        for (OrderModel.OrderState model : orderCount.order_count()) {
            if (model == null) continue;
            // State codes map to slots. For example, an entry with order_state "20" and count 3
            // sets mBills[1] to 3. Codes not listed are ignored.
            switch (model.order_state()) {
                case "10": mBills[0].setNum(model.count()); break;
                case "20": mBills[1].setNum(model.count()); break;
                case "30": mBills[2].setNum(model.count()); break;
                case "40": mBills[3].setNum(model.count()); break;
                case "refund_return": mBills[4].setNum(model.count()); break;
            }
        }
    }

    //未登录状态的
    private void updateEmptyUser() {
        mHelper.setImage(R.id.iv_userhead, R.drawable.head_gray_circle);
        mHelper.setVisible(true, R.id.tv_login);
        mHelper.setVisible(false, R.id.sex, R.id.tv_phone, R.id.tv_member_name);
    }

    /**
     * A Logout event goes through the same reset as a resume while logged out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.Logout logout){
        resetInfo();
    }

    /**
     * The cached replies are nulled before repainting, so updateRightTitle and updateOrderCount
     * show blanks and zeros. The cart count is also set to 0 and a cart refresh is posted.
     */
    private void resetInfo() {
        mUserInfo = null;
        mOrderCount = null;
        mPreAvatar = null;
        updateEmptyUser();
        updateRightTitle();
        updateOrderCount();
        AppApplication.getInstance().setCartNum(0);
        FunctorHelper.postRefreshCartNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.UserInfo userInfo) {
        // Replies that needHandle does not match to mCallUserInfo are dropped. Clearing the call
        // lets the next onResume send a fresh request.
        if (!userInfo.needHandle(mCallUserInfo)) return;

        mCallUserInfo = null;
        mUserInfo = userInfo;
        setDataLoaded(true);

        updateUserInfo();
        updateRightTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error error) {
        // Each error is checked against each pending call in turn. The matching call is cleared so
        // the next resume can retry it, and the message is shown.
        if (error.needHandle(mCallUserInfo)) {
            mCallUserInfo = null;
            ToastEx.show(error.getErrorMsg());
            return;
        }

        if (error.needHandle(mCallOrderCount)) {
            mCallOrderCount = null;
            ToastEx.show(error.getErrorMsg());
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.OrderCount result) {
        // Only the reply matching mCallOrderCount is applied; the call is cleared before the
        // counters are repainted.
        if (!result.needHandle(mCallOrderCount)) return;

        mCallOrderCount = null;
        mOrderCount = result;

        updateOrderCount();
    }

    private void requestUserInfo() {
        // A call that is still pending blocks a duplicate request; the reply or error handler
        // clears the field.
        if (mCallUserInfo != null) return;
        mCallUserInfo = Requestor.Account.info();
    }

    private void requestOrderCount() {
        if (mCallOrderCount != null) return;
        mCallOrderCount = Requestor.QOrder.count_state();
    }
}
