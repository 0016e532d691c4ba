/*
 * Renders one of the user's bargain entries in a block list. renderView parses the content item's
 * show data as an integer id and looks the model up in the adapter's block meta. It then binds the
 * state-independent goods fields once and the state-dependent fields separately. The holder
 * attaches itself to TimerCounter, and each onTimerUpdate rebinds only the state-dependent part
 * from the model kept in mModel. The click lambdas read mListener when they fire, so they always
 * forward to the listener from the latest render.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.text.TextUtils;
import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.BargainMineModel;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class BargainMineHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> implements TimerCounter.OnTimerUpdateListener {
    /**
     * Model from the latest successful render. onTimerUpdate rebinds from it, so renderView
     * assigns it before attaching the timer.
     */
    private BargainMineModel mModel;
    /**
     * Kept as a field because every click lambda below reads it at click time rather than
     * capturing a parameter.
     */
    private MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> mListener;
    public BargainMineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_bargain_mine;
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item,
                           List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        // The cast only succeeds inside a BlockListFragment.BlockAdapter. Any other adapter throws
        // ClassCastException here, outside the try block.
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter)
                .getRepository();
        BlockListMeta blockListMeta = repository.getBlockMeta();
        SpecialBlock.ContentItem contentItem = item.getContentItem();
        String showData = contentItem.showData();
        // The try covers parsing, lookup and binding. A non-numeric show data
        // (NumberFormatException), or a null lookup result dereferenced below, ends rendering with
        // a toast shown only in debug mode.
        try {
            BargainMineModel model = blockListMeta.bargain_mine(Integer.parseInt(showData));
            mListener = listener;
            mModel = model;
            // mListener and mModel are set first because timer ticks call onTimerUpdate, which
            // reads mModel.
            TimerCounter.setHolderTimer(mHelper, this);
            bindForUnChange(model, blockListMeta.summary(model.goods_id()),
                    adapter, contentItem);
            bindForTimerChange(model);
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("BargainHolder中有异常:" + e.getMessage()));
        }

    }

    @Override
    public void clearView() {
    }

    /**
     * Binds the views that do not change with the bargain state. The click on id 0 opens the
     * content item, while image, buy and bonus detail send partial clicks with their own
     * arguments.
     */
    private void bindForUnChange(BargainMineModel model, Goods.Summary summary, MultiStyleAdapter adapter, SpecialBlock.ContentItem contentItem) {
        mHelper.setImage(R.id.image, summary.image_url());
        mHelper.setText(R.id.goods_name, summary.name());
        mHelper.setText(R.id.discounted_desc, model.getRemainNeedMoney());
        mHelper.setClick(0, v -> BlockListFragment.onClickItem(mListener, adapter, contentItem));
        mHelper.setClick(R.id.image, v -> BlockListFragment.onClickNoAdapter(mListener,
                PartialClick.create("goods_detail"), model.goods_id()));
        // Same "buy" partial click and arguments that stateReached puts on the bargain button.
        mHelper.setClick(R.id.btn_buy, v -> BlockListFragment.onClickNoAdapter(mListener,
                PartialClick.create("buy"), model.goods_id(), 1));
        mHelper.setClick(R.id.bonus_detail, v -> BlockListFragment.onClickNoAdapter(mListener,
                PartialClick.create("bonus_tab"), 0));
    }

    /**
     * Runs on every render and every timer tick, in this order: visibility, then countdown text,
     * then the state-specific button or tip.
     */
    private void bindForTimerChange(BargainMineModel model) {
        changeVisible(model.state());
        changeTimer();
        changeState(model);
    }

    private void changeState(BargainMineModel model) {
        // State 1 maps to stateReached and 2 to stateOver. Any other value, including 0, falls to
        // stateJoined, so an unexpected state still binds the share action.
        switch (model.state()) {
            case 1:
                stateReached(model);
                break;
            case 2:
                stateOver(model);
                break;
            default:
                stateJoined(model);
                break;
        }
    }

    /**
     * Each call passes one condition for a group of views: bargain_joined uses state 0 or 1,
     * bargain_over and ended_desc use state 2, and btn_buy uses any state but 1. For example,
     * state 1 passes true, false and false.
     */
    private void changeVisible(int state) {
        mHelper.setInVisible(state == 0 || state == 1, R.id.bargain_joined);
        mHelper.setInVisible(state == 2, R.id.bargain_over, R.id.ended_desc);
        mHelper.setInVisible(state != 1, R.id.btn_buy);
    }

    /**
     * Reads end_desc from mModel, not from a parameter. A null or empty value hides timer_count;
     * otherwise the text is shown as given, so the display changes on a tick only if the model's
     * end_desc changes.
     */
    private void changeTimer() {
        String endDesc = mModel.end_desc();
        if (TextUtils.isEmpty(endDesc)) {
            mHelper.setVisible(false, R.id.timer_count);
        } else {
            mHelper.setVisible(true, R.id.timer_count);
            mHelper.setText(R.id.timer_count, endDesc);
        }
    }

    /**
     * Default state: the bargain button shows the model's label and sends a "share" partial click
     * carrying share_data.
     */
    private void stateJoined(BargainMineModel model) {
        mHelper.setText(R.id.btn_bargain, model.getBargainBtnDesc());
        mHelper.setClick(R.id.btn_bargain, v -> BlockListFragment.onClickNoAdapter(mListener,
                PartialClick.create("share"), model.share_data()));
    }

    /**
     * The click listener is replaced on every rebind, so when the state moves to 1 the same button
     * switches from share to buy.
     */
    private void stateReached(BargainMineModel model) {
        mHelper.setText(R.id.btn_bargain, model.getBargainBtnDesc());
        mHelper.setClick(R.id.btn_bargain, v -> BlockListFragment.onClickNoAdapter(mListener,
                PartialClick.create("buy"), model.goods_id(), 1));
    }


    /**
     * State 2 only sets the bonus rate tip text.
     */
    private void stateOver(BargainMineModel model) {
        mHelper.setText(R.id.bonus_desc, model.getBonusRateTip());
    }

    /**
     * Invoked by TimerCounter. It repeats only the timer-dependent half of renderView, using the
     * stored model.
     */
    @Override
    public void onTimerUpdate() {
        bindForTimerChange(mModel);
    }
}
