/*
 * Number picker with add and subtract buttons that keeps its value between 1 and a maximum, and
 * can mirror value times unit price into a linked TitleInput. The count lives only in the text
 * view and is parsed again on every tap; a step out of range shows a toast and leaves the value as
 * it was. setEtMoney seeds the price field from mMaxNum, and a later setMaxNum changes the shown
 * count without updating that field.
 */
package com.bratatia.beautyshop.page.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;

public class MultiActionNumEditText extends LinearLayout implements View.OnClickListener {

    private TextView mTvNum;
    /**
     * Defaults to 1, so until setMaxNum raises it every add is refused.
     */
    private int mMaxNum = 1;
    private TitleInput mTitleInputView;
    private double mUnitPrice;

    public MultiActionNumEditText(Context context) {
        super(context);
        init(context);
    }

    public MultiActionNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiActionNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_multi_action_num_edit_text, this, true);
        // In the layout editor the view lookups and listeners are skipped, so only the inflated
        // layout is previewed.
        if (isInEditMode()) {
            return;
        }
        Button mBtnSubtract = (Button) findViewById(R.id.btn_sub);
        Button mBtnAdd = (Button) findViewById(R.id.btn_add);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvNum.setText("1");
        mBtnSubtract.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                performOp(true);
                break;
            case R.id.btn_sub:
                performOp(false);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void performOp(boolean isAdd) {
        int num = getValue();
        if (isAdd) {
            num++;
            if (num > mMaxNum) {
                ToastEx.show("您不能选择超过" + mMaxNum + "的数值！");
                return;
            }
            mTvNum.setText(num + "");
            setMaxMoney();
        } else {
            num--;
            if (num <= 0) {
                ToastEx.show("您不能选择小于1的数值！");
                return;
            }
            mTvNum.setText(num + "");
            setMaxMoney();
        }
    }

    public int getValue() {
        return Integer.valueOf(mTvNum.getText().toString().trim());
    }

    /**
     * Starts the picker at the maximum, not at 1.
     */
    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
        mTvNum.setText(String.valueOf(mMaxNum));
    }

    public void setEtMoney(TitleInput etMoney, double unitPrice) {
        mTitleInputView = etMoney;
        mUnitPrice = unitPrice;
        mTitleInputView.setText(String.valueOf(mMaxNum * unitPrice));
    }

    /**
     * Recomputes from the current count; skipped until setEtMoney links a field.
     */
    private void setMaxMoney() {
        if (mTitleInputView == null) {
            return;
        }
        mTitleInputView.setText(String.valueOf(getValue() * mUnitPrice));
    }

    /**
     * Current count times unit price, the same value setMaxMoney writes; 0 if setEtMoney was never
     * called, since mUnitPrice starts at 0.
     */
    public double maxMoney() {
        return getValue() * mUnitPrice;
    }
}
