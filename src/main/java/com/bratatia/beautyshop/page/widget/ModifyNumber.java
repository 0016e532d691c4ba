/*
 * Quantity stepper that inflates minus and plus buttons around a number text and keeps the count
 * between 1 and the cap given to setMax, or at 0 when that cap is zero or below. Each tap reads
 * the count back from the text, steps it, clamps it and writes it back, so the text view is the
 * only store of the value. When a step passes the cap, a toast names either a purchase limit or a
 * stock shortage, chosen by the act flag.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;

public class ModifyNumber extends RelativeLayout {

    private ImageView reduceBtn, addBtn;
    private TextView numView;
    private int max;
    private boolean act;

    public ModifyNumber(Context context) {
        this(context, null);
    }

    public ModifyNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifyNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_modifynumber, this);
        reduceBtn = (ImageView) findViewById(R.id.reduceBtn);
        addBtn = (ImageView) findViewById(R.id.addBtn);
        numView = (TextView) findViewById(R.id.editText);

        setAddClickListener(v -> changeValue(true));
        setReduceClickListener(v -> changeValue(false));
    }

    /**
     * Below 1 gives 1, or 0 when max is zero or less; above a non-negative max gives max after the
     * toast. With max 5, plus on 5 yields 6, toasts and writes 5; with max 0, plus on 0 yields 1,
     * which exceeds 0 and is reset to 0.
     */
    private int changeValue(boolean isAdd) {
        int num = getNum();
        num = isAdd ? num + 1 : num - 1;
        if (num < 1) {
            num = max <= 0 ? 0 : 1;
        } else if (max >= 0 && num > max) {
            if (act) {
                ToastEx.show("限购" + max + "件");
            } else {
                ToastEx.show("库存不足");
            }
            num = max;
        }
        setNum(num);
        return num;
    }

    /**
     * Setting a listener here replaces the built-in increment wired in init.
     */
    public void setAddClickListener(View.OnClickListener listener) {
        addBtn.setOnClickListener(listener);
    }

    public void setReduceClickListener(View.OnClickListener listener) {
        reduceBtn.setOnClickListener(listener);
    }

    /**
     * Also resets the shown count to 1, or 0 when the cap is zero or less, so an earlier quantity
     * does not carry over to a new cap.
     */
    public void setMax(int max, boolean act) {
        this.max = max;
        this.act = act;
        if (this.max <= 0) {
            setNum(0);
        } else {
            setNum(1);
        }
    }

    public int getNum() {
        return Integer.parseInt(numView.getText().toString());
    }

    public void setNum(int num) {
        numView.setText(String.valueOf(num));
    }
}
