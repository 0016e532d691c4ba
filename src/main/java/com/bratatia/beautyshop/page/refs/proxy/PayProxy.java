/*
 * Collects what a checkout page needs: address, invoice, prices, payment info, display rows for
 * the goods and which payment options are switched on. add_data(PayFirst) fills all of it from a
 * first checkout response, while add_data(OrderPayInfo) loads only payment types and takes prices
 * from an existing order. Selections live in mSelectedMap keyed by payment name; changeCheck flips
 * them and payment() picks the gateway to use.
 */
package com.bratatia.beautyshop.page.refs.proxy;

import android.text.TextUtils;

import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.im.page.session.RoomDesc;
import com.bratatia.beautyshop.model.AddressModel;
import com.bratatia.beautyshop.model.BlItem;
import com.bratatia.beautyshop.model.InvoiceModel;
import com.bratatia.beautyshop.model.PayModel;
import com.bratatia.beautyshop.model.PriceModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.model.VPayInfo;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayProxy extends ActProxy.BaseProxy {

    /**
     * Type codes for the display rows built by parseGoods.
     */
    public static final int GOODS = 0;
    private static final int BUNDLING = 1;

    private AddressModel address;
    private InvoiceModel.Invoice invoice;

    private PriceModel priceModel;
    private PayModel.Payinfo payinfo;
    private VPayInfo vpayInfo;

    private List<SpecialBlock.DisplayItem> mItems = new ArrayList<>();
    /**
     * Payment key to its description text from the response.
     */
    private HashMap<String, String> mPayWays = new HashMap<>();
    /**
     * Payment key to whether it is switched on.
     */
    private HashMap<String, Boolean> mSelectedMap = new HashMap<>();

    private boolean vOrder;
    private List<RoomDesc> room_desc;

    /**
     * Order matters: vpayInfo must be set before checkVirtual reads it through isVGoods, and
     * setVOrder has to come before this call for the flag to count. priceModel and payinfo name
     * the same object.
     */
    public void add_data(RetTypes.RPay.PayFirst data) {
        super.add(data);
        address = data.address();
        payinfo = data.payinfo();
        priceModel = payinfo;
        vpayInfo = data.vpayinfo();
        room_desc = data.rooms();
        checkVirtual(data);

        parseGoods(data.goods_list());

        List<PayModel.Paytype> paytype = data.paytype();
        initPayments(paytype, (payinfo != null && payinfo.usable_pred()));
    }

    /**
     * Address, payinfo and display rows stay as they were; bonus starts switched on here.
     */
    public void add_data(RetTypes.ROrder.OrderPayInfo data) {
        List<PayModel.Paytype> paytype = data.paytype();
        initPayments(paytype, true);

        priceModel = data.order().order_info();
    }

    /**
     * Copies the first goods' id into the virtual pay info; the goods list must hold at least one
     * item.
     */
    private void checkVirtual(RetTypes.RPay.PayFirst data) {
        if (isVGoods()) {
            PayModel.PayGoods goods = data.goods_list().get(0);
            data.vpayinfo().setGoodsId(goods.goods_id());
        }
    }

    /**
     * A plain goods gives one GOODS row holding it under LEAVER0. A bundle gives one BUNDLING row
     * per bundle item, holding the goods under LEAVER0 and the item under LEAVER1, so [plain,
     * bundle of 3] gives 4 rows. A bundle with a null item list adds none.
     */
    private void parseGoods(List<PayModel.PayGoods> goods_list) {
        clear();
        if (goods_list == null || goods_list.isEmpty()) {
            return;
        }
        for (PayModel.PayGoods goods : goods_list) {
            if (goods.is_bl()) {
                List<BlItem> bl_goods = bundling(goods.bl_id()).bl_item();
                if (bl_goods == null) {
                    continue;
                }
                for (BlItem bl_item : bl_goods) {
                    SpecialBlock.DisplayItem item = new SpecialBlock.DisplayItem(BUNDLING);
                    item.addParam("LEAVER0", goods);
                    item.addParam("LEAVER1", bl_item);
                    mItems.add(item);
                }
            } else {
                SpecialBlock.DisplayItem item = new SpecialBlock.DisplayItem(GOODS);
                item.addParam("LEAVER0", goods);
                mItems.add(item);
            }
        }
    }

    /**
     * Neither map is cleared, so a later call overwrites by key and resets these four defaults
     * while cmbpay keeps its value.
     */
    private void initPayments(List<PayModel.Paytype> payTypes, boolean usablePred) {
        for (PayModel.Paytype payType : payTypes) {
            mPayWays.put(payType.payment(), payType.desc());
        }
        setTypeSelect("bonus_pay", usablePred);

        setTypeSelect("pred_pay", true);
        setTypeSelect("alipay", true);
        setTypeSelect("wxpay", false);

    }

    /**
     * An unset key is stored as false on first read, so a query also adds the key to mSelectedMap.
     */
    public boolean getTypeSelect(final String key) {
        Boolean result = mSelectedMap.get(key);
        if (result == null) {
            setTypeSelect(key, result = false);
        }
        return result;
    }

    private void setTypeSelect(String key, boolean selected) {
        mSelectedMap.put(key, selected);
    }

    /**
     * Returns the first switched-on gateway among alipay, wxpay and cmbpay in HashMap order,
     * skipping balance and unknown keys. Falls back to alipay when none is on.
     */
    public String payment() {
        for (Map.Entry<String, Boolean> entry : mSelectedMap.entrySet()) {
            if (!entry.getValue()) {
                continue;
            }
            switch (entry.getKey()) {
                case "alipay":
                case "wxpay":
                case "cmbpay":
                    return entry.getKey();
                case "bonus_pay":
                case "pred_pay":
                default:
                    continue;
            }
        }
        return "alipay";
    }

    public PayModel.Payinfo payinfo() {
        return payinfo;
    }

    /**
     * No-op until add_data(PayFirst) has set payinfo.
     */
    public void editAddr(RetTypes.RPay.ChangeAddr addr) {
        if (payinfo == null) {
            return;
        }
        payinfo.setFreight(addr.freight(), addr.offpay_hash(), addr.offpay_hash_batch());
    }

    public AddressModel address() {
        return address;
    }

    public InvoiceModel.Invoice invoice() {
        return invoice;
    }

    public String invoice_title() {
        return invoice != null ? invoice.title() : "不需要发票";
    }

    public boolean use_bonus() {
        return getTypeSelect("bonus_pay");
    }

    /**
     * Needs both a balance in the price model and the pred_pay switch, which starts on.
     */
    public boolean usepred() {
        return has_pred() && getTypeSelect("pred_pay");
    }

    public boolean has_address() {
        return address != null;
    }

    public String ali_desc() {
        return mPayWays.get("alipay");
    }

    /**
     * Empty when no price model is loaded; otherwise a fixed prefix and the bonus amount formatted
     * by PriceUtil.
     */
    public String bonus_desc() {
        return priceModel() == null ? "" : "可抵扣 " + PriceUtil.getPricePreFix(priceModel().user_bonus());
    }

    public boolean has_pred() {
        return priceModel != null && priceModel.has_pred();
    }

    public String cash_title() {
        return AppApplication.getInstance().cash_title() + "抵扣";
    }

    public String pred_desc() {
        return priceModel() == null ? "" : "可抵扣 " + PriceUtil.getPricePreFix(priceModel().user_pred());
    }

    public String wechat_desc() {
        return mPayWays.get("wxpay");
    }

    public void changeCheck(String payment) {
        switch (payment) {
            case "bonus_pay":
            case "pred_pay":
                // Balance deductions flip on each call, so pred_pay on becomes off.
                setTypeSelect(payment, !getTypeSelect(payment));
                break;
            default:
                // A gateway can only be switched on, and choosing one of alipay, wxpay and cmbpay
                // switches the others off.
                if (!getTypeSelect(payment)) {
                    setTypeSelect(payment, !getTypeSelect(payment));
                    switch (payment) {
                        case "alipay":
                            setTypeSelect("wxpay", false);
                            setTypeSelect("cmbpay", false);
                            break;
                        case "wxpay":
                            setTypeSelect("alipay", false);
                            setTypeSelect("cmbpay", false);
                            break;
                        case "cmbpay":
                            setTypeSelect("alipay", false);
                            setTypeSelect("wxpay", false);
                            break;
                    }
                }
                break;
        }
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public void setInvoice(InvoiceModel.Invoice invoice) {
        this.invoice = invoice;
    }

    /**
     * Only display rows are cleared; selections, descriptions and loaded models stay.
     */
    @Override
    public void clear() {
        mItems.clear();
    }

    public List<SpecialBlock.DisplayItem> getDisplayItems() {
        return mItems;
    }

    public VPayInfo vpayInfo() {
        return vpayInfo;
    }

    public void setVOrder(boolean vOrder) {
        this.vOrder = vOrder;
    }

    public boolean isVGoods() {
        if (vOrder) {
            return true;
        }
        // Without the virtual-order flag, goods count as virtual when the virtual pay info carries
        // a phone number.
        return vpayInfo != null && !TextUtils.isEmpty(vpayInfo.phone());
    }

    public PriceModel priceModel() {
        return priceModel;
    }

    public List<RoomDesc> room_desc() {
        return room_desc;
    }

    public boolean needRoom() {
        // A room is needed only for a positive room bonus.
        return priceModel != null && priceModel.room_bonus() > 0d;
    }
}
