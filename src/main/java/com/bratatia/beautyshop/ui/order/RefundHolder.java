/*
 * Holds view holders for the sections of the refund screen. Each one names its layout through
 * getLayoutId and resets its views in clearView. The MultiStyle initView(proxy, pos, listener)
 * overrides are empty, so content arrives only through each class's own typed initView overload.
 * StateShip and StateMoney turn a step number into arrays of icon drawables, connector colours and
 * label colours, and pass them to the helper together with the matching view IDs. Payment fills
 * the order number, order time and payment rows and wires a copy button. TextView shows a title
 * and up to five text rows.
 */
package com.bratatia.beautyshop.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.BSClipboardManager;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.ui.base.MultiStyle;

import java.util.List;

/**
 * 退款界面内容小组件动态布局
 */
public class RefundHolder {

    /**
     * 订单编号、下单时间、支付方式
     */
    public static class Payment extends MultiStyle.ViewHolder {

        public Payment(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_payment;
        }

        @Override
        public void clearView() {
            mHelper.clearText(
                    R.id.tv_order_sn,
                    R.id.tv_order_time,
                    R.id.tv_payment
            );
        }

        @Override
        public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {

        }

        /**
         * hasSpace toggles the top divider. Each row is its label followed by
         * FunctorHelper.addBlank(2) and then the value.
         */
        public void initView(boolean hasSpace, String order_sn, long pay_time, String payment_desc) {
            mHelper.setVisible(hasSpace, R.id.divider_space);

            mHelper.setText(R.id.tv_order_sn, "订单编号:" + FunctorHelper.addBlank(2) + order_sn);
            mHelper.setText(R.id.tv_order_time, "下单时间:" + FunctorHelper.addBlank(2) + FunctorHelper.realTimeLong(pay_time));
            mHelper.setText(R.id.tv_payment, "支付方式:" + FunctorHelper.addBlank(2) + payment_desc);

            // The copy button reads the current text of tv_order_sn, so the copied string includes
            // the "订单编号:" label and the blanks, not just order_sn.
            mHelper.setClick(v -> {
                String content = mHelper.getTextViewText(R.id.tv_order_sn);
                BSClipboardManager.copyDataToClipboard(content, mContext);
            }, R.id.bt_copy);
        }
    }

    /**
     * 输入运单号
     */
    public static class Ship extends MultiStyle.ViewHolder {

        public Ship(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_order_ship_cell;
        }

        @Override
        public void clearView() {
            // Empties the shipping-number field so that a reused holder starts blank.
            mHelper.setEditText(R.id.et_ship_num, "");
        }

        @Override
        public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {

        }
    }

    /**
     * 展示文本信息
     */
    public static class TextView extends MultiStyle.ViewHolder {

        public TextView(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_textview_content;
        }

        @Override
        public void clearView() {
            // Hides the divider, the title and all five rows; initView shows only the ones it
            // fills.
            mHelper.setVisible(
                    false,
                    R.id.divider_space,
                    R.id.tv_title,
                    R.id.tv_first,
                    R.id.tv_second,
                    R.id.tv_third,
                    R.id.tv_forth,
                    R.id.tv_fifth
            );

        }

        @Override
        public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {

        }

        /**
         * Row order: data entry i is written to viewIds[i], so a list of two strings fills
         * tv_first and tv_second and leaves the other three hidden.
         */
        int[] viewIds = {R.id.tv_first, R.id.tv_second, R.id.tv_third, R.id.tv_forth, R.id.tv_fifth};

        public void initView(String title, boolean hasSpace, List<String> data) {
            // Resets first, so rows left visible by earlier data are hidden again when the holder
            // is reused.
            clearView();
            // The title row stays hidden when the title is null or empty.
            if (!TextUtils.isEmpty(title)) {
                mHelper.setVisible(true, R.id.tv_title);
                mHelper.setText(R.id.tv_title, title);
            }

            mHelper.setVisible(hasSpace, R.id.divider_space);

            for (int i = 0; i < data.size(); i++) {
                mHelper.setVisible(true, viewIds[i]);
                mHelper.setText(viewIds[i], data.get(i));
            }
        }
    }

    /**
     * 进度状态（四步）
     */
    public static class StateShip extends MultiStyle.ViewHolder {

        /**
         * Step numbers checked by setState's switch; clearView resets the holder to STATE_BEGIN.
         */
        private final int STATE_BEGIN = 1;
        private final int STATE_REFUND = 2;
        private final int STATE_REFUND_FINISH = 3;
        private final int STATE_FINISH = 4;

        public StateShip(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_cancel_state_2;
        }

        @Override
        public void clearView() {
            setState(STATE_BEGIN);
        }

        @Override
        public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {

        }

        public void initView(int state, long time) {
            setState(state);
            // The timestamp is multiplied by 1000 before it is formatted with the minute-precision
            // pattern, then put into the cancel_state_tips string.
            String strTime = FunctorHelper.getStrDate(time * 1000, "yyyy-MM-dd HH:mm");
            String showContent = mContext.getResources().getString(R.string.cancel_state_tips, strTime);
            mHelper.setText(R.id.tv_title, showContent);
        }

        /**
         * 根据状态进行高亮显示
         *
         * @param state 状态
         */
        private void setState(int state) {
            // The first four backViewIds are the step icons and the last three are the connector
            // lines; backRes is matched to them index by index. colorViewIds are matched to colors
            // in the same way.
            int[] backViewIds = {R.id.iv_state_1, R.id.iv_state_2, R.id.iv_state_3, R.id.iv_state_4, R.id.v_line_1, R.id.v_line_2, R.id.v_line_3};
            int[] colorViewIds = {R.id.tv_state_tips_1, R.id.tv_state_tips_2, R.id.tv_state_tips_3, R.id.tv_state_tips_4};
            int textColorDone = R.color.primary_state_done;
            int textColorNormal = R.color.primary_black;
            int[] backRes = new int[7];
            int[] colors = new int[4];
            int finish = R.drawable.order_state_finished;
            int unfinish = R.drawable.order_state_unfinished;
            int done = R.color.primary_state_done;
            int undone = R.color.primary_grey_background;

            switch (state) {
                case STATE_BEGIN:
                    backRes = new int[]{finish, unfinish, unfinish, unfinish, undone, undone, undone};
                    colors = new int[]{textColorDone, textColorNormal, textColorNormal, textColorNormal};
                    break;
                case STATE_REFUND:
                    backRes = new int[]{finish, finish, unfinish, unfinish, done, undone, undone};
                    colors = new int[]{textColorDone, textColorDone, textColorNormal, textColorNormal};
                    break;
                case STATE_REFUND_FINISH:
                    backRes = new int[]{finish, finish, finish, unfinish, done, done, undone};
                    colors = new int[]{textColorDone, textColorDone, textColorDone, textColorNormal};
                    break;
                case STATE_FINISH:
                    backRes = new int[]{finish, finish, finish, finish, done, done, done};
                    colors = new int[]{textColorDone, textColorDone, textColorDone, textColorDone};
                    break;
            }
            // Backgrounds and text colours are applied in one call each, using the parallel arrays
            // built above.
            mHelper.setBackGroundRes(backRes, backViewIds);
            mHelper.setTextColor(colors, colorViewIds);
        }
    }

    /**
     * 进度状态（三步）
     */
    public static class StateMoney extends MultiStyle.ViewHolder {

        /**
         * A three-step version of StateShip's scale, using its own layout with three icons and two
         * lines.
         */
        private final int STATE_BEGIN = 1;
        private final int STATE_REFUND = 2;
        private final int STATE_FINISH = 3;

        public StateMoney(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.widget_cancel_state;
        }

        @Override
        public void clearView() {
            setState(STATE_BEGIN);
        }

        @Override
        public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {

        }

        /**
         * Same as StateShip.initView: the state is set, then add_time is scaled by 1000 and
         * formatted into the title.
         */
        public void initView(int state, long add_time) {
            setState(state);
            String strTime = FunctorHelper.getStrDate(add_time * 1000, "yyyy-MM-dd HH:mm");
            String showContent = mContext.getResources().getString(R.string.cancel_state_tips, strTime);
            mHelper.setText(R.id.tv_title, showContent);
        }

        /**
         * 根据状态进行高亮显示
         *
         * @param state 状态
         */
        private void setState(int state) {
            // Three icons followed by two connector lines, matched index by index with backRes;
            // the three labels are matched with colorRes.
            int[] backViewIds = {R.id.iv_state_1, R.id.iv_state_2, R.id.iv_state_3, R.id.v_line_1, R.id.v_line_2};
            int[] colorViewIds = {R.id.tv_state_tips_1, R.id.tv_state_tips_2, R.id.tv_state_tips_3};
            int textColorDone = R.color.primary_state_done;
            int textColorNormal = R.color.primary_black;
            int[] backRes = new int[5];
            int[] colorRes = new int[3];
            int finish = R.drawable.order_state_finished;
            int unfinish = R.drawable.order_state_unfinished;
            int done = R.color.primary_state_done;
            int undone = R.color.primary_grey_background;

            switch (state) {
                case STATE_BEGIN:
                    backRes = new int[]{finish, unfinish, unfinish, undone, undone};
                    colorRes = new int[]{textColorDone, textColorNormal, textColorNormal};
                    break;
                case STATE_REFUND:
                    backRes = new int[]{finish, finish, unfinish, done, undone};
                    colorRes = new int[]{textColorDone, textColorDone, textColorNormal};
                    break;
                case STATE_FINISH:
                    backRes = new int[]{finish, finish, finish, done, done};
                    colorRes = new int[]{textColorDone, textColorDone, textColorDone};
                    break;
            }
            // Applies the background and text-colour arrays chosen above to their matching view
            // IDs.
            mHelper.setBackGroundRes(backRes, backViewIds);
            mHelper.setTextColor(colorRes, colorViewIds);
        }
    }

}
