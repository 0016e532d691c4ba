/*
 * A count picker limited to 1..mMaxNum, with minus and plus buttons around a TextView that holds
 * the count as text. Clicks reach performOp through onClick; it reads the count, refuses a step
 * that leaves the range with a toast, or writes the new count and recomputes a total. Once
 * setEtMoney has attached a TitleInput and a unit price, each accepted step writes count times
 * price into it, and maxMoney returns the same product.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.utils.ToastEx;

/**
 * Description: 多向操作数字输入框
 * 
 */
public class MultiActionNumEditText extends LinearLayout implements View.OnClickListener {
    /**
     * Upper limit for the count; setMaxNum also makes it the shown count.
     */
    private int mMaxNum = 1;

    private Button mBtnSub;
    private Button mBtnAdd;
    private TextView mTvNum;


    private TitleInput mTitleInputView;
    private double mUnitPrice;

    public MultiActionNumEditText(Context context) {
        super(context);
        init(context, null);
    }

    public MultiActionNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiActionNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_multi_action_num_edit_text, this, true);
        // In the layout editor the children are neither looked up nor wired, so these fields stay
        // null there.
        if (!isInEditMode()) {
            mBtnSub = (Button) findViewById(R.id.btn_sub);
            mBtnAdd = (Button) findViewById(R.id.btn_add);
            mTvNum = (TextView) findViewById(R.id.tv_num);
            mTvNum.setText("1");
            mBtnSub.setOnClickListener(this);
            mBtnAdd.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sub:
                performOp(false);
                break;
            case R.id.btn_add:
                performOp(true);
                break;
        }
    }

    private void performOp(boolean isAdd) {
        int num = getValue();
        if (isAdd) {
            // Example: with mMaxNum 3 and count 3, plus would give 4, so only the toast appears
            // and the count and total stay unchanged.
            if ((num + 1) > mMaxNum) {
                ToastEx.show("您不能选择超过" + mMaxNum + "的数值！");
            } else {
                mTvNum.setText("" + (num + 1));
                setMaxMoney();
            }
        } else {
            // Minus from 1 would reach 0, so 1 is the floor and the toast appears instead.
            if ((num - 1) <= 0) {
                ToastEx.show("您不能选择小于1的数值！");
            } else {
                mTvNum.setText("" + (num - 1));
                setMaxMoney();
            }
        }
    }

    public int getValue() {
        // Throws NumberFormatException when the trimmed text is not an integer.
        return Integer.valueOf(mTvNum.getText().toString().trim());
    }

    public void setMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
        // The count jumps to the new maximum, not to 1, and no total is recalculated here.
        mTvNum.setText(String.valueOf(mMaxNum));
    }

    public void setEtMoney(TitleInput title_input_view, double unit_price) {
        this.mTitleInputView = title_input_view;
        this.mUnitPrice = unit_price;
        // The first total uses mMaxNum rather than the shown count, e.g. maximum 2 at price 9.5
        // writes "19.0".
        mTitleInputView.setText(String.valueOf(mMaxNum * unit_price));
    }

    private void setMaxMoney() {
        // Without a TitleInput from setEtMoney nothing is written.
        if (mTitleInputView != null) {
            mTitleInputView.setText(String.valueOf(getValue() * mUnitPrice));
        }
    }

    public double maxMoney() {
        return getValue() * mUnitPrice;
    }
}
