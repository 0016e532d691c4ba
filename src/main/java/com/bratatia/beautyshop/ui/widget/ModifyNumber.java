/*
 * A quantity stepper: the inflated reduce and add buttons step an integer held as text in a
 * disabled EditText. setMax sets the upper bound and the overflow message and resets the count;
 * each click then runs changeValue, which reads the text, steps it, clamps it and writes it back.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.utils.ToastEx;

public class ModifyNumber extends RelativeLayout {

	private RelativeLayout reduceBtn;
	private RelativeLayout addBtn;
	private EditText editText;

	/**
	 * Upper bound for the count; zero until setMax runs, and a negative value turns off the upper
	 * clamp.
	 */
	private int max;
    /**
     * Chooses the overflow toast: a purchase-limit message when true, a stock message when false.
     */
    private boolean mAct;

	public ModifyNumber(Context context) {
		this(context, null);
	}

	public ModifyNumber(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ModifyNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** 初始化 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_modifynumber,
				this);
		reduceBtn = (RelativeLayout) findViewById(R.id.reduceBtn);
		addBtn = (RelativeLayout) findViewById(R.id.addBtn);
		editText = (EditText) findViewById(R.id.editText);
		// Disabled so the user cannot type; the value changes only through setNum.
		editText.setEnabled(false);
		reduceBtn.setOnClickListener(v -> changeValue(false));
		addBtn.setOnClickListener(v -> changeValue(true));
	}

	/**
	 * 改变值
	 * 
	 * @param add
	 *            true add / false reduce
	 */
	public int changeValue(boolean add) {
		int value = getNum();
		value = add ? ++value : --value;
		// Below 1 the value becomes 1, or 0 when max is 0 or less, e.g. reducing 1 with max 3
		// gives 1 again.
		if (value < 1) {
            value = max <= 0 ? 0 : 1;
		} else {
			// Example: max 3, adding at 3 gives 4, shows the message and sets 3; with max 0,
			// adding at 0 is clamped back to 0.
			if (max >= 0 && value > max) {
                if (mAct) {
                    ToastEx.show("限购" + max + "件");
                } else {
                    ToastEx.show("库存不足");
                }
				value = max;
			}
		}

		setNum(value);
		return value;
	}

	public RelativeLayout getReduceBtn() {
		return reduceBtn;
	}

	public EditText getEditText() {
		return editText;
	}

	public RelativeLayout getAddBtn() {
		return addBtn;
	}

	public void setMax(int max, boolean isAct) {
		this.max = max;
        this.mAct = isAct;
        // Resets the count to the lowest allowed value: 0 when max allows nothing, otherwise 1.
        if (this.max <= 0) {
            setNum(0);
        } else {
            setNum(1);
        }
	}

	private int getNum() {
		// Throws NumberFormatException if the text is not an integer.
		return Integer.parseInt(editText.getText().toString());
	}

	private void setNum(int num) {
		editText.setText(String.valueOf(num));
	}
}
