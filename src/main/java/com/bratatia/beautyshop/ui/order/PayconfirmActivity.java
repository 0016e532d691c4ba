/*
 * Shows the order-confirmation screen and submits the order, either for a list of cart IDs or for
 * one goods ID with a quantity. The two Open overloads put the mode and its data into intent
 * extras. init builds the views, then parseData reads the extras and sends the first buy request.
 * The EventBus reply for that request fills mPayProxy, which is inherited, and the goods list.
 * Address and invoice choices come back through onActivityResult and are stored in the proxy, and
 * a new address triggers a freight request. pay() sends the second buy request, and mFromCarts
 * decides which IDs go with it.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.Address;
import com.bratatia.beautyshop.model.InvoiceModel;
import com.bratatia.beautyshop.model.PayModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.address.AddressEditActivity;
import com.bratatia.beautyshop.ui.address.AddressManagerActivity;
import com.bratatia.beautyshop.ui.base.BasePayActivity;
import com.bratatia.utils.NoDoubleClickUtils;
import com.bratatia.utils.ToastEx;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayconfirmActivity extends BasePayActivity {

    /**
     * Intent extra keys written by the Open overloads and read back in parseData.
     */
    private static final String OPEN_TYPE = "OPEN_TYPE";
    private static final String OPEN_CARTS_DATA = "OPEN_CARTS_DATA";
    private static final String OPEN_GOODS_ID = "OPEN_GOODS_ID";
    private static final String OPEN_GOODS_NUM = "OPEN_GOODS_NUM";

    /**
     * Values for the OPEN_TYPE extra; parseData treats a missing extra as FROM_CART.
     */
    private static final int FROM_CART = 1;
    private static final int FROM_GOODS = 2;

    /**
     * Set by parseData; pay() uses it to choose the buy_second overload and to decide whether
     * mCartIds or mGoodsId/mGoodsNum are sent.
     */
    private boolean mFromCarts;

    private ArrayList<Integer> mCartIds;
    private int mGoodsId;
    private int mGoodsNum;

    private PayListAdapter mAdapter;

    private ScrollView mScrollView;

    /**
     * Cart mode. The intent is built inside a lambda that AccountPage.open runs or skips, and this
     * method returns the boolean that open returns.
     */
    public static boolean Open(Context context, ArrayList<Integer> cart_ids) {
        return AppState.AccountPage.instance().open(context, PayconfirmActivity.class, () -> {
            Intent intent = new Intent();
            intent.setClass(context, PayconfirmActivity.class);
            intent.putExtra(OPEN_TYPE, FROM_CART);
            intent.putIntegerArrayListExtra(OPEN_CARTS_DATA, cart_ids);
            return IntentHelper.OpenIntent(context, intent);
        });
    }

    /**
     * Single-goods mode, carrying the goods ID and the quantity instead of a cart list.
     */
    public static boolean Open(Context context, int goods_id, int num) {
        return AppState.AccountPage.instance().open(context, PayconfirmActivity.class, () -> {
            Intent intent = new Intent();
            intent.setClass(context, PayconfirmActivity.class);
            intent.putExtra(OPEN_TYPE, FROM_GOODS);
            intent.putExtra(OPEN_GOODS_ID, goods_id);
            intent.putExtra(OPEN_GOODS_NUM, num);
            return IntentHelper.OpenIntent(context, intent);
        });
    }

    /**
     * Sends the first buy request for whichever mode the intent carries; any other OPEN_TYPE value
     * sends nothing. hashCode() tags the request, and the reply handlers below drop replies for
     * which need_handle(this) is false.
     */
    private void parseData() {
        Intent intent = getIntent();
        int open_type = intent.getIntExtra(OPEN_TYPE, FROM_CART);
        if (open_type == FROM_CART) {
            mFromCarts = true;
            mCartIds = intent.getIntegerArrayListExtra(OPEN_CARTS_DATA);
            Requestor.Buy.buy_first(mCartIds, hashCode());
        } else if (open_type == FROM_GOODS) {
            mFromCarts = false;
            // Missing extras default to 0 for both the goods ID and the quantity.
            mGoodsId = intent.getIntExtra(OPEN_GOODS_ID, 0);
            mGoodsNum = intent.getIntExtra(OPEN_GOODS_NUM, 0);
            Requestor.Buy.buy_first(mGoodsId, mGoodsNum, hashCode());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void init() {
        super.init();
        // Views and the adapter must exist before parseData sends the request, because the reply
        // handler writes into mAdapter and mScrollView.
        initView();
        parseData();
    }

    private void initView() {
        mScrollView = (ScrollView) mHelper.getView(R.id.scroll_view);
        mHelper.setClick(this::onClick,
                R.id.rl_no_address_alert,
                R.id.rl_address,
                R.id.rl_invoice,
                R.id.pay_btn);

        mAdapter = new PayListAdapter();
        ((ListView) mHelper.getView(R.id.list_view)).setAdapter(mAdapter);
    }

    @Override
    protected void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both the address row and the no-address alert row lead to the same picker logic.
            case R.id.rl_address:
            case R.id.rl_no_address_alert:
                changeAddress();
                break;
            case R.id.rl_invoice:
                InvoiceActivity.Open(this);
                break;
            case R.id.pay_btn:
                // Ignores rapid repeat taps, and refuses to pay until an address has been set in
                // the proxy.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (mPayProxy.has_address()) {
                        pay();
                    } else {
                        ToastEx.show("请选择地址!");
                    }
                }
                break;
        }

    }

    @Override
    protected void pay() {
        super.pay();

        PayModel.Payinfo info = mPayProxy.payinfo();

        // Sent as 0 when no invoice has been chosen.
        int invoice_id = 0;
        InvoiceModel.Invoice invoice = mPayProxy.invoice();
        if (invoice != null) {
            invoice_id = invoice.inv_id();
        }

        // The hashes from the current payinfo go out unchanged; the ChangeAddr handler may have
        // replaced the offpay hashes after an address change.
        if (mFromCarts) {
            Requestor.Buy.buy_second(
                    mPayProxy.payment(),
                    mPayProxy.use_bonus(),
                    mCartIds,
                    mPayProxy.address().address_id(),
                    invoice_id,
                    info.vat_hash(),
                    info.offpay_hash(),
                    info.offpay_hash_batch(),
                    hashCode()
            );
        } else {
            Requestor.Buy.buy_second(
                    mPayProxy.payment(),
                    mPayProxy.use_bonus(),
                    mGoodsId,
                    mGoodsNum,
                    mPayProxy.address().address_id(),
                    invoice_id,
                    info.vat_hash(),
                    info.offpay_hash(),
                    info.offpay_hash_batch(),
                    hashCode()
            );
        }
    }

    /**
     * With an address, opens the address manager preselected on its ID; without one, opens the
     * add-address form.
     */
    private void changeAddress() {
        if (mPayProxy.has_address()) {
            Address address = mPayProxy.address();
            AddressManagerActivity.OpenSel(this, address.address_id());
        } else {
            AddressEditActivity.OpenAddFromPay(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result extra is keyed by the request code as a string. Code 1 also requires
        // RESULT_OK. Code 0 accepts any result code if an address came back. Code 3 handles the
        // invoice, and an empty extra clears it.
        if (1 == requestCode) {
            if (RESULT_OK == resultCode) {
                Address address = (Address) intent.getSerializableExtra(String.valueOf(1));
                afterSelectAddress(address);
            }
        } else if (0 == requestCode) {
            if (null != intent) {
                Serializable serializableExtra = intent.getSerializableExtra(String.valueOf(0));
                if (null != serializableExtra) {
                    Address address = (Address) serializableExtra;
                    afterSelectAddress(address);
                }
            }
        } else if (3 == requestCode) {
            if (null != intent) {
                Serializable serializableExtra = intent.getSerializableExtra(String.valueOf(3));
                if (null != serializableExtra) {
                    InvoiceModel.Invoice invoice = (InvoiceModel.Invoice) serializableExtra;
                    mPayProxy.set_invoice(invoice);
                    // Either branch refreshes the invoice label from the proxy, so clearing the
                    // invoice also updates the text.
                    mHelper.setText(R.id.tv_invoice_content, mPayProxy.invoice_title());
                } else {
                    mPayProxy.set_invoice(null);
                    mHelper.setText(R.id.tv_invoice_content, mPayProxy.invoice_title());
                }
            }
        }
    }

    /**
     * Stores and shows the address first. It then asks for new freight using the current freight
     * hash and the address's city and area IDs; the ChangeAddr handler receives the reply.
     */
    private void afterSelectAddress(Address address) {
        mPayProxy.setAddress(address);
        UpdateAddr(address);

        PayModel.Payinfo info = mPayProxy.payinfo();
        Requestor.Buy.change(info.freight_hash(), address.city_id(), address.area_id(), hashCode());
    }

    @Override
    protected void UpdateData() {
        super.UpdateData();
        mHelper.setText(R.id.tv_invoice_content, mPayProxy.invoice_title());

        // Redraws the address section from whatever the proxy now holds, which may be null.
        UpdateAddr(mPayProxy.address());

        mAdapter.notifyDataSetChanged();
        mScrollView.smoothScrollBy(0, 0);
    }

    /**
     * A null address shows the alert row with a no-address message; otherwise the alert row is
     * hidden and the name, phone and full address are filled.
     */
    private void UpdateAddr(Address address) {
        if (null != address) {
            mHelper.setVisible(false, R.id.rl_no_address_alert);
            mHelper.setText(R.id.tv_name, address.true_name());
            mHelper.setText(R.id.tv_phone, address.mobile());
            String address_full = address.address_full();
            mHelper.setText(R.id.tv_address, address_full);
            mHelper.setText(R.id.tv_address_alert, "配送至:\t\t" + address.address_with_blank());
        } else {
            mHelper.setText(R.id.tv_address_alert, "暂无地址!");
            mHelper.setVisible(true, R.id.rl_no_address_alert);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RPay.PayFirst ret) {
        // On success the reply is merged into the proxy and the list is refilled from
        // goods_listex(). On failure the message is shown and the screen closes, because there is
        // no order to confirm.
        if (!ret.need_handle(this)) return;
        if (ret.success() && ret.need_handle(this)) {
            mPayProxy.add_data(ret);
            mAdapter.set_data(mPayProxy.goods_listex());
            UpdateData();
        } else {
            ToastEx.show(ret.message());
            this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RPay.ChangeAddr ret) {
        // On success the new freight and offpay hashes are written into payinfo, so a later pay()
        // sends them. On failure only a message is shown and the screen stays open.
        if (!ret.need_handle(this)) return;
        if (ret.success() && ret.need_handle(this)) {
            PayModel.Payinfo payinfo = mPayProxy.payinfo();
            payinfo.setFreight(ret.freight(), ret.offpay_hash(), ret.offpay_hash_batch());
            UpdateMutable();
        } else {
            ToastEx.show(ret.message());
        }
    }

}
