/*
 * Shows a bonus notice whose title and amount are filled in by setBonusContent. Confirming posts
 * an InnerMessage addressed by MainActivity's class hash code, then dismisses the dialog. Setting
 * a non-empty amount also posts a message addressed to BonusReceivedFragment.
 */
package com.bratatia.beautyshop.ui.bonus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class BonusDialog extends Dialog {
    private TextView mNotifyTitle;
    private TextView mPrice;
    public static final String TAG = "BonusDialog";

    public BonusDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView so the findViewById lookups resolve.
        setContentView(R.layout.dialog_bonus_notify_new);
        initView();
    }

    private void initView() {
        mNotifyTitle = (TextView) findViewById(R.id.tv_notify_title);
        mPrice = (TextView) findViewById(R.id.tv_price);
        Button btConfirm = (Button) findViewById(R.id.bt_confirm);
        // The event is posted before dismiss, so it is sent even as the dialog closes.
        btConfirm.setOnClickListener(v -> {
            EventBus.getDefault().post(new UIEvent.InnerMessage(
                            5,
                            MainActivity.class.hashCode())
            );
            dismiss();
        });
    }

    /**
     * Uses views bound in onCreate, so call this only after the dialog has been created; empty
     * fields keep the layout's default text.
     */
    public void setBonusContent(RetTypes.RBonus.Topupex topupex) {
        if (!TextUtils.isEmpty(topupex.title())) {
            mNotifyTitle.setText(topupex.title());
        }
        if (!TextUtils.isEmpty(topupex.total_amount())) {
            mPrice.setText(topupex.total_amount());
            // The notice to BonusReceivedFragment is sent only when an amount is present.
            EventBus.getDefault().post(new UIEvent.InnerMessage(
                    2,
                    BonusReceivedFragment.class.hashCode()));
        }
    }
}
