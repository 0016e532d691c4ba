/*
 * Shows time-limited sales on two ViewPager pages, each a list fragment created with one of two
 * type values, plus two tab buttons kept in step with the pager. Tapping a tab moves the pager,
 * and each page change moves the selected state from one tab to the other. The tab list and the
 * fragment list share the same indexes: 0 is the left tab and TYPE_LEFT, and 1 is the right tab
 * and TYPE_RIGHT.
 */
package com.bratatia.beautyshop.page.limitsales;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/act_type/limit_groupbuy")
public class TimeLimitedSalesListActivity extends BaseActivity{
    private List<TextView> mTabs = new ArrayList<>();
    private List<Fragment> mDatas = new ArrayList<>();

    public static void Open(){
        ARouter.getInstance().build("/act_type/limit_groupbuy")
                .navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_limited_sales_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

        //设置参数
        mTabs.add(mHelper.getView(R.id.btn_left));
        mTabs.add(mHelper.getView(R.id.btn_right));
        // The order of adds must match mTabs, because the page index picks both the fragment and
        // the tab to highlight.
        mDatas.add(TimeLimitedSalesListFragment.newInstance(TimeLimitedSalesListFragment.TYPE_LEFT));
        mDatas.add(TimeLimitedSalesListFragment.newInstance(TimeLimitedSalesListFragment.TYPE_RIGHT));

        ViewPager vp = mHelper.getView(R.id.pager);
        // The adapter returns the fragment instances built above by position, so the page count is
        // always the size of mDatas.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public int getCount() {
                return mDatas.size();
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabs.get(position).setSelected(true);
                // Math.abs(position - 1) finds the other tab only while there are exactly two
                // pages: position 0 clears tab 1, and position 1 clears tab 0.
                mTabs.get(Math.abs(position - 1)).setSelected(false);
            }
        });

        // default 0
        mTabs.get(0).setSelected(true);

        // Clicks only move the pager, and onPageSelected then updates the tabs; the left tab is
        // selected by hand just above because the pager opens on page 0 without reporting a page
        // change.
        mHelper.setClick((View v) ->{
                int id = v.getId();
                switch (id) {
                    case R.id.btn_right:
                        vp.setCurrentItem(1);
                        break;
                    case R.id.btn_left:
                        vp.setCurrentItem(0);
                        break;
                }
            }, R.id.btn_right
            ,  R.id.btn_left);
    }
}
