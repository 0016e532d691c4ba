/*
 * Shows the account page: avatar, nickname, badge counts for each order state, and rows that open
 * other screens. Each resume asks Requestor for account info (only when none is cached) and for
 * order counts. The replies come back as EventBus events on the main thread, are stored in
 * mUserInfo and mOrderCount, and are then drawn into the views. Logging out clears both caches and
 * resets the views. The bus is registered in onCreateView and unregistered in onDestroyView, so
 * the handlers run only while the views exist.
 */
package com.bratatia.beautyshop.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.AppApplication;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.activity.WebViewActivity;
import com.bratatia.beautyshop.ui.address.AddressManagerActivity;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.beautyshop.ui.limitsales.TimeLimitedSalesListActivity;
import com.bratatia.beautyshop.ui.order.OrderListActivity;
import com.bratatia.beautyshop.ui.order.RefundListingActivity;
import com.bratatia.beautyshop.ui.widget.ItemBill;
import com.bratatia.beautyshop.ui.widget.ItemDivider;
import com.bratatia.utils.PicassoTransformUtils;
import com.bratatia.utils.ToastEx;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends LifeCycleFragment implements View.OnClickListener {

    /**
     * Cached account reply. It is null until the first successful reply and again after logout,
     * and null makes initDatas request it on the next resume.
     */
    private RetTypes.RAccount.Userinfo mUserInfo = null;
    /**
     * Last successful order-count reply. Null makes UpdateOrderCount set all five badges to zero.
     */
    private RetTypes.ROrder.OrderCount mOrderCount = null;
    /**
     * Five order badges in fixed slots; UpdateOrderCount and onClick both depend on this slot
     * order.
     */
    private ItemBill[] mBills;
    private ImageView mHeaderIcon;
    private TextView mName, mLogin;
    private ImageView mVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mine, container,
                false);
        // Views are bound before the bus is registered, because every event handler writes into
        // them.
        initView();
        register_bus();
        return mRootView;
    }

    private void initView() {
        RelativeLayout rlUserSettingBar = (RelativeLayout) mRootView.findViewById(R.id.rl_user_setting_bar);
        mHeaderIcon = (ImageView) rlUserSettingBar.findViewById(R.id.iv_userhead);
        mName = (TextView) mRootView.findViewById(R.id.tv_member_name);
        mLogin = (TextView) mRootView.findViewById(R.id.tv_login);

        // The array index decides which order_state code each badge shows: slot 0 takes "10", slot
        // 1 "20", slot 2 "30", slot 3 "40", and slot 4 "refund_return".
        mBills = new ItemBill[5];
        mBills[0] = (ItemBill) mRootView.findViewById(R.id.rl_pre_pay);
        mBills[1] = (ItemBill) mRootView.findViewById(R.id.rl_pre_send);
        mBills[2] = (ItemBill) mRootView.findViewById(R.id.rl_sent);
        mBills[3] = (ItemBill) mRootView.findViewById(R.id.rl_received);
        mBills[4] = (ItemBill) mRootView.findViewById(R.id.rl_refund);

        ItemDivider idBillAll = (ItemDivider) mRootView.findViewById(R.id.id_bill_all);
        ItemDivider idAddressBar = (ItemDivider) mRootView.findViewById(R.id.id_address_bar);
        ItemDivider idHelp = (ItemDivider) mRootView.findViewById(R.id.help_us);
        ItemDivider idAboutUsBar = (ItemDivider) mRootView.findViewById(R.id.id_about_bar);
        // For example, a version name of 2.1 gives the label "V2.1" on the right of the about row.
        String verStr = "V" + AndroidKit.getVersionName();
        idAboutUsBar.setTitleRight(verStr);
        ItemDivider idAdverseBar = (ItemDivider) mRootView.findViewById(R.id.id_advise_bar);
        mVersion = (ImageView) mRootView.findViewById(R.id.iv_new_version);
        LinearLayout ll_mine_layout=(LinearLayout)mRootView.findViewById(R.id.ll_mine_layout);

        // Every row sends its click to onClick, which picks the action by view id.
        for (ItemBill item: mBills) item.setOnClickListener(this);
        rlUserSettingBar.setOnClickListener(this);
        idBillAll.setOnClickListener(this);
        idAddressBar.setOnClickListener(this);
        idAboutUsBar.setOnClickListener(this);
        idAdverseBar.setOnClickListener(this);
        idHelp.setOnClickListener(this);
        ll_mine_layout.setOnClickListener(this);
    }
    private void jumpToTimeLimitedSales( View v) {
        TimeLimitedSalesListActivity.Open(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout done on another screen shows up when the user
        // returns here.
        initDatas();
    }

    private void initDatas() {
        // When logged in, counts are fetched on every resume but account info only when none is
        // cached; both requests pass this fragment's hashCode.
        if (AppState.Account.hasLogined()) {
            if (mUserInfo == null) {
                Requestor.Account.info(hashCode());
                // Inner message 22 is posted only together with a fresh account-info request.
                post_event(new UIEvent.InnerMessage(22));
            }
            Requestor.QOrder.count_state(hashCode());
        } else {
            // When logged out, the page shows the empty-user look and all badges are zeroed.
            this.updateEmptyUser();
            mOrderCount = null;
            UpdateOrderCount(false);
        }

        // The new-version marker follows AppState on every resume and is shown or hidden each
        // time.
        if (AppState.isNeedUpdate()) {
            mVersion.setVisibility(View.VISIBLE);
        } else {
            mVersion.setVisibility(View.GONE);
        }
    }

    public void UpdateUserInfo(boolean fStore) {
        if (fStore) {

        } else {
            // The avatar is loaded only for a non-empty URL; otherwise the image already in
            // mHeaderIcon stays. Picasso shows the gray head while loading and the error drawable
            // on failure.
            if(!TextUtils.isEmpty(mUserInfo.avatar())) {
                Picasso.with(getContext()).load(mUserInfo.avatar())
                        .placeholder(R.drawable.head_gray)
                        .error(R.drawable.loading_error_small)
                        .transform(new PicassoTransformUtils.RecWithRound()).into(mHeaderIcon);
            }

            // A missing nickname becomes an empty string. That value goes to both the label and
            // the "nickname" preference, so they always agree.
            String nickname;
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.nickname())) {
                nickname = mUserInfo.nickname();
            }else{
                nickname="";
            }
            mName.setText(nickname);
            mLogin.setVisibility(View.GONE);
            mName.setVisibility(View.VISIBLE);
            AndroidKit.setPreference("nickname", nickname);
        }
    }

    /**
     * Each non-null entry sets the badge for its code. For example, order_state "20" with count 3
     * sets mBills[1] to 3. Unknown codes are skipped, and a state missing from the reply keeps its
     * previous number. A null or empty list zeroes every badge.
     */
    private void UpdateOrderCount(boolean fStore) {
        if (fStore) {

        } else {
            if (mOrderCount != null && mOrderCount.order_count() != null && !mOrderCount.order_count().isEmpty()) {
                for (OrderModel.OrderState state : mOrderCount.order_count()) {
                    if (state != null) {
                        switch (state.order_state()) {
                            case "10":
                                mBills[0].setNum(state.count());
                                break;
                            case "20":
                                mBills[1].setNum(state.count());
                                break;
                            case "30":
                                mBills[2].setNum(state.count());
                                break;
                            case "40":
                                mBills[3].setNum(state.count());
                                break;
                            case "refund_return":
                                mBills[4].setNum(state.count());
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                for (ItemBill mBill : mBills) mBill.setNum(0);
            }

        }
    }

    /**
     * Logged-out look: gray head, hidden name, visible login prompt, and the stored nickname
     * cleared.
     */
    private void updateEmptyUser() {
        mHeaderIcon.setImageResource(R.drawable.head_gray);
        mName.setVisibility(View.GONE);
        mLogin.setVisibility(View.VISIBLE);
        AndroidKit.setPreference("nickname", "");
    }


    private void jumpToAddress() {
        AddressManagerActivity.Open(getActivity(), 0);
    }

    private void jumpToAbout() {
        IntentHelper.OpenIntent(getContext(), AboutActivity.class);
    }

    /**
     * The type goes straight to OrderListActivity. onClick passes 0 for the all-orders row and 10,
     * 20, 30 or 40 for the state rows, the same codes UpdateOrderCount matches as strings.
     */
    private void jumpToOrderList(int type) {
        OrderListActivity.Open(getActivity(), type);
    }

    @Override
    public void onClick(View v) {
        // Ids with no matching case do nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.id_bill_all:
                    jumpToOrderList(0);
                    break;
                case R.id.id_address_bar:
                    jumpToAddress();
                    break;
                case R.id.id_about_bar:
                    jumpToAbout();
                    break;
                case R.id.id_advise_bar:
                    IntentHelper.OpenIntent(getActivity(), AdviseActivity.class);
                    break;
                case R.id.help_us:
                    jumpToHelp();
                    break;
                case R.id.rl_pre_pay:
                    jumpToOrderList(10);
                    break;
                case R.id.rl_pre_send:
                    jumpToOrderList(20);
                    break;
                case R.id.rl_sent:
                    jumpToOrderList(30);
                    break;
                case R.id.rl_received:
                    jumpToOrderList(40);
                    break;
                case R.id.rl_refund:
                    RefundListingActivity.Open(getContext());
                    break;
                case R.id.rl_user_setting_bar:
                    // The profile opens only when logged in; otherwise checkToken has already
                    // opened the login screen.
                    if (checkToken()) {
                        PersonalActivity.Open(getContext());
                    }
                    break;
            }
        }
    }

    private void jumpToHelp() {
        // The help page URL and title come from string resources and are shown in WebViewActivity.
        String urlHelp = getResources().getString(R.string.about_qa_url);
        String titleHelp = getResources().getString(R.string.about_help);
        WebViewActivity.Open(getContext(), urlHelp, titleHelp);
    }

    /**
     * Returns the login state. When logged out, it also opens AccountActivity with
     * "key_account_login", so callers only need to act on true.
     */
    private boolean checkToken() {
        boolean has_logined = false;
        if (!AppState.Account.hasLogined()) {
            has_logined = false;
            jumpToLoginOrRegister("key_account_login");
        } else {
            has_logined = true;
        }
        return has_logined;
    }

    private void jumpToLoginOrRegister(String key) {
        AccountActivity.Open(getContext(), key);
    }

    @Override
    public void onLogout(boolean fQuit) {
        // Both caches are cleared so the next resume fetches again. The cart count on
        // AppApplication is reset, and inner message 13 is posted after the views are reset.
        this.mUserInfo = null;
        this.mOrderCount = null;
        this.updateEmptyUser();
        UpdateOrderCount(false);
        AppApplication.cartNum = 0;
        post_event(new UIEvent.InnerMessage(13));
    }

    @Override
    public void onDestroyView() {
        // 注销EventBus
        unregister_bus();
        // Unregistering before super.onDestroyView stops bus events from reaching views that are
        // being torn down.
        super.onDestroyView();
    }

    //----------------------------- EventBus protocol --------------------------//
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Userinfo ret) {
        // On failure the server message is shown as a toast and the previous cached info stays in
        // place.
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            this.mUserInfo = ret;
            UpdateUserInfo(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            // Only a successful MEMBER_EDIT reply fetches account info again, so profile edits
            // appear here. Other successful empty replies are ignored.
            if (ret.protocol_type() == ProtocolType.MEMBER_EDIT) {
                Requestor.Account.info(hashCode());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.OrderCount ret) {
        // On failure the old counts and badges stay; on success the reply replaces the cache and
        // is drawn right away.
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            this.mOrderCount = ret;
            UpdateOrderCount(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.InnerMessage event) {
        // Event type 16 fetches account info even when some is cached; every other type is
        // ignored.
        if (16 == event.event_type()) {
            Requestor.Account.info(hashCode());
        }
    }
}
