/*
 * A payment cell with an icon, amount texts and a Switcher whose toggle drives the cell's selected
 * state. bindData stores the icon resource ids and texts, then redraws through update. Each toggle
 * change sets select, calls update so the icon and order texts follow it, and then reports the new
 * state to the OnChanged listener. Any code that changes select directly must call update itself,
 * because setSelect only stores the flag.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class SwitchCell extends RelativeLayout {

    private ImageView payIcon;
    private TextView payLabel;
    private Switcher sUserBonus;
    private TextView payFlag;
    private TextView payNum;
    private TextView orderState;
    private TextView orderNum;
    private String flag;
    private String amount;
    private boolean select;
    private String labe;
    private String amountThis;

    /**
     * Receives the new toggle state after the cell has already redrawn itself.
     */
    public interface OnChanged{
        void getState(boolean state);
    }
    private OnChanged onChanged;
    private int paySelFocusResId;
    private int iconFocusResId;
    private int paySelDefResId;
    private int iconDefResId;

    public SwitchCell(Context context) {
        super(context);

        init(null, 0);
    }

    public SwitchCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SwitchCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_bonus_pay_cell, this);
        payIcon = (ImageView) findViewById(R.id.payIcon);
        sUserBonus = (Switcher) findViewById(R.id.s_user_bonus);
        payNum = (TextView) findViewById(R.id.payNum);
        orderState = (TextView) findViewById(R.id.orderState);
        orderNum = (TextView) findViewById(R.id.orderNum);
        payLabel = (TextView) findViewById(R.id.payLabel);
        payFlag = (TextView) findViewById(R.id.payFlag);
        // The order matters: select is stored first, update reads it to pick the icon and order
        // texts, and only then is the listener told.
        sUserBonus.setOnSwitcherChangeListener(new Switcher.OnSwitcherChangeListener() {
            @Override
            public void onSwitcherToggleChanged(Switcher switcher, boolean toggle) {
                if(toggle){
                    setSelect(true);
                }else{
                    setSelect(false);
                }
                update();
                if (onChanged!=null ){
                    onChanged.getState(toggle);
                }
            }
        });
        // Runs after the listener above is registered, so any change notice it raises reaches it;
        // onChanged is still null here because setOnChanged can only be called once construction
        // is done.
        sUserBonus.setToggle(true,true);

    }

    public void setOnChanged(OnChanged onChanged) {
        this.onChanged = onChanged;
    }



    /**
     * Stores all values and redraws at once; until this runs, update uses zero resource ids and
     * null texts.
     */
    public void bindData(int iconFocusResId,int iconDefResId,int paySelFocusResId,int paySelDefResId,String labe,String flag
            , String amount,String amountThis){
        this.iconFocusResId = iconFocusResId;
        this.iconDefResId = iconDefResId;
        this.paySelFocusResId = paySelFocusResId;
        this.paySelDefResId = paySelDefResId;
        this.labe = labe;
        this.flag = flag;
        this.amount = amount;
        this.amountThis = amountThis;
        update();
    }

    /**
     * With select false the icon is iconDefResId, orderNum is cleared and orderState hidden; with
     * select true the icon is iconFocusResId and orderNum shows amountThis.
     */
    public void update(){
        payIcon.setImageResource(select?iconFocusResId:iconDefResId);


        if(isSelect()){
            orderNum.setText(amountThis);
            orderState.setVisibility(VISIBLE);
        }else{
            orderNum.setText("");
            orderState.setVisibility(GONE);
        }
        // labe, flag and amount are written in both states; labe stays set on orderState even
        // while it is hidden.
        orderState.setText(labe);
        payFlag.setText(flag);
        payNum.setText(amount);
    }

    public ImageView getPayIcon() {
        return payIcon;
    }

    /**
     * These setters only swap the stored reference; the inflated view stays in the layout, and
     * update writes to whatever reference is stored.
     */
    public void setPayIcon(ImageView payIcon) {
        this.payIcon = payIcon;
    }

    public TextView getPayLabel() {
        return payLabel;
    }

    public void setPayLabel(TextView payLabel) {
        this.payLabel = payLabel;
    }

    public TextView getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(TextView payFlag) {
        this.payFlag = payFlag;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Does not move the switch or redraw; call update afterwards to show the change.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public Switcher getsUserBonus() {
        return sUserBonus;
    }

    public void setsUserBonus(Switcher sUserBonus) {
        this.sUserBonus = sUserBonus;
    }

    public TextView getPayNum() {
        return payNum;
    }

    public void setPayNum(TextView payNum) {
        this.payNum = payNum;
    }

    public TextView getOrderState() {
        return orderState;
    }

    public void setOrderState(TextView orderState) {
        this.orderState = orderState;
    }

    public TextView getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(TextView orderNum) {
        this.orderNum = orderNum;
    }
}
