/*
 * Base screen for paying an order: the user ticks the bonus and one of Alipay, WeChat or CMB,
 * mPayProxy keeps the choice and supplies the prices, and the labels are refreshed from it. When
 * the server's PaySecond reply arrives on the bus, the chosen method is launched. Alipay's PayTask
 * runs on a worker thread and its result comes back as an InnerPoster. The WeChat and CMB
 * activities report back through onActivityResult. Every outcome ends in a success or failure
 * dialog, a toast, or the unknown-result path. mPaySn, taken from the reply, is the shared state
 * those dialogs use to open the order detail.
 */
package com.bratatia.beautyshop.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bratatia.beautyshop.AppApplication;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.InnerPoster;
import com.bratatia.beautyshop.model.PayModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.MainActivity;
import com.bratatia.beautyshop.ui.goods.ActProxy;
import com.bratatia.beautyshop.ui.order.CmbPayActivity;
import com.bratatia.beautyshop.ui.order.OrderDetailActivity;
import com.bratatia.beautyshop.ui.order.OrderPayActivity;
import com.bratatia.beautyshop.ui.order.PayconfirmActivity;
import com.bratatia.beautyshop.wxapi.WXPayEntryActivity;
import com.bratatia.utils.ToastEx;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePayActivity extends BaseExActivity {
    /**
     * Pay serial from the latest PaySecond reply; null until one arrives, and passed to
     * OrderDetailActivity by the result handlers.
     */
    private String mPaySn;
    /**
     * Holds which payment options are ticked and supplies the price texts, totals and payinfo
     * shown here.
     */
    protected ActProxy.PayProxy mPayProxy = new ActProxy.PayProxy();
    /**
     * Created lazily by showWaitDialog and dismissed when an InnerMessage of type 14 arrives.
     */
    private ProgressDialog mProgressDialog;


    @Override
    protected void init() {
        // pay_btn falls into the default branch of this class's onClick, so any action for it must
        // come from an override.
        mHelper.setClick(v -> onClick(v), R.id.pay_btn, R.id.iv_usebonus_check, R.id.iv_aliypay_check,
                R.id.iv_wxpay_check, R.id.iv_cmbpay_check);

        //默认使用红包支付,支付宝支付
        mHelper.setSelect(R.id.iv_usebonus_check, true);
        mHelper.setSelect(R.id.iv_aliypay_check, true);
    }

    /**
     * Maps each check icon to the payment key that changeCheck sends to mPayProxy; a null view or
     * any other id does nothing.
     */
    protected void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_aliypay_check:
                    changeCheck("alipay");
                    break;
                case R.id.iv_usebonus_check:
                    changeCheck("bonus_pay");
                    break;
                case R.id.iv_cmbpay_check:
                    changeCheck("cmbpay");
                    break;
                case R.id.iv_wxpay_check:
                    changeCheck("wxpay");
                    break;
                default:
                    break;
            }
        }
    }

    ///隐藏红包支付选项
    protected void hide_bonus_btn() {
        // Hides the view with id bonus_pay.
        mHelper.setVisible(false, R.id.bonus_pay);
    }

    /**
     * Posts InnerMessage 22 and marks the cart for update; handle_protocol posts 22 again when the
     * reply arrives.
     */
    protected void pay() {
        post_event(new UIEvent.InnerMessage(22));
        AppState.cartUpdate(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 is treated as a WeChat result and 4 as a CMB result; any other code only
        // reaches the superclass.
        if (2 == requestCode) {
            // A missing ERROR_CODE extra reads as 0 and so counts as success.
            int error_code = intent.getIntExtra("ERROR_CODE", 0);
            // 0 means success and -2 means failure; -1 shows an order error and opens the main
            // screen; any other value is ignored.
            switch (error_code) {
                case 0:
                    paySuccess("wxpay");
                    break;
                case -1:
                    ToastEx.show("订单异常!");
                    MainActivity.Open(this);
                    break;
                case -2:
                    payFail("wxpay");
                    break;
                default:
                    break;
            }
        } else if (4 == requestCode) {
            String reuslt = intent.getStringExtra("PAY_RESULT");
            // Only the exact string "unknow" counts as an unknown result; any other value, null
            // included, is treated as a CMB success.
            if ("unknow".equals(reuslt)) {
                payUnKnow();
            } else {
                paySuccess("cmbpay");
            }
        }
    }


    /**
     * The proxy returns the new on/off state for all four keys, so one tap can untick other
     * methods; every icon is then synced and the prices refreshed.
     */
    private void changeCheck(String type) {
        HashMap<String, Boolean> checks = mPayProxy.changeCheck(type);
        mHelper.setSelect(R.id.iv_usebonus_check, checks.get("bonus_pay"));
        mHelper.setSelect(R.id.iv_aliypay_check, checks.get("alipay"));
        mHelper.setSelect(R.id.iv_cmbpay_check, checks.get("cmbpay"));
        mHelper.setSelect(R.id.iv_wxpay_check, checks.get("wxpay"));

        UpdateData();
    }


    /**
     * Refreshes the three per-method price labels first, then the amount breakdown.
     */
    protected void UpdateData() {
        UpdateTextSize((TextView) mHelper.getView(R.id.tv_cmb_price), mPayProxy.cmbc_desc());
        UpdateTextSize((TextView) mHelper.getView(R.id.tv_aliypay_price), mPayProxy.ali_desc());
        UpdateTextSize((TextView) mHelper.getView(R.id.tv_wechat_price), mPayProxy.wechat_desc());
        UpdateMutable();
    }

    /**
     * Shrinks long text: 11 to 14 characters give 10sp and 15 or more give 8sp. For example, 12
     * characters give 10sp. Ten or fewer leave the current size, so a smaller size from earlier
     * text stays.
     */
    public void UpdateTextSize(TextView tv, String src) {
        tv.setText(src);
        if (!TextUtils.isEmpty(src)) {
            final int length = src.length();
            if (length > 10 && length < 15) {
                tv.setTextSize(10);
            } else if (length >= 15) {
                tv.setTextSize(8);
            }
        }
    }

    /**
     * Does nothing while the proxy has no payinfo.
     */
    protected void UpdateMutable() {
        PayModel.Payinfo payinfo = mPayProxy.payinfo();
        if (payinfo != null) {
            mHelper.setText(R.id.tv_bonus_price, "红包可抵扣" + PriceUtil.getUnitPrice(payinfo.available_pred()));
            // The payable total depends on the bonus flag, and the bonus line shows available_pred
            // only when the bonus is used, otherwise 0.
            double pay_cash = payinfo.total_amount(mPayProxy.use_bonus());
            double goods_amount = payinfo.order_amount();
            double shipping_fee = payinfo.freight();
            double d = mPayProxy.use_bonus() ? payinfo.available_pred() : 0;
            double full_discount = payinfo.full_discount();
            String full_desc = payinfo.full_desc();
            setAmount(pay_cash, goods_amount, d, shipping_fee, full_discount, full_desc);
        }
    }

    /**
     * Fills the breakdown with sign prefixes, freight as "+" and reductions as "-". The payable
     * amount is the label, four blanks and the price in red.
     */
    protected void setAmount(double pay_cash, double goods_amount, double bonus_amount, double shipping_fee, double full_discount, String full_desc) {
        mHelper.setText(R.id.tv_goods_amount, PriceUtil.getUnitPrice(goods_amount));
        mHelper.setText(R.id.tv_freight, "+  " + PriceUtil.getUnitPrice(shipping_fee));
        mHelper.setText(R.id.tv_bonus_reduce, "-  " + PriceUtil.getUnitPrice(bonus_amount));
        mHelper.setText(R.id.tv_full_title, full_desc);
        mHelper.setText(R.id.tv_full_discount, "-  " + PriceUtil.getUnitPrice(full_discount));
        mHelper.setText(R.id.tv_pay_amount, "应付:" + FunctorHelper.addBlank(4) + FunctorHelper.redText(PriceUtil.getUnitPrice(pay_cash)));
    }


    /**
     * Runs on the main thread. Whatever the result, it re-enables the pay button and posts 14,
     * which dismisses the wait dialog, and 22. Payment proceeds only when the reply succeeded and
     * need_handle accepts this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RPay.PaySecond ret) {
        mHelper.setEnable(true, R.id.pay_btn);//不管支付如何,都需要设置支付按钮为有效
        post_event(new UIEvent.InnerMessage(14));
        post_event(new UIEvent.InnerMessage(22));
        if (ret.success() && ret.need_handle(this)) {
            //获取到订单号直接请求支付
            if (ret.need_pay()) {
                String payment = ret.payment();
                // Stored before launching, so every later result dialog opens this order.
                mPaySn = ret.pay_sn();
                switch (payment) {
                    case "alipay":
                        showWaitDialog("alipay");
                        Gson gson = new Gson();
                        // The param's "data" member holds the Alipay order string as plain text.
                        JsonObject object = gson.fromJson(ret.param(), JsonObject.class);
                        JsonElement jsonElement = object.get("data");
                        final String alipay_param =  jsonElement.getAsString();
                        // PayTask.pay blocks until Alipay returns, so it runs on a worker. The
                        // result is posted as an InnerPoster tagged UI_ALIPAYRESULT and is handled
                        // back on the main thread by receiver(InnerPoster).
                        AppApplication.getInstance().execute_work(() -> {
                            String result = new PayTask(BasePayActivity.this).pay(alipay_param);
                            InnerPoster receiver = new InnerPoster(ProtocolType.UI_ALIPAYRESULT, new PayModel.PayResult(result));
                            post_event(receiver);
                        });
                        break;
                    case "wxpay":
                        showWaitDialog("wxpay");
                        // The wait dialog stays up until an InnerMessage 14 arrives.
                        WXPayEntryActivity.Open(this, ret.param());
                        break;
                    case "cmbpay":
                        // CMB needs both req_url and data from the param. No wait dialog is shown
                        // on this branch.
                        JsonObject o = ret.param();
                        String req_url = o.get("req_url").getAsString();
                        String req_param = o.get("data").getAsString();
                        CmbPayActivity.Open(this, req_url, req_param);
                        break;
                    default:
                        ToastEx.show("没有该支付方式!");
                        break;
                }

            } else {
                // The reply needs no payment, so only the server's tips are shown.
                ToastEx.show(ret.tips());
            }
        }
    }


    /**
     * Picks a dialog title for the payment, blank if the name is not matched. A dialog is created
     * only while none exists.
     */
    private void showWaitDialog(String payment) {
        String title = "";
        switch (payment) {
            case "alipay":
                title = "支付宝支付";
                break;
            case "wxpay":
                title = "微信支付";
                break;
            case "cmbpay":
                title = "一网通支付";
                break;

        }
        if (mProgressDialog == null) {
            // The dialog is shown at once, and touches outside it do not close it.
            mProgressDialog = ProgressDialog.show(this, title, "加载中，请稍后……");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.InnerMessage event) {
        if (14 == event.event_type()) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(InnerPoster receiver) {
        if (receiver.protocolType() == ProtocolType.UI_ALIPAYRESULT) {
            PayModel.PayResult payResult = receiver.payResult();
            onAliPayResult(payResult);
        }
    }

    /**
     * "9000" is success and "8000" only shows a toast that the result is being confirmed, with no
     * dialog. Any other status, null included, is a failure.
     */
    private void onAliPayResult(PayModel.PayResult payResult) {
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            paySuccess("alipay");
        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastEx.show("支付结果确认中");
        } else {
            payFail("alipay");
        }

    }



    /**
     * The dialog shows the proxy's total_amount. One button opens the main screen and leaves this
     * activity open; the other opens the order detail for mPaySn and finishes.
     */
    private void paySuccess(String payment) {
        FunctorHelper.createPayDialog(this,  payment,"支付成功",
                FunctorHelper.black_red("支付成功:\t\t", String.valueOf(mPayProxy.total_amount())),
                v -> MainActivity.Open(this),
                v -> {
                    OrderDetailActivity.Open(this, mPaySn);
                    finish();
                });
    }

    /**
     * Both buttons finish this activity, after opening either the main screen or the order detail
     * for mPaySn.
     */
    private void payFail(String payment) {
        FunctorHelper.createPayDialog(this, payment, "支付失败", "请再次选择支付方式",
                v -> {
                    MainActivity.Open(this);
                    finish();
                },
                v -> {
                    OrderDetailActivity.Open(this, mPaySn);
                    finish();
                });
    }

    /**
     * Only PayconfirmActivity opens the order detail; the OrderPayActivity branch does nothing.
     * The activity finishes in every case.
     */
    private void payUnKnow() {
        if (this instanceof PayconfirmActivity) {
            OrderDetailActivity.Open(this, mPaySn);
        } else if (this instanceof OrderPayActivity) {

        }
        finish();
    }
}
