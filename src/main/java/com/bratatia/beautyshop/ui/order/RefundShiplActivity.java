/*
 * Lets the user apply to return goods from one order line by picking a reason, choosing a quantity
 * and entering a refund amount. Open passes the order number, line id and quantity as extras. init
 * reads them back and, if an order number is present, initView requests the line's return info.
 * The ReturnInfo handler then fills in the reason list, the unit price and the quantity cap. After
 * that, onClick can open the reason dialog or submit the application, and a successful GoodsReturn
 * result closes the screen.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseExActivity;
import com.bratatia.beautyshop.ui.widget.MultiActionNumEditText;
import com.bratatia.beautyshop.ui.widget.TitleInput;
import com.bratatia.utils.ToastEx;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundShiplActivity extends BaseExActivity implements View.OnClickListener {

    /**
     * These extra keys must match the ones init reads back.
     */
    public static boolean Open(Context context, String order_sn, int rec_id, int num) {
        Intent intent = new Intent(context, RefundShiplActivity.class);
        intent.putExtra("ORDER_SN", order_sn);
        intent.putExtra("REC_ID", rec_id);
        intent.putExtra("NUM", num);
        return IntentHelper.OpenIntent(context, intent);
    }

    private String mOrderSn;
    private int mRecId;
    private List<OrderModel.RefundReason> mReasons;
    private TitleInput mInput;
    private MultiActionNumEditText mEtNum;
    private int mReasonId;
    private int mGoodsNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bscancel_order;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        mOrderSn = intent.getStringExtra("ORDER_SN");

        // With no order number nothing is set up: there are no click handlers and no request, and
        // the screen stays inert.
        if (!TextUtils.isEmpty(mOrderSn)) {
            // A missing line id or quantity falls back to 0.
            mRecId = intent.getIntExtra("REC_ID", 0);
            mGoodsNum = intent.getIntExtra("NUM", 0);
            initView();
        }
    }

    private void initView() {
        mHelper.setClick(this, R.id.rl_quit_bar, R.id.bt_confirm);
        mInput = mHelper.getView(R.id.money_input);
        // The amount field accepts signed decimal input; the cap against maxMoney is checked only
        // when the user submits.
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        mEtNum = mHelper.getView(R.id.num_seletor);
        // hashCode() tags the request; the GoodsReturn and ReturnInfo handlers use need_handle(this)
        // to act only on their own results.
        Requestor.Refund.return_info(mOrderSn, mRecId, hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.ReturnInfo ret) {
        if (!ret.need_handle(this)) {
            return;
        }
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            // The reasons are kept for the reason dialog; until this runs, mReasons is null and
            // tapping the reason bar only shows a tip.
            mReasons = ret.reason_list();
            double price = ret.order().unit_price(mRecId);
            // The quantity selector is capped at the quantity passed to Open and bound to the
            // amount field at the line's unit price, and the field starts at the selector's
            // maxMoney.
            mEtNum.setMaxNum(mGoodsNum);
            mEtNum.setEtMoney(mInput, price);
            mInput.setText(String.valueOf(mEtNum.maxMoney()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Refund.GoodsReturn ret) {
        if (ret.need_handle(this)) {
            if (!ret.success()) {
                ToastEx.show(ret.message());
            } else {
                ToastEx.show("申请成功!");
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_quit_bar:
                if (mReasons == null || mReasons.isEmpty()) {
                    String tip = getResources().getString(R.string.cancel_reason_null);
                    ToastEx.show(tip);
                } else {
                    CancelReasonDialog dialog = new CancelReasonDialog(this, mReasons, new CancelReasonDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(int position) {
                            // position indexes the same mReasons list the dialog was built from;
                            // the chosen id is kept for submit and its text is shown in tv_reason.
                            OrderModel.RefundReason reason = mReasons.get(position);
                            mReasonId = reason.reason_id();
                            String content = reason.reason_info();
                            mHelper.setText(R.id.tv_reason, content);
                        }
                    });

                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                break;
            case R.id.bt_confirm:
                // mReasonId stays 0 until a reason is confirmed in the dialog, so 0 is read as no
                // reason chosen.
                if (mReasonId == 0) {
                    String tip = getResources().getString(R.string.cancel_order_no_reason_id);
                    ToastEx.show(tip);
                    return;
                }
                double money = mInput.money();
                // An amount above the selector's maxMoney is refused here, before any request is
                // sent.
                if (money > mEtNum.maxMoney()) {
                    ToastEx.show("输入金额大于可退款金额!");
                    return;
                }
                String reason = mHelper.getEditText(R.id.et_reason);
                // Sends the selected quantity, the typed amount, the reason id and the free-text
                // note from et_reason.
                Requestor.Refund.goods_return(mOrderSn, mRecId, mEtNum.getValue(), money, mReasonId, reason, hashCode());
                break;
        }
    }
}
