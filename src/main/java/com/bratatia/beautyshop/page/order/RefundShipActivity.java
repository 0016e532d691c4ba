/*
 * Screen for asking to return one order item for a refund. On start it injects the route extras
 * and requests return info; the reply fills the reason list, the item-count limit and a prefilled
 * amount. The user picks a reason and may change count, amount and remark, and confirm checks
 * these before sending goods_return. Replies and errors come as EventBus events, each matched to
 * its own pending call: mCallInfo for the info request and mCall for the submit.
 */
package com.bratatia.beautyshop.page.order;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.page.widget.MultiActionNumEditText;
import com.bratatia.beautyshop.page.widget.TitleInput;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@Route(path = "/refund/goods")
public class RefundShipActivity  extends BaseActivity implements View.OnClickListener {

    public static void Open(String order_sn, int rec_id, int goods_num) { ARouter.getInstance().build("/refund/goods")
            .withString("order_sn", order_sn).withInt("rec_id", rec_id).withInt("goods_num",goods_num).navigation(); }
    @Autowired(name = "goods_num") public int mGoodsNum;
    @Autowired(name = "order_sn") public String mOrderSn;
    @Autowired(name = "rec_id") public int mRecId;
    private TitleInput mInput;
    private MultiActionNumEditText mEtNum;
    private Call mCallInfo;
    private List<OrderModel.RefundReason> mReasons;
    /**
     * Stays -1 until a reason is picked in the dialog.
     */
    private int mReasonId = -1;

    @Override protected int  getLayoutId() {return R.layout.activity_bscancel_order;}
    @Override protected void init(Bundle savedInstanceState) {
        // Must run before initView, which sends mOrderSn and mRecId in the info request.
        ARouter.getInstance().inject(this);
        initView();
        register_bus();
    }

    private void initView() {
        mHelper.setClick(this, R.id.rl_quit_bar, R.id.bt_confirm);
        mInput = (TitleInput) mHelper.getView(R.id.money_input);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL); //可以输入负数
        mEtNum = (MultiActionNumEditText)mHelper.getView(R.id.num_seletor);

        mCallInfo = Requestor.Refund.return_info(mOrderSn, mRecId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  public void handle_protocol(RetTypes.Refund.ReturnInfo protocol) {
        // Skips replies that belong to other calls.
        if(!protocol.needHandle(mCallInfo)) return;
        mReasons = protocol.reason_list();
        // The unit price is looked up by this item's rec_id, while the count limit comes from the
        // goods_num extra.
        double goods_canreturn_amount = protocol.order().unit_price(mRecId);
        mEtNum.setMaxNum(mGoodsNum);
        mEtNum.setEtMoney(mInput, goods_canreturn_amount);
        // Prefills the amount with the largest refundable sum that mEtNum reports after the two
        // calls above.
        mInput.setText(String.valueOf(mEtNum.maxMoney()));
        // Clearing the call marks the info request as answered.
        mCallInfo = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  public void handle_protocol(RetTypes.Refund.OrderDetail protocol) {
        // Only the reply to the submit made in onClick counts, and success closes the screen.
        if(!protocol.needHandle(mCall)) return;
        ToastEx.show("申请成功!");
        finish();
        mCall = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  public void handle_error(RetTypes.Error error) {
        // An error is matched to at most one pending call and clears only that one, so the other
        // call still waits for its own reply.
        if(error.needHandle(mCall)) {
            ToastEx.show(error.getErrorMsg());
            mCall = null;
        } else if(error.needHandle(mCallInfo)) {
            ToastEx.show(error.getErrorMsg());
            mCallInfo = null;
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_quit_bar:
                // Reasons arrive only with the info reply, so before that, or when the list is
                // empty, a toast is shown instead of the dialog.
                if(mReasons == null || mReasons.isEmpty()) {
                    ToastEx.show(getResources().getString(R.string.cancel_reason_null));
                    break;
                }
                CancelReasonDialog dialog = new CancelReasonDialog();
                // index is a position in mReasons; the chosen id is kept for submit and its text
                // is shown on screen.
                dialog.setCancelReason(mReasons,(index)-> {
                    OrderModel.RefundReason reason = mReasons.get(index);
                    mReasonId = reason.reason_id();
                    mHelper.setText(R.id.tv_reason,reason.reason_info());
                });
                dialog.show(this);
                break;
            case R.id.bt_confirm:
                // no reason chosen yet (initial value is -1)
                if(mReasonId <= 0) {
                    ToastEx.show(getResources().getString(R.string.cancel_order_no_reason_id));
                    break;
                }
                // The amount is checked only against mEtNum.maxMoney(), and a value equal to it
                // passes.
                double input_price = mInput.money();
                if(input_price > mEtNum.maxMoney()) {
                    ToastEx.show("输入金额大于可退款金额!");
                    break;
                }
                String remark = mHelper.getEditText(R.id.et_reason);
                // The count comes from the number selector. The reply returns as a
                // Refund.OrderDetail event, or as an Error matched to mCall.
                mCall = Requestor.Refund.goods_return(mOrderSn, mRecId, mEtNum.getValue(), input_price,mReasonId, remark);
                break;
            default: break;
        }
    }

}
