/*
 * Lists the sale groups returned by the sale list request, one SaleContentView per group, stacked
 * inside a scroll view. It scrolls to the group whose id matches the SELECT_ID extra. onCreate
 * registers the bus and sends the request, and handle_protocol stores the reply list.
 * setViewByStatus then builds the views and triggers the scroll twice: on the selected view's
 * first layout and after a short delay.
 */
package com.bratatia.beautyshop.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.DeviceUtil;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.SaleModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseActivity;
import com.bratatia.beautyshop.ui.widget.SaleContentView;
import com.bratatia.utils.ToastEx;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleListActivity extends BaseActivity {
    /**
     * Offset in dp added to the selected view's top; it is converted to pixels with
     * DeviceUtil.dip2px before scrolling.
     */
    private static final int TOP_OFFSET = 158;
    /**
     * Id of the group to scroll to, or 0 when the extra is missing.
     */
    private int  mIndex;
    private LinearLayout mContainer;
    private ScrollView mContent;
    private List<SaleModel.SaleList> mSaleList;
    /**
     * Child index of the matching group. A value of 0 means no scroll, so a match on the first
     * group leaves the page at the top.
     */
    private int mRate;

    public static boolean Open(Context context, int select_id) {
        Intent intent = new Intent(context, SaleListActivity.class);
        intent.putExtra("SELECT_ID", select_id);

        return IntentHelper.OpenIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bssalelist);
        // The bus is registered before initView sends the request, so a subscriber is in place
        // when the reply arrives.
        register_bus();
        mIndex = getIntent().getIntExtra("SELECT_ID", 0);
        initView();
    }

    private void initView() {

        mContent =(ScrollView) findViewById(R.id.sv_content);
        mContainer = (LinearLayout) findViewById(R.id.container);
        Requestor.Home.sale_list(hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RHome.SaleListDetail ret) {
        {
            if (!ret.success()) {
                ToastEx.show(ret.message());
            } else {
                mSaleList = ret.sale_list();
                setViewByStatus();
            }
        }
    }

    private void setViewByStatus() {
        // Reset so that a previous match does not carry over. If several ids equal mIndex, the
        // last matching group wins.
        mRate=0;
        int[] viewHeight = {0};
        for (int i = 0; i < mSaleList.size(); i++) {
            SaleContentView scView = new SaleContentView(this);
            // Only the first group hides its top bar.
            if (i == 0) {
                scView.setTopBarGone();
            }
            final SaleContentView finalScView = scView;
            scView.setData(mSaleList.get(i));
            mContainer.addView(scView);
            ViewTreeObserver vto = scView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so it runs only on the first layout pass of
                    // each view.
                    finalScView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewHeight[0] = finalScView.getHeight();
                    // Layout runs after the loop has finished, so mRate already holds its final
                    // value here. Only the selected view scrolls the page, to its top plus the
                    // converted offset.
                    if (mRate != 0 && mContainer.getChildAt(mRate) == finalScView) {
                        int top_offset = DeviceUtil.dip2px(SaleListActivity.this, TOP_OFFSET);
                        mContent.scrollTo(0, (finalScView.getTop() + top_offset));
                    }
                }
            });
            // i is used as the child index for getChildAt, which matches the view's position as
            // long as mContainer starts empty.
            if (mSaleList.get(i).id() == mIndex) {
                mRate = i;
            }
        }
        // Runs 50 ms later and uses the top of the selected list view. Example: a top of
        // 1200 px and a 158 dp offset of 474 px at density 3 scroll to 1674 px.
        new Handler().postDelayed(() -> {
            if (mRate != 0) {
                int top_offset = DeviceUtil.dip2px(SaleListActivity.this, TOP_OFFSET);
                mContent.scrollTo(0, (mContainer.getChildAt(mRate).getTop() + top_offset));
            }
        }, 50);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected boolean shouldFinishWhenHome() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops later replies from reaching a destroyed activity.
        unregister_bus();
        super.onDestroy();
    }

}
