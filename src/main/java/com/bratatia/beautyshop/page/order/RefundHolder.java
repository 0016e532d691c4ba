/*
 * Holds five row view holders for the refund screens. None of them uses renderView, which is empty
 * in all five; each is filled through its own initView, so a caller takes the holder and calls
 * initView with plain values. Payment shows the order number, time and payment method with a copy
 * button. TextView shows a title and up to five text rows, and Ship shows a shipping number.
 * StateShip and StateMoney draw a step progress bar of four and three steps, and clearView puts
 * each holder back to a blank or first-step look for reuse.
 */
package com.bratatia.beautyshop.page.order;

import android.text.TextUtils;
import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.CopyBoardManager;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

public class RefundHolder {
    @Holder
    public static class Payment extends ViewHolderWithHelper<Object> {
        public Payment(View itemView) {
            super(itemView);
        }
        @Override public void renderView(MultiStyleAdapter adapter, Object item, List<Object> payloads, MultiStyleHolder.OnActionListener<Object> listener) { }
        @Override public int getLayoutId() {return R.layout.widget_order_payment; }
        /**
         * Only the three text rows are emptied; the divider visibility and the copy click stay as
         * the last initView set them.
         */
        @Override public void clearView() { mHelper.clearText(R.id.tv_order_sn, R.id.tv_order_time, R.id.tv_payment);
        }

        /**
         * is_lifestyle only toggles the divider space. Each label is followed by
         * FunctorHelper.addBlank(2) padding and then its value, and add_time goes through
         * DateUtil.formatTime3.
         */
        public void initView(boolean is_lifestyle, String order_sn, long add_time, String pay_name) {
            mHelper.setVisible(is_lifestyle, R.id.divider_space);
            mHelper.setText(R.id.tv_order_sn, "订单编号:" + FunctorHelper.addBlank(2) + order_sn);
            mHelper.setText(R.id.tv_order_time, "下单时间:" + FunctorHelper.addBlank(2) + DateUtil.formatTime3(add_time));
            mHelper.setText(R.id.tv_payment, "支付方式:" + FunctorHelper.addBlank(2) + pay_name);
            // Only order_sn is copied, without the "订单编号:" prefix and padding.
            mHelper.setClick(v -> CopyBoardManager.copyDataToClipboard(order_sn, mContext), R.id.bt_copy);
        }
    }

    @Holder
    public static class TextView extends ViewHolderWithHelper<Object> {
        public TextView(View itemView) {
            super(itemView);
        }
        /**
         * Row ids in display order: entry i of infos goes into viewIds[i], so at most five rows
         * can be shown.
         */
        int[]viewIds = new int[]{R.id.tv_first, R.id.tv_second, R.id.tv_third, R.id.tv_forth, R.id.tv_fifth};

        @Override public void renderView(MultiStyleAdapter adapter, Object item, List<Object> payloads, MultiStyleHolder.OnActionListener<Object> listener) { }
        @Override public int getLayoutId() {return R.layout.widget_textview_content; }
        /**
         * Hides the divider, the title and all five rows, so initView turns on only what it fills.
         */
        @Override public void clearView() {
            mHelper.setVisible(false,R.id.divider_space, R.id.tv_title, R.id.tv_first,R.id.tv_second,R.id.tv_third,R.id.tv_forth,R.id.tv_fifth);
        }

        /**
         * title may be null or empty, and then the title stays hidden. infos must be non-null and
         * hold at most five entries, because a sixth would index past viewIds. With two entries,
         * tv_first and tv_second are shown and the other three stay hidden.
         */
        public void initView(String title, boolean is_lifestyle, List<String>infos) {
            // Hiding everything first matters on reuse: without it, rows from a longer earlier
            // list would stay visible.
            clearView();
            if(!TextUtils.isEmpty(title)) {
                mHelper.setText(R.id.tv_title, title);
                mHelper.setVisible(true, R.id.tv_title);
            }
            mHelper.setVisible(is_lifestyle, R.id.divider_space);
            for(int i = 0; i < infos.size(); i++) {
                mHelper.setVisible(true, viewIds[i]);
                mHelper.setText(viewIds[i], infos.get(i));
            }
        }
    }


    @Holder
    public static class Ship extends ViewHolderWithHelper<Object> {
        public Ship(View itemView) {
            super(itemView);
        }
        @Override public void renderView(MultiStyleAdapter adapter, Object item, List<Object> payloads, MultiStyleHolder.OnActionListener<Object> listener) { }
        @Override public int getLayoutId() {return R.layout.widget_order_ship_cell; }
        /**
         * Empties both the ship-number edit field and full_info, though initView only ever writes
         * full_info.
         */
        @Override public void clearView() { mHelper.setEditText(R.id.et_ship_num, ""); mHelper.clearText(R.id.full_info);
        }

        public void initView(String ship_num) {
            mHelper.setText(R.id.full_info, ship_num);
        }
    }

    @Holder
    public static class StateShip extends ViewHolderWithHelper<Object> {
        public StateShip(View itemView) {
            super(itemView);
        }
        /**
         * Step values for initView. In this holder 3 is the return-finished step, while in
         * StateMoney 3 is the last step, so the caller must use the value set of the holder it
         * fills.
         */
        private final int STATE_BEGIN = 1; //未开始
        private final int STATE_REFUND = 2; //退货中
        private final int STATE_REFUND_FINISH = 3; //退货完成
        private final int STATE_FINISH = 4; //退款完成

        @Override public void renderView(MultiStyleAdapter adapter, Object item, List<Object> payloads, MultiStyleHolder.OnActionListener<Object> listener) { }
        @Override public int getLayoutId() {return R.layout.widget_cancel_state_2; }

        /**
         * Resets the bar to the first step; tv_title keeps its last text.
         */
        @Override public void clearView() {
             setState(STATE_BEGIN);
        }

        /**
         * state picks how many steps are lit, as setState shows. time is formatted by
         * DateUtil.formatTime2 and passed as the format argument of the cancel_state_tips string
         * resource.
         */
        public void initView(int state, long time) {
            setState(state);
            String refundTime = DateUtil.formatTime2(time);
            String content = mContext.getResources().getString(R.string.cancel_state_tips, refundTime);
            mHelper.setText(R.id.tv_title, content);
        }

        private void setState(int state) {
            int[] view_ids = {R.id.iv_state_1, R.id.iv_state_2, R.id.iv_state_3, R.id.iv_state_4
                    ,R.id.v_line_1,R.id.v_line_2,R.id.v_line_3};
            int[] textids = {R.id.tv_state_tips_1,R.id.tv_state_tips_2,R.id.tv_state_tips_3,R.id.tv_state_tips_4};
            int[] backgroundId = new int[7];  //依次是4个图标逐个点亮之和3个连接线
            int[] textColorId = new int[4];
            switch (state) {
                case STATE_BEGIN :
                    backgroundId = new int[]{R.drawable.order_state_finished,R.drawable.order_state_unfinished,R.drawable.order_state_unfinished,R.drawable.order_state_unfinished,
                            R.color.primary_grey_background,R.color.primary_grey_background,R.color.primary_grey_background};
                    textColorId = new int[]{R.color.primary_state_done,R.color.primary_black,R.color.primary_black,R.color.primary_black};
                    break;
                case STATE_REFUND:
                    backgroundId = new int[]{R.drawable.order_state_finished,R.drawable.order_state_finished,R.drawable.order_state_unfinished,R.drawable.order_state_unfinished,
                            R.color.primary_state_done,R.color.primary_grey_background,R.color.primary_grey_background};
                    textColorId = new int[]{R.color.primary_state_done,R.color.primary_state_done,R.color.primary_black,R.color.primary_black};
                    break;
                case STATE_REFUND_FINISH:
                    backgroundId = new int[]{R.drawable.order_state_finished,R.drawable.order_state_finished,R.drawable.order_state_finished,R.drawable.order_state_unfinished,
                            R.color.primary_state_done,R.color.primary_state_done,R.color.primary_grey_background};
                    textColorId = new int[]{R.color.primary_state_done,R.color.primary_state_done,R.color.primary_state_done,R.color.primary_black};
                    break;
                case STATE_FINISH:
                    backgroundId = new int[]{R.drawable.order_state_finished,R.drawable.order_state_finished,R.drawable.order_state_finished,R.drawable.order_state_finished,
                            R.color.primary_state_done,R.color.primary_state_done,R.color.primary_state_done};
                    textColorId = new int[]{R.color.primary_state_done,R.color.primary_state_done,R.color.primary_state_done,R.color.primary_state_done};
                    break;
            }
            // Each view gets the resource at the same index, so both arrays must keep the order of
            // view_ids and textids.
            mHelper.setBackGroundRes(backgroundId,view_ids);
            mHelper.setTextColor(textColorId,textids);

        }
    }

    @Holder
    public static class StateMoney  extends ViewHolderWithHelper<Object> {
        public StateMoney (View itemView) {
            super(itemView);
        }
        private final int STATE_BEGIN = 1; //未开始
        private final int STATE_REFUND = 2; //退货中
        private final int STATE_FINISH = 3; //退款完成

        @Override public void renderView(MultiStyleAdapter adapter, Object item, List<Object> payloads, MultiStyleHolder.OnActionListener<Object> listener) { }
        @Override public int getLayoutId() {return R.layout.widget_cancel_state; }

        @Override public void clearView() {
            setState(STATE_BEGIN);
        }

        /**
         * Works like StateShip.initView, but the valid states here run from 1 to 3.
         */
        public void initView(int state, long time) {
            setState(state);
            String refundTime = DateUtil.formatTime2(time);
            String content = mContext.getResources().getString(R.string.cancel_state_tips, refundTime);
            mHelper.setText(R.id.tv_title, content);
        }

        private void setState(int state) {
            int[] view_ids = {R.id.iv_state_1, R.id.iv_state_2, R.id.iv_state_3,R.id.v_line_1,R.id.v_line_2};
            int[] textids = {R.id.tv_state_tips_1,R.id.tv_state_tips_2,R.id.tv_state_tips_3};
            int[] backgroundId = new int[5];  //依次是3个图表逐个点亮之和2个连接
            int[] textColorId = new int[3];
            switch (state) {
                case STATE_BEGIN :
                    backgroundId = new int[]{R.drawable.order_state_finished,R.drawable.order_state_unfinished,R.drawable.order_state_unfinished,
                            R.color.primary_grey_background,R.color.primary_grey_background};
                    textColorId = new int[]{R.color.primary_state_done,R.color.primary_black,R.color.primary_black};
                    break;
                case STATE_REFUND:
                    backgroundId = new int[]{R.drawable.order_state_finished,R.drawable.order_state_finished,R.drawable.order_state_unfinished,
                            R.color.primary_state_done,R.color.primary_grey_background};
                    textColorId = new int[]{R.color.primary_state_done,R.color.primary_state_done,R.color.primary_black};
                    break;
                case STATE_FINISH:
                    backgroundId = new int[]{R.drawable.order_state_finished,R.drawable.order_state_finished,R.drawable.order_state_finished,
                            R.color.primary_state_done,R.color.primary_state_done};
                    textColorId = new int[]{R.color.primary_state_done,R.color.primary_state_done,R.color.primary_state_done};
                    break;
            }
            // Resources are matched to views by index, so the icon-then-line order of view_ids
            // must hold in backgroundId.
            mHelper.setBackGroundRes(backgroundId,view_ids);
            mHelper.setTextColor(textColorId,textids);

        }
    }
}
