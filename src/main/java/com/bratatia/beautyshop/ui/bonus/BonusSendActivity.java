/*
 * Screen for sending a bonus; it only holds BonusSendFragment in R.id.container. Open starts it
 * and returns whatever IntentHelper.OpenIntent reports.
 */
package com.bratatia.beautyshop.ui.bonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.ui.base.BaseActivity;

/**
 * 发红包
 */
public class BonusSendActivity extends BaseActivity{

    public static boolean Open(Context context) {
        Intent intent = new Intent(context, BonusSendActivity.class);
        return IntentHelper.OpenIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bsactivity);
        // Each time onCreate runs, the content fragment is replaced with a new BonusSendFragment.
        replace(R.id.container, BonusSendFragment.newInstance(), false);
    }

    @Override
    protected boolean shouldFinishWhenHome() {
        return false;
    }
}
