/*
 * Shows the title and a live countdown for a group-buy or limited-time activity block. renderView
 * reads the activity id from the block's title and picks the activity from the repository's meta
 * according to blockType. It stores a target time in mCancelTime: the end time when the adapter's
 * "TYPE" tag is 0, otherwise the start time. It then draws the remaining time once and registers
 * itself with TimerCounter, whose onTimerUpdate callbacks redraw from the stored mCancelTime and
 * tag. Once the target time has passed, each redraw shows zeros and posts an update event through
 * EventBusUtil.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

/**
 * function: 倒计时控件
 */

@Holder
public class LimitTitleHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> implements TimerCounter.OnTimerUpdateListener {

    // Start 0/ Whole 1 抢购/限时购(全程)
    private boolean tag;

    public LimitTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem bean,
                           List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> mListActionListener) {
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter).getRepository();
        SpecialBlock mBlock = (SpecialBlock) bean.getBlock();
        Object dType_ = adapter.getTag("TYPE");

        // Guards the cast and unboxing below. A missing block or a non-Integer TYPE ends the bind
        // before the timer fields are touched.
        if (mBlock == null || dType_ == null || !(dType_ instanceof Integer)) {
            Macro.debugMode(() -> ToastEx.show("LimitTitleHolder存在空指针/类型异常!"));
            return;
        }

        String title = "";
        // The reset happens before the switch so a reused holder does not count down to the
        // previous item's time; the default branch keeps this 0.
        this.mCancelTime = 0;
        final String titleO = mBlock.title();
        {
            int actId;
            try {
                actId = Integer.parseInt(titleO);
            } catch (Exception e1) {
                Macro.debugMode(() -> ToastEx.show("LimitTitleHolder中的block的title写入的actId不是int" + titleO));
                // An unparsable title falls back to id 0, and the lookup below still runs with
                // that id.
                actId = 0;
            }
            final int foundActId = actId;

            int dType = (int) (dType_);

            // tag is true only for TYPE 0. It selects both the end-versus-start time and which
            // event setTimeStamp posts on expiry.
            this.tag = (dType == 0);

            switch (mBlock.blockType()) {
                case "home_group":
                    Goods.Groupbuy groupbuy = repository.getBlockMeta().groupbuy(actId);

                    if (groupbuy == null) {
                        // -1 is the sentinel that onTimerUpdate checks, so a timer registered by
                        // an earlier bind stops redrawing this holder.
                        this.mCancelTime = -1;
                        mHelper.setText(R.id.tv_act_time_left_title, "");
                        Macro.debugMode(() -> {
                            mHelper.setText(R.id.tv_act_time_left_title, "找不到groupbuy:" + foundActId);
                            ToastEx.show("LimitTimeOuterHolder中的 groupbuy 没找到!");
                        });
                        // Returning here leaves mCancelTime at -1 and skips timer registration.
                        return;
                    }
                    {
                        this.mCancelTime = this.tag ?
                                groupbuy.end_time() : groupbuy.start_time();

                        title = (groupbuy.name() + (Macro.DEBUG ? "*group*" : ""));
                    }
                    break;
                case "home_limit":
                    Goods.Limitime limitime = repository.getBlockMeta().limitime(actId);

                    if (limitime == null) {
                        this.mCancelTime = -1;
                        mHelper.setText(R.id.tv_act_time_left_title, "");
                        Macro.debugMode(() -> {
                            mHelper.setText(R.id.tv_act_time_left_title, "找不到limitime:" + foundActId);
                            ToastEx.show("LimitTimeOuterHolder中的 limitime 没找到!");
                        });
                        return;
                    }
                    {
                        this.mCancelTime = this.tag ?
                                limitime.end_time() : limitime.start_time();

                        title = (limitime.name() + (Macro.DEBUG ? "*limit*" : ""));
                    }
                    break;
                // An unknown blockType keeps mCancelTime at 0 and the title empty, and the method
                // still goes on to draw and register the timer with those values.
                default:
                    Macro.debugMode(() -> ToastEx.show("LimitTimeOuterHolder中查找block类型有问题"));
                    break;
            }
        }

        {
            mHelper.setText(R.id.tv_act_time_left_title, title);
        }
        {
            setTimeStamp(this.mCancelTime, this.tag);

            // setTimeStamp draws once immediately; TimerCounter then drives later redraws through
            // onTimerUpdate, using the fields set above.
            TimerCounter.setHolderTimer(mHelper, this);
        }
    }

    /**
     * Target time for the countdown, shared between renderView and the timer callbacks; -1 means
     * no activity was found.
     */
    private long mCancelTime = -1;

    private void setTimeStamp(long timeStamp, boolean mTag) {
        {
            // While the time has not expired, the remaining time is formatted by
            // DateUtil.leftTime. After expiry, every redraw posts the event again, not just the
            // first.
            if (!DateUtil.isExpire(timeStamp)) {
                mHelper.setText(R.id.tv_act_time_left_time, DateUtil.leftTime(timeStamp));
            } else {
                {
                    if (mTag) {
                        EventBusUtil.post(new UIEvent.UpdateLimitStart());
                    } else {
                        EventBusUtil.post(new UIEvent.UpdateLimitAll());
                    }
                }

                mHelper.setText(R.id.tv_act_time_left_time, "00:00:00");
            }
        }
    }

    @Override
    public void onTimerUpdate() {
        if (this.mCancelTime == -1) {
            return;
        }
        setTimeStamp(this.mCancelTime, this.tag);
    }

    @Override
    public void clearView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_limit_title;
    }

}
