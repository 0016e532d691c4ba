/*
 * One selectable payment row with an icon, a selection mark and three texts. bindData stores two
 * image resources each for the icon and the mark, one for selected and one for not, plus the
 * label, flag and amount text, then calls update. update picks the images from the select flag and
 * writes everything into the inflated child views. setSelect only records the flag, so update must
 * follow it to redraw.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class PayCell extends RelativeLayout {
    /**
     * The four resource ids are read by update: the Focus pair when select is true, the Def pair
     * when false.
     */
    private int iconFocusResId;
    private int iconDefResId;
    private int paySelFocusResId;
    private int paySelDefResId;
    private String labe;
    private String flag;
    private String amount;
    /**
     * Selection state read by update; false until setSelect(true) is called.
     */
    private boolean select;

    private ImageView payIcon;
    private ImageView paySelect;
    private TextView payLabel;
    private TextView payFlag;
    private TextView payAmount;

    public PayCell(Context context) {
        super(context);
        init(null, 0);
    }

    public PayCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PayCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflates into this view, then caches the children that update writes to; attrs and
        // defStyle are not read.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_pay_cell, this);
        payIcon = (ImageView) findViewById(R.id.payIcon);
        paySelect = (ImageView) findViewById(R.id.paySelect);
        payLabel = (TextView) findViewById(R.id.payLabel);
        payFlag = (TextView) findViewById(R.id.payFlag);
        payAmount = (TextView) findViewById(R.id.payAmount);
    }

    public void bindData(final int iconFocusResId, final int iconDefResId, final int paySelFocusResId, final int paySelDefResId, final String labe, final String flag, final String amount) {
        this.iconFocusResId = iconFocusResId;
        this.iconDefResId = iconDefResId;
        this.paySelFocusResId = paySelFocusResId;
        this.paySelDefResId = paySelDefResId;
        this.labe = labe;
        this.flag = flag;
        this.amount = amount;
        update();
    }


    public void update() {
        // Example: with select true the icon shows iconFocusResId and the mark paySelFocusResId;
        // with select false both use their Def ids.
        payIcon.setImageResource(select ? iconFocusResId : iconDefResId);
        paySelect.setImageResource(select ? paySelFocusResId : paySelDefResId);
        payLabel.setText(labe);
        payFlag.setText(flag);
        payAmount.setText(amount);
    }


    public ImageView getPayIcon() {
        return payIcon;
    }

    /**
     * The view setters swap only the stored reference; the replacement is not added to the layout,
     * but later update calls write to it.
     */
    public void setPayIcon(ImageView payIcon) {
        this.payIcon = payIcon;
    }

    public ImageView getPaySelect() {
        return paySelect;
    }

    public void setPaySelect(ImageView paySelect) {
        this.paySelect = paySelect;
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

    public TextView getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(TextView payAmount) {
        this.payAmount = payAmount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        // Does not redraw; call update after changing the flag.
        this.select = select;
    }
}
