package com.bratatia.beautyshop.push.event;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratatia.base.help.ViewHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.widget.RefreshController;

/**
 * The "N new articles" tip of an article list: it slides down over the top of the list, stays
 * for a while and slides back. A tap on it refreshes the list.
 */
public class ArticleAnimateHandler {
    private static final long SHOW_TIME = 3000;
    private static final long ANIMATE_TIME = 300;

    private final RefreshController mController;
    private final TextView mTip;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ArticleAnimateHandler(ViewHelper helper, RefreshController controller) {
        mController = controller;
        ViewGroup parent = helper.getView(R.id.pull_refresh_layout);
        int padding = DeviceUtil.dp2px(helper.getContext(), 8);
        mTip = new TextView(helper.getContext());
        mTip.setGravity(Gravity.CENTER);
        mTip.setTextColor(Color.WHITE);
        mTip.setBackgroundColor(0xCCE8384F);
        mTip.setPadding(padding, padding, padding, padding);
        mTip.setVisibility(TextView.GONE);
        mTip.setOnClickListener(v -> {
            hide();
            mController.autoRefresh(0);
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        parent.addView(mTip, params);
    }

    public void showNotify(int count) {
        if (count <= 0) {
            return;
        }
        mTip.removeCallbacks(mHide);
        mTip.animate().cancel();
        mTip.setText("有" + count + "篇新文章,点击刷新");
        mTip.setVisibility(TextView.VISIBLE);
        mTip.post(() -> {
            mTip.setTranslationY(-mTip.getHeight());
            mTip.animate().translationY(0).setDuration(ANIMATE_TIME).start();
        });
        mTip.postDelayed(mHide, SHOW_TIME);
    }

    private void hide() {
        mTip.removeCallbacks(mHide);
        mTip.animate().translationY(-mTip.getHeight()).setDuration(ANIMATE_TIME)
                .withEndAction(() -> mTip.setVisibility(TextView.GONE)).start();
    }

    public void onDestroy() {
        mTip.removeCallbacks(mHide);
        mTip.animate().cancel();
    }
}
