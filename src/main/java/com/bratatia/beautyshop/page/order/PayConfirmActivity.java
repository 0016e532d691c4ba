/*
 * Runs the order-confirm screen on route "/pay/confirm" for cart items, a single goods id with a
 * count, or a bl_id. parseData reads those extras, callUIInfo sends buy_first, and the PayFirst
 * reply arrives through EventBus on the main thread, is stored in mPayProxy and fills every
 * section of the page. Picking an address or invoice returns through onActivityResult; a new
 * address also sends a freight change request for non-virtual goods, and its reply refreshes the
 * prices. Confirming checks the address and room, then sends buy_second in its normal or virtual
 * form. mCallBuyFirst and mCallChangeAddr each block a duplicate request, serve as the key
 * needHandle uses to claim its reply or error, and are cleared when one arrives.
 */
package com.bratatia.beautyshop.page.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.im.page.session.RoomDesc;
import com.bratatia.beautyshop.model.AddressModel;
import com.bratatia.beautyshop.model.InvoiceModel;
import com.bratatia.beautyshop.model.PayModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.model.VPayInfo;
import com.bratatia.beautyshop.page.address.AddressEditActivity;
import com.bratatia.beautyshop.page.address.AddressManagerActivity;
import com.bratatia.beautyshop.page.refs.BasePayActivity;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@Route(path = "/pay/confirm", extras = Constrains.NEED_LOGIN)
public class PayConfirmActivity extends BasePayActivity {

    /**
     * Pending buy_first call; it stays non-null until the PayFirst reply or an error for it comes
     * back.
     */
    private Call mCallBuyFirst;
    /**
     * Pending freight change for the latest chosen address; a newer selection cancels it and
     * replaces it.
     */
    private Call mCallChangeAddr;

    /**
     * Single-goods purchase: the cart ids are null and bl_id is 0.
     */
    public static void Open(int goods_id, int goods_num) {
        Open(null, goods_id, goods_num, 0);
    }

    /**
     * Cart checkout: the goods id, count and bl_id are all 0, so only the cart ids pick the goods.
     */
    public static void Open(ArrayList<Integer> cart_ids) {
        Open(cart_ids, 0, 0, 0);
    }

    public static void Open(int bl_id) {
        Open(null, 0, 0, bl_id);
    }

    /**
     * Puts all four values on the route, with null or 0 for the unused ones; parseData reads them
     * back under the same keys.
     */
    private static void Open(ArrayList<Integer> cart_ids, int goods_id, int goods_num, int bl_id) {
        ARouter.getInstance().build("/pay/confirm")
                .withIntegerArrayList("cart_ids", cart_ids)
                .withInt("goods_id", goods_id)
                .withInt("goods_num", goods_num)
                .withInt("bl_id", bl_id)
                .navigation();
    }

    public int goods_id;
    public int goods_num;
    public ArrayList<Integer> cart_ids;
    public int bl_id;

    @Override
    protected void parseData() {
        Intent intent = getIntent();
        goods_id = intent.getIntExtra("goods_id", 0);
        // Only this int defaults to 1 instead of 0; every Open overload puts it, so the default
        // applies only to an intent without this extra.
        goods_num = intent.getIntExtra("goods_num", 1);
        // Null for single-goods and bl_id opens, since Open passes null for them.
        cart_ids = intent.getIntegerArrayListExtra("cart_ids");
        bl_id = intent.getIntExtra("bl_id", 0);
    }


    @Override
    protected void callUIInfo() {
        // A call that is still pending ends this early, so repeated calls send only one buy_first.
        if (mCallBuyFirst != null) {
            return;
        }
        mCallBuyFirst = Requestor.Buy.buy_first(cart_ids, goods_id, goods_num);
    }

    @Override
    protected void confirmPaySecond() {
        // The address is checked first; the room is required only when FORCE_CHOSE_ROOM is on and
        // the proxy needs one, and room_id 0 means none is chosen.
        if (mPayProxy.has_address()) {
            if (Macro.FORCE_CHOSE_ROOM() && mPayProxy.needRoom() && room_id == 0) {
                ToastEx.show("请选择一个群的共享基金!");
                // the pay button was disabled on the tap; it takes the next try
                enableBtn(true);
                return;
            }
            showWaitDialog();
            callPayRequest();
        } else {
            ToastEx.show("请选择地址!");
            enableBtn(true);
        }
    }

    @Override
    protected void callPayRequest() {
        // mCallBuySecond is only checked here and is not reset anywhere in this class.
        if (mCallBuySecond != null) {
            return;
        }
        // Virtual goods send only the payment, the mobile, the virtual goods id and the address
        // id; they send no bonus, room, invoice or hashes.
        if (mPayProxy.isVGoods()) {
            callSecondForVGoods();
        } else {
            callSecondForNormal();
        }
    }


    private void callSecondForNormal() {
        PayModel.Payinfo payinfo = mPayProxy.payinfo();

        InvoiceModel.Invoice invoice = mPayProxy.invoice();
        // When no invoice is chosen, it is sent as inv_id 0.
        int inv_id = invoice != null ? invoice.inv_id() : 0;
        // Both the cart ids and the single goods id and count are sent; the hashes come from the
        // payinfo stored from the PayFirst reply.
        mCallBuySecond = Requestor.Buy.buy_second(mPayProxy.payment(),
                mPayProxy.use_bonus(), mPayProxy.usepred(), room_id,
                cart_ids, goods_id, goods_num,
                mPayProxy.address().address_id(),
                inv_id,
                payinfo.vat_hash(),
                payinfo.offpay_hash(), payinfo.offpay_hash_batch());
    }

    private void callSecondForVGoods() {
        VPayInfo vinfo = mPayProxy.vpayInfo();
        mCallBuySecond = Requestor.Buy.buy_second_virtual(mPayProxy.payment(),
                mPayProxy.address().mobile(),
                vinfo.goods_id(),
                mPayProxy.address().address_id());
    }

    @Override
    protected void initView() {
        super.initView();
        // The address alert, the address row and the invoice row all go to onClick, which lets the
        // base class see the click first.
        mHelper.setClick(this::onClick, R.id.rl_no_address_alert, R.id.rl_address, R.id.rl_invoice);
    }

    @Override
    protected void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_address:
            case R.id.rl_no_address_alert:
                changeAddress();
                break;
            case R.id.rl_invoice:
                // Passes the current invoice id as a string, or null when no invoice is set.
                InvoiceActivity.Open(this, mPayProxy.invoice() != null ? String.valueOf(mPayProxy.invoice().inv_id()) : null);
                break;
        }
    }

    private void changeAddress() {
        // With an address, the selection list opens with the current id preselected; without one,
        // the add form opens; both answer in onActivityResult.
        if (mPayProxy.has_address()) {
            AddressManagerActivity.OpenSel(this, mPayProxy.address().address_id());
        } else {
            AddressEditActivity.OpenAddFromPay(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes: 1 = select address, 0 = add address from pay, 3 = select invoice
        if (1 == requestCode) {
            if (RESULT_OK == resultCode) {
                // Each result extra is keyed by its request code as a string: "1" here, and "0"
                // and "3" below.
                Serializable serializable = data.getSerializableExtra(String.valueOf(1));
                afterSelectAddress((AddressModel) serializable);
            }
        } else if (requestCode == 0) {
            if (data == null) {
                return;
            }
            Serializable serializableExtra = data.getSerializableExtra(String.valueOf(0));
            if (serializableExtra != null) {
                afterSelectAddress((AddressModel) serializableExtra);
            }
        } else if (3 == requestCode) {
            if (data == null) {
                return;
            }
            Serializable serializableExtra = data.getSerializableExtra(String.valueOf(3));
            if (serializableExtra != null) {
                InvoiceModel.Invoice invoice = (InvoiceModel.Invoice) serializableExtra;
                mPayProxy.setInvoice(invoice);
                mHelper.setText(R.id.tv_invoice_content, mPayProxy.invoice_title());
            } else {
                mPayProxy.setInvoice(null);
                mHelper.setText(R.id.tv_invoice_content, mPayProxy.invoice_title());
            }
        }
    }

    private void afterSelectAddress(AddressModel addressModel) {
        mPayProxy.setAddress(addressModel);
        updateAddress();
        // Virtual goods have no freight, so only the address view changes.
        if (mPayProxy.isVGoods()) {
            return;
        }
        // While a change request is pending, a later selection cancels it and requests freight for
        // the new address.
        if (mCallChangeAddr != null) {
            mCallChangeAddr.cancel();
        }
        // The freight hash comes from the PayFirst reply, and the city and area ids come from the
        // new address.
        mCallChangeAddr = Requestor.Buy.change(mPayProxy.payinfo().freight_hash(), addressModel.city_id(), addressModel.area_id());
    }

    private void updateInVoice() {
        if (mPayProxy.isVGoods()) {
            mHelper.setVisible(false, R.id.rl_invoice);
        } else {
            mHelper.setVisible(true, R.id.rl_invoice);
            mHelper.setText(R.id.tv_invoice_content, mPayProxy.invoice_title());
        }
    }

    private void updateGoods() {
        List<SpecialBlock.DisplayItem> displayItems = mPayProxy.getDisplayItems();
        // Items are appended to the container, and the last one is flagged so that its bottom
        // divider is hidden; an empty list leaves the container untouched.
        int pos = 0, size = displayItems.size();
        if (size == 0) {
            return;
        }
        LinearLayout container = mHelper.getView(R.id.goods_container);
        for (; pos < size; pos++) {
            SpecialBlock.DisplayItem displayItem = displayItems.get(pos);
            addItemView(displayItem, container, pos == size - 1);
        }
    }

    private void addItemView(SpecialBlock.DisplayItem displayItem, LinearLayout container, boolean end) {
        PayUI.PayGoods goods = H.createViewHolder(container, H.id.PayGoods_PayUI_com_bratatia_beautyshop_page_order);
        goods.setActivityOrFragment(this, null);
        goods.initView(displayItem, mPayProxy, end);
        View view = goods.getContentView();
        // A holder with no content view is skipped.
        if (view == null) {
            return;
        }
        container.addView(view);
    }

    private void hideViews() {
        boolean vGoods = mPayProxy.isVGoods();
        // Virtual goods hide both the bonus row and the invoice row.
        mHelper.setVisible(!vGoods, R.id.bonus_pay, R.id.rl_invoice);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RPay.PayFirst data) {
        if (data.needHandle(mCallBuyFirst)) {
            try {
                // The field is cleared before the updates, so callUIInfo can request again even if
                // one of them throws.
                mCallBuyFirst = null;
                // add_data has to come first because every update below reads from mPayProxy.
                mPayProxy.add_data(data);
                hideViews();
                updateAddress();
                updateCashDesc();
                updateRoomDesc();
                updateCheckDesc();
                updateConfirmTip();
                updateGoods();
                updateInVoice();
                updatePriceDetail();
                updateCash();
            } catch (Exception e) {
                // An exception stops the remaining updates, and the message is shown only in debug
                // mode.
                Macro.debugMode(() -> ToastEx.show("PayFirst有错误:" + e.getMessage()));
            }
        }
    }

    protected void updateConfirmTip() {
        String deduct_tip = mPayProxy.payinfo().deduct_tip();
        // A null or empty deduct tip hides the whole tip container.
        if (TextUtils.isEmpty(deduct_tip)) {
            mHelper.setVisible(false, R.id.pay_confirm_tip_container);
        } else {
            mHelper.setVisible(true, R.id.pay_confirm_tip_container);
            mHelper.setText(R.id.pay_tip, deduct_tip);
        }
    }

    private void updateRoomDesc() {
        boolean show_room = mPayProxy.payinfo().show_room();
        mHelper.setVisible(show_room, R.id.room_pay);
        if (!show_room) {
            return;
        }
        // The room bonus is shown as "可抵扣 " followed by the prefixed price string.
        String price = PriceUtil.getPricePreFix(mPayProxy.payinfo().room_bonus());
        String s = String.format("可抵扣 %s", price);
        mHelper.setText(R.id.tv_room_price, s);
        // The first room is chosen automatically; with none, the label reads "未选择", in red when
        // FORCE_CHOSE_ROOM is on.
        RoomDesc room_desc = selFirstRoom();
        if (room_desc == null) {
            mHelper.setText(R.id.tv_room_name, forceChoseStr());
        } else {
            setRoom(room_desc.getRoom_id(), room_desc.getName());
        }
    }

    private RoomDesc selFirstRoom() {
        boolean show_room = mPayProxy.payinfo().show_room();

        List<RoomDesc> descList = mPayProxy.room_desc();
        // Returns null when show_room is false or the list is empty.
        if (show_room && !descList.isEmpty()) {
            return descList.get(0);
        }
        return null;
    }

    private String forceChoseStr() {
        return Macro.FORCE_CHOSE_ROOM() ? FunctorHelper.redText("未选择") : "未选择";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RPay.ChangeAddr data) {
        // An address change refreshes only the price detail and the cash.
        if (data.needHandle(mCallChangeAddr)) {
            mCallChangeAddr = null;
            mPayProxy.editAddr(data);
            updatePriceDetail();
            updateCash();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error error) {
        super.handle_protocol(error);
        // If the first request fails, the screen closes because it has nothing to show; if the
        // address change fails, it only shows a toast and keeps the previous prices.
        if (error.needHandle(mCallBuyFirst)) {
            mCallBuyFirst = null;
            ToastEx.show(error.getErrorMsg());
            finish();
        } else if (error.needHandle(mCallChangeAddr)) {
            mCallChangeAddr = null;
            ToastEx.show(error.getErrorMsg());
        }
    }

    @Override
    protected String activity_type() {
        return "type_pay_confirm";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }
}
