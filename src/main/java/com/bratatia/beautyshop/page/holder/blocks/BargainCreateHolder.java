/*
 * Renders a bargain-creation block and keeps its countdown live. renderView parses the content
 * item's showData into a bargain id. It loads the BargainCreateModel and the goods summary from
 * the adapter's block meta, registers this holder with TimerCounter, and wires the clicks. It
 * binds the goods fields once, then the time-dependent parts. The model, the listener and the
 * item's unique code are kept in fields, so onTimerUpdate can rebind the countdown, button text,
 * colour, click and helper count without the adapter. The button follows model.state(): 0 says not
 * started, 1 and 2 are active, and 3 and 4 say ended.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.text.TextUtils;
import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.BargainCreateModel;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.model.TimeModel;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class BargainCreateHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> implements TimerCounter.OnTimerUpdateListener {
    /**
     * Set by renderView and read by every timer-driven bind; while it is null those binds do
     * nothing.
     */
    private BargainCreateModel mModel;
    private String mCurEditUUID;
    /**
     * Stored so the button clicks read the listener from the latest render at click time.
     */
    private MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> mListener;

    public BargainCreateHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        mHelper.clearClick(R.id.btn_bargain);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem dataItem, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> mListener) {
        final BlockListMeta meta = ((BlockListFragment.BlockAdapter) adapter).getRepository().getBlockMeta();
        SpecialBlock.ContentItem mItem = dataItem.getContentItem();
        final String strID = mItem.showData();
        this.mListener = mListener;
        this.mCurEditUUID = dataItem.getUniqueCode();
        try {
            // Registered before the id is parsed, so a failure below still leaves this holder
            // registered for ticks.
            TimerCounter.setHolderTimer(mHelper, this);

            // A non-numeric showData throws here and is caught below with the exception message.
            int bargainId = Integer.parseInt(strID);
            mModel = meta.bargain_create(bargainId);
            Goods.Summary summary = meta.summary(mModel.goods_id());
            initClick(mModel, adapter, mItem, mListener);

            bindForAll(summary);
            bindForTimerChange();
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("BargainHolder中有异常:" + e.getMessage()));
        }
    }

    private void initClick(BargainCreateModel model, MultiStyleAdapter adapter, SpecialBlock.ContentItem mItem, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        // id 0: the whole content view
        mHelper.setClick(0, v -> BlockListFragment.onClickItem(listener, adapter, mItem));
        // The image tap opens the goods detail with goods_id, while the rest of the content view
        // goes through onClickItem.
        mHelper.setClick(R.id.image, v -> BlockListFragment.onClickNoAdapter(listener,
                PartialClick.create("goods_detail"), model.goods_id()));
    }

    private void bindForAll(Goods.Summary summary) {
        mHelper.setImage(R.id.image, summary.image_url());
        mHelper.setText(R.id.goods_name, summary.name());
        mHelper.setText(R.id.market_price, summary.marketPriceTip());
        mHelper.setText(R.id.storage_grab_num, mModel.storage_grab_num());
        mHelper.setText(R.id.helper_num, mModel.helper_num());
    }

    /**
     * Each tick reapplies texts, colour, click and visibility in this order from the stored model;
     * the goods fields from bindForAll are not touched.
     */
    private void bindForTimerChange() {
        if (mModel == null) {
            return;
        }
        bindForWeek();
        bindForCounter();
        bindForColor();
        bindForClick();
        bindForVisible();
    }

    private void bindForWeek() {
        // The start text is hidden when it is null or empty, and shown again when it returns.
        mHelper.setText(R.id.btn_bargain, mModel.btnDesc());
        String start_desc = mModel.startDesc();
        if (TextUtils.isEmpty(start_desc)) {
            mHelper.setVisible(false, R.id.start_desc);
        } else {
            mHelper.setText(R.id.start_desc, start_desc);
            mHelper.setVisible(true, R.id.start_desc);
        }
    }

    private void bindForCounter() {
        // The remaining time is split into four fields, with end_desc beside them.
        TimeModel left_time = mModel.leftTime();
        mHelper.setText(R.id.day, left_time.day());
        mHelper.setText(R.id.hour, left_time.hour());
        mHelper.setText(R.id.minute, left_time.minute());
        mHelper.setText(R.id.second, left_time.second());
        mHelper.setText(R.id.end_desc, mModel.end_desc());
    }

    /**
     * States 0, 3 and 4 get a grey button, and 1 and 2 the red pressed selector; any other state
     * leaves the background as it was.
     */
    private void bindForColor() {
        switch (mModel.state()) {
            case 0:
            case 3:
            case 4:
                mHelper.setBackGroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_solid_grey_r5), R.id.btn_bargain);
                break;
            case 1:
            case 2:
                mHelper.setBackGroundDrawable(getContext().getResources().getDrawable(R.drawable.selector_red_press), R.id.btn_bargain);
                break;
            default:
                break;
        }
    }

    /**
     * State 1 sends "bargain_create" with the unique code, and state 2 sends "bargain_detail" with
     * bargain_id. Both lambdas read the fields when tapped, so they use the latest render's
     * values.
     */
    private void bindForClick() {
        switch (mModel.state()) {
            case 0:
                mHelper.setClick(R.id.btn_bargain, v -> ToastEx.show("活动未开始!"));
                break;
            case 1:
                final BargainCreateHolder holder = BargainCreateHolder.this;
                mHelper.setClick(R.id.btn_bargain, v -> BlockListFragment.onClickNoAdapter(holder.mListener,
                        PartialClick.create("bargain_create"), mCurEditUUID));
                break;
            case 2:
                final BargainCreateHolder me = BargainCreateHolder.this;
                mHelper.setClick(R.id.btn_bargain, v -> BlockListFragment.onClickNoAdapter(me.mListener,
                        PartialClick.create("bargain_detail"), mModel.bargain_id()));
                break;
            case 3:
            case 4:
                mHelper.setClick(R.id.btn_bargain, v -> ToastEx.show("活动已结束!"));
                break;
            // An unknown state sets no click, so the button keeps whatever listener it already
            // had.
            default:
                Macro.debugMode(() -> ToastEx.show("BargainCreateHolder的Type有问题!"));
                break;
        }
    }

    /**
     * The helper count is shown only in states 1 and 2.
     */
    private void bindForVisible() {
        switch (mModel.state()) {
            case 1:
            case 2:
                mHelper.setVisible(true, R.id.helper_num);
                break;
            default:
                mHelper.setVisible(false, R.id.helper_num);
                break;
        }
    }

    /**
     * Called for each timer tick; it rebinds from the stored model, so it shows the last bound
     * item.
     */
    @Override
    public void onTimerUpdate() {
        bindForTimerChange();
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_bargain_create;
    }
}
