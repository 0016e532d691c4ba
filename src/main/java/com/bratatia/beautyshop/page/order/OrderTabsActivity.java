/*
 * Shows orders as tabbed OrderListFragment pages behind the "/mine/order/index" route, whose
 * extras carry Constrains.NEED_LOGIN. Open builds that route with the index and vOrder extras.
 * init must run ARouter inject before initTabs, because both the tab set and the starting tab are
 * read from those fields. With vOrder set, one all-orders tab is built and the tab strip is
 * hidden. Otherwise five tabs pass the status codes 0, 10, 20, 30 and 40 to their fragments. The
 * tab manager is released in onDestroy.
 */
package com.bratatia.beautyshop.page.order;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.model.TabViewPagerModel;
import com.bratatia.beautyshop.page.util.TabViewPagerManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/order/index", extras = Constrains.NEED_LOGIN)
public class OrderTabsActivity extends BaseActivity {
    private TabViewPagerManager mTabManager;

    @Autowired
    public int index;

    @Autowired
    public boolean vOrder;

    /**
     * index becomes the starting tab position, and vOrder picks the single-tab layout; the screen
     * reads both through the injected fields.
     */
    public static void Open(int index, boolean vOrder) {
        ARouter.getInstance()
                .build("/mine/order/index")
                .withInt("index", index)
                .withBoolean("vOrder", vOrder)
                .navigation();
    }

    public static void Open(int index) {
        Open(index, false);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must come first: without it, index and vOrder keep the Java defaults 0 and false, so the
        // five-tab layout opens on its first tab.
        ARouter.getInstance().inject(this);
        initTabs();
    }

    private void initTabs() {
        mTabManager = new TabViewPagerManager(mHelper, null);
        List<TabViewPagerModel> tabs = new ArrayList<>();
        if (vOrder) {
            tabs.add(new TabViewPagerModel(getString(R.string.order_all), OrderListFragment.class, OrderListFragment.putArgs(0, vOrder)));
            mTabManager.setTabsVisible(false);//不可见
        } else {
            tabs.add(new TabViewPagerModel(getString(R.string.order_all), OrderListFragment.class, OrderListFragment.putArgs(0, vOrder)));
            tabs.add(new TabViewPagerModel(getString(R.string.order_pre_pay), OrderListFragment.class, OrderListFragment.putArgs(10, vOrder)));
            tabs.add(new TabViewPagerModel(getString(R.string.order_pre_send), OrderListFragment.class, OrderListFragment.putArgs(20, vOrder)));
            tabs.add(new TabViewPagerModel(getString(R.string.order_sent), OrderListFragment.class, OrderListFragment.putArgs(30, vOrder)));
            tabs.add(new TabViewPagerModel(getString(R.string.order_evaluation), OrderListFragment.class, OrderListFragment.putArgs(40, vOrder)));
        }
        mTabManager.setData(tabs);
        // index is a position in tabs, so with vOrder only position 0 names a tab that was built.
        mTabManager.setCurrentTab(index);
    }

    @Override
    protected void onDestroy() {
        // Null if initTabs never ran.
        if (mTabManager != null) {
            mTabManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_tab;
    }

}
