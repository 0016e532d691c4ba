/*
 * Shows two pages of time-limited sale lists in a ViewPager, switched by two tab buttons. init
 * builds the tab list and the fragment list in the same order, so tab i always belongs to page i.
 * Swiping updates which tab is selected, and tapping a tab moves the pager. Open starts this
 * screen from a given context.
 */
package com.bratatia.beautyshop.ui.limitsales;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.ui.base.BaseExActivity;

import java.util.ArrayList;
import java.util.List;

public class TimeLimitedSalesListActivity extends BaseExActivity{
    /**
     * Pages handed out by the adapter, built once in init with TYPE_LEFT at index 0 and TYPE_RIGHT
     * at index 1.
     */
    private List<Fragment> mDatas = new ArrayList<>();
    private List<TextView> mTabs = new ArrayList<>();

    public static void Open(Context context) {
        Intent intent = new Intent(context, TimeLimitedSalesListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_limited_sales_list;
    }

    @Override
    protected void init() {
        mTabs.add(mHelper.getView(R.id.btn_left));
        mTabs.add(mHelper.getView(R.id.btn_right));
        mDatas.add(TimeLimitedSalesListFragment.newInstance(TimeLimitedSalesListFragment.TYPE_LEFT));
        mDatas.add(TimeLimitedSalesListFragment.newInstance(TimeLimitedSalesListFragment.TYPE_RIGHT));
        final ViewPager mViewPage = (ViewPager)mHelper.getView(R.id.pager);

        // getItem returns the prebuilt fragments instead of creating new ones;
        // FragmentPagerAdapter calls it only for a position whose fragment is not already in the
        // fragment manager.
        final FragmentPagerAdapter adapter =
                new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return mDatas.get(position);
                    }

                    @Override
                    public int getCount() {
                        return mDatas.size();
                    }
                };

        mViewPage.setAdapter(adapter);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Two tabs: select the current one and deselect the other
                mTabs.get(position).setSelected(true);
                // Math.abs(position - 1) maps 0 to 1 and 1 to 0, which holds only while there are
                // exactly two tabs.
                mTabs.get(Math.abs(position - 1)).setSelected(false);
            }
        });

        // onPageSelected does not fire for the starting page 0, so the first tab is marked here.
        mTabs.get(0).setSelected(true);

        // One listener serves both buttons and maps each id to its page index; selection then
        // follows through onPageSelected.
        mHelper.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        mViewPage.setCurrentItem(0);
                        break;

                    case R.id.btn_right:
                        mViewPage.setCurrentItem(1);
                        break;
                }
            }
        }, R.id.btn_right, R.id.btn_left);
    }
}
