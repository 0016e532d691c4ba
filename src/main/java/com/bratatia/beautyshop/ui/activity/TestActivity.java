/*
 * Test screen where a toolbar menu click raises a progress bar by 10 and a click on the started
 * label lowers it by 10. Both handlers fetch the bar through mHelper on each click.
 */
package com.bratatia.beautyshop.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.ui.base.BaseExActivity;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;

public class TestActivity extends BaseExActivity {

    public static void Open(Context context) {
        IntentHelper.OpenIntent(context, TestActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void init() {
        ((ToolBarEx) mHelper.getView(R.id.toolbar_ex))
                .setMenuClickListener(this::addPregress);
        mHelper.setClick(R.id.tv_act_started, this::reduceProgress);
    }

    private void addPregress(View view) {
        ProgressBar progressBar = (ProgressBar) mHelper.getView(R.id.pg_progress);
        // The check uses the value before the step, so 95 asks for 105, and ProgressBar clamps
        // that to its max.
        if (progressBar.getProgress() < 100) {
            progressBar.setProgress(progressBar.getProgress() + 10);
        }
    }

    private void reduceProgress(View view) {
        ProgressBar progressBar = (ProgressBar) mHelper.getView(R.id.pg_progress);
        // At 5 this asks for -5, which ProgressBar clamps to 0.
        if (progressBar.getProgress() > 0) {
            progressBar.setProgress(progressBar.getProgress() - 10);
        }
    }
}
