/*
 * A compound layout for the order-cancel progress display. Every constructor inflates the
 * cancel-state layout into itself and keeps references to three state icons, the two lines between
 * them and three tip texts. No other members use these references.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class CancelOrderState1View extends RelativeLayout {

    private ImageView ivState1;
    private ImageView ivState2;
    private ImageView ivState3;
    private View vLine1;
    private View vLine2;
    private TextView tvStateTips1;
    private TextView tvStateTips2;
    private TextView tvStateTips3;

    public CancelOrderState1View(Context context) {
        super(context);
        init(null, 0);
    }

    public CancelOrderState1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CancelOrderState1View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Passing this as root attaches the inflated children directly to this layout, so
        // findViewById can find them right away.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cancel_state, this);
        ivState1 = (ImageView) findViewById(R.id.iv_state_1);
        ivState2 = (ImageView) findViewById(R.id.iv_state_2);
        ivState3 = (ImageView) findViewById(R.id.iv_state_3);
        vLine1 = findViewById(R.id.v_line_1);
        vLine2 = findViewById(R.id.v_line_2);
        tvStateTips1 = (TextView) findViewById(R.id.tv_state_tips_1);
        tvStateTips2 = (TextView) findViewById(R.id.tv_state_tips_2);
        tvStateTips3 = (TextView) findViewById(R.id.tv_state_tips_3);
    }

}
