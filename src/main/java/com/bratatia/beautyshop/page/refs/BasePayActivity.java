/*
 * Base checkout screen: subclasses read their input, fetch the UI data and send the payment
 * request, and this class wires the payment-method toggles, shows the price breakdown and payable
 * amount, and handles the server reply. Every choice goes through mPayProxy, and its selection
 * state drives the toggle views, the price breakdown and the payable total. A PaySecond bus event
 * that matches one of the two outstanding calls either passes the returned payment type and params
 * to a PayManager or goes straight to the success screen. An Error event that matches a call
 * re-enables the pay button, and an error on the order call also closes the screen.
 */
package com.bratatia.beautyshop.page.refs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.helper.ProgressDialogHelper;
import com.bratatia.beautyshop.im.event.OnRoomSelEvent;
import com.bratatia.beautyshop.im.page.room.RoomsActivity;
import com.bratatia.beautyshop.im.page.session.RoomDesc;
import com.bratatia.beautyshop.model.AddressModel;
import com.bratatia.beautyshop.model.PriceModel;
import com.bratatia.beautyshop.page.order.OrderDetailActivity;
import com.bratatia.beautyshop.page.order.PaySuccessActivity;
import com.bratatia.beautyshop.page.pay.PayListener;
import com.bratatia.beautyshop.page.pay.PayManager;
import com.bratatia.beautyshop.page.pay.tips.PriceUI;
import com.bratatia.beautyshop.page.refs.proxy.PayProxy;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public abstract class BasePayActivity extends BaseActivity {

    /**
     * Holds the payment-method selection plus the price, address and room data that every update
     * method reads.
     */
    protected PayProxy mPayProxy = new PayProxy();

    /**
     * Set only through setRoom; it stays 0 until a room is picked.
     */
    protected int room_id;

    private PayManager mPayManager;
    private ProgressDialogHelper mDialogHelper;
    /**
     * Outstanding requests, so the screen acts only on bus replies that needHandle matches to one
     * of them; each is cleared once it is handled.
     */
    protected Call mCallBuySecond;
    protected Call mCallFromOrder;
    /**
     * Taken from the last PaySecond reply and passed to the success or order-detail screen.
     */
    private String mPaySn;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Subclass data is parsed first, and callUIInfo runs last, after register_bus, so replies
        // it triggers can reach the subscribers below.
        parseData();
        initView();
        register_bus();
        callUIInfo();
    }

    protected abstract void parseData();


    protected abstract void callUIInfo();

    protected void initView() {
        mHelper.setClick(this::onClick, new int[]{
                R.id.iv_usebonus_check,
                R.id.iv_cash_check,
                R.id.iv_aliypay_check,
                R.id.iv_wxpay_check,
                R.id.iv_cmbpay_check,
                R.id.pay_btn,
                R.id.room_pay
        });

        mHelper.setParentTouchDelegate(
                R.id.iv_usebonus_check,
                R.id.iv_cash_check,
                R.id.iv_aliypay_check,
                R.id.iv_wxpay_check,
                R.id.iv_cmbpay_check
        );

        // Starts with bonus and Alipay shown selected and the cash box checked; this changes only
        // the views and does not write into mPayProxy.
        mHelper.setSelect(true, R.id.iv_usebonus_check, R.id.iv_aliypay_check);
        preChecked(true);
    }

    protected void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.iv_usebonus_check:
                changeCheck("bonus_pay");
                break;

            case R.id.iv_cash_check:
                changeCheck("pred_pay");
                break;

            case R.id.iv_aliypay_check:
                changeCheck("alipay");
                break;

            case R.id.iv_wxpay_check:
                changeCheck("wxpay");
                break;

            case R.id.iv_cmbpay_check:
                changeCheck("cmbpay");
                break;

            case R.id.pay_btn:
                // The button is disabled before the request so a second tap cannot send another
                // payment; error() enables it again.
                enableBtn(false);
                confirmPaySecond();
                break;
            case R.id.room_pay:
                choseRoom();
                break;
        }
    }

    private void choseRoom() {
        List<RoomDesc> rooms = mPayProxy.room_desc();
        // A null or empty room list shows a toast instead of opening the room picker.
        if (rooms == null || rooms.isEmpty()) {
            ToastEx.show("没有可选择的群来抵扣!");
            return;
        }
        RoomsActivity.Open(rooms);
    }

    private void preChecked(boolean bChecked) {
        ((CheckBox) mHelper.getView(R.id.iv_cash_check)).setChecked(bChecked);
    }

    protected abstract void confirmPaySecond();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only once a PayManager has been created in handle_protocol.
        super.onActivityResult(requestCode, resultCode, data);
        if (mPayManager != null) {
            mPayManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The proxy toggles the key, then every toggle view is re-read from the proxy, so one change
     * can also change other toggles. Exceptions are shown only in debug mode, and the price detail
     * and amount are refreshed either way.
     */
    private void changeCheck(String key) {
        try {
            mPayProxy.changeCheck(key);
            mHelper.setSelect(R.id.iv_usebonus_check, mPayProxy.getTypeSelect("bonus_pay"));
            preChecked(mPayProxy.getTypeSelect("pred_pay"));
            mHelper.setSelect(R.id.iv_aliypay_check, mPayProxy.getTypeSelect("alipay"));
            mHelper.setSelect(R.id.iv_wxpay_check, mPayProxy.getTypeSelect("wxpay"));
            mHelper.setSelect(R.id.iv_cmbpay_check, mPayProxy.getTypeSelect("cmbpay"));

        } catch (Exception e) {
            Macro.debugMode(() -> {
                ToastEx.show("changeCheckException:" + e.getMessage());
            });
        }

        updatePriceDetail();
        updateCash();
    }

    protected void updateCashDesc() {

        // The cash row is shown only when the proxy reports has_pred.
        if (mPayProxy.has_pred()) {
            mHelper.setVisible(true, R.id.cash_pay);
            mHelper.setText(R.id.tv_cash_title, mPayProxy.cash_title());
            mHelper.setText(R.id.tv_cash_price, mPayProxy.pred_desc());
        } else {
            mHelper.setVisible(false, R.id.cash_pay);
        }
    }

    protected void updateCheckDesc() {
        mHelper.setText(R.id.tv_aliypay_price, mPayProxy.ali_desc());
        mHelper.setText(R.id.tv_wechat_price, mPayProxy.wechat_desc());
        mHelper.setText(R.id.tv_bonus_price, mPayProxy.bonus_desc());
    }

    protected void updatePriceDetail() {
        PriceModel priceModel = mPayProxy.priceModel();
        // Rebuilds the price rows inside the container and passes whether pred_pay is selected.
        PriceUI.inflateView(
                activity_type(),
                (LinearLayout) mHelper.getView(R.id.container),
                priceModel,
                mPayProxy.getTypeSelect("pred_pay"));
    }

    /**
     * Subclasses return the screen type read by updateCash; with this null default, the switch
     * there throws, the catch absorbs it and the amount shown is 0.
     */
    protected String activity_type() {
        return null;
    }

    protected void updateCash() {
        PriceModel priceModel = mPayProxy.priceModel();
        double total = 0.0;
        try {
            // "type_pay_order" uses pay_cash. "type_pay_confirm" uses the virtual-goods amount
            // when isVGoods, and otherwise total_amount for the current usepred. Any other type
            // leaves the total at 0.0.
            switch (activity_type()) {
                case "type_pay_order":
                    total = priceModel.pay_cash();
                    break;
                case "type_pay_confirm":
                    if (mPayProxy.isVGoods()) {
                        total = mPayProxy.vpayInfo().goods_amount();
                    } else {
                        total = priceModel.total_amount(mPayProxy.usepred());
                    }
                    break;
            }

        } catch (Exception e) {
            Macro.debugMode(() -> {
                ToastEx.show("BasePayActivity 中 updateCash:" + e.getMessage());
            });
        }
        mHelper.setText(R.id.tv_pay_amount,
                "应付:" + FunctorHelper.addBlank(2)
                        + FunctorHelper.priceColor(PriceUtil.getPricePreFix(total)));
    }

    abstract protected void callPayRequest();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RPay.PaySecond data) {
        // Both call references are cleared so a repeated event for the same request is not handled
        // twice.
        if (data.needHandle(mCallBuySecond) || data.needHandle(mCallFromOrder)) {
            mCallFromOrder = null;
            mCallBuySecond = null;
            cancelWaitDialog();
            FunctorHelper.postRefreshCartAndMainPage();
            mPaySn = data.pay_sn();
            // When payment is still needed, the returned type and param go to one PayManager that
            // is created once and reused, and its callbacks route to paySuccess or payFail.
            // Otherwise the screen goes straight to success and shows the reply's tips.
            if (data.need_pay()) {
                String type = data.payment();
                JsonObject param = data.param();
                if (null == mPayManager) {
                    mPayManager = new PayManager(this, new PayListener() {
                        @Override
                        public void onSuccess() {
                            paySuccess();
                        }

                        @Override
                        public void onFail() {
                            payFail();
                        }
                    });
                }
                mPayManager.pay(type, param);
            } else {
                paySuccess();
                ToastEx.show(data.tips());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error error) {
        // A failed order call closes the screen, while a failed buy call keeps it open with the
        // button enabled again.
        if (error.needHandle(mCallFromOrder)) {
            mCallFromOrder = null;
            error(error);
            finish();
        } else if (error.needHandle(mCallBuySecond)) {
            mCallBuySecond = null;
            error(error);
        }
    }

    private void error(RetTypes.Error error) {
        enableBtn(true);
        cancelWaitDialog();
        ToastEx.show(error.getErrorMsg());
    }

    protected void showWaitDialog() {
        // Each call creates a new helper, so cancelWaitDialog dismisses only the latest one.
        mDialogHelper = new ProgressDialogHelper(this, "支付", "加载中，请稍后……");
    }

    private void cancelWaitDialog() {
        if (mDialogHelper != null) {
            mDialogHelper.onDismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(OnRoomSelEvent event) {
        // Stores the chosen room's id and shows its name.
        setRoom(event.getRoom_id(), event.getName());
    }

    protected void setRoom(int room_id, String name) {
        this.room_id = room_id;
        mHelper.setText(R.id.tv_room_name, name);
    }

    protected void updateAddress() {
        AddressModel addressModel = mPayProxy.address();
        // With no address, the no-address alert is shown and the name, phone and address fields
        // keep their old text.
        if (addressModel != null) {
            mHelper.setVisible(false, R.id.rl_no_address_alert);
            mHelper.setText(R.id.tv_name, addressModel.true_name());
            mHelper.setText(R.id.tv_phone, addressModel.mobile());
            mHelper.setText(R.id.tv_address, addressModel.address_full());
        } else {
            mHelper.setVisible(true, R.id.rl_no_address_alert);
        }
    }

    private void paySuccess() {
        // Both result screens get mPaySn and the virtual-goods flag, and this screen then
        // finishes.
        PaySuccessActivity.Open(mPaySn, mPayProxy.isVGoods());
        finish();
    }

    private void payFail() {
        OrderDetailActivity.Open(mPaySn, mPayProxy.isVGoods());
        finish();
    }

    protected void enableBtn(boolean enabled) {
        mHelper.setEnable(enabled, R.id.pay_btn);
    }

    @Override
    protected void onDestroy() {
        // The PayManager is released before the activity's own teardown.
        if (mPayManager != null) {
            mPayManager.onDestroy();
        }
        super.onDestroy();
    }
}
