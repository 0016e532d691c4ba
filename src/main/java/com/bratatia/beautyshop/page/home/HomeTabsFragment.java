/*
 * Hosts the home page's tabs. It requests the tab list, shows loading, empty, error or normal
 * states in a status layout, and builds one HomeFragment per tab keyed by its special id. The
 * request is kept in mCall so the bus handlers act only on the answer to the current request and
 * then clear it. The selected tab survives recreation through saved state and is applied once the
 * tabs arrive. The toolbar offers scan, search and customer-service entries, and a login tip shows
 * for guests.
 */
package com.bratatia.beautyshop.page.home;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.model.AppConfiger;
import com.bratatia.beautyshop.model.HomeTab;
import com.bratatia.beautyshop.model.TabViewPagerModel;
import com.bratatia.beautyshop.page.discovery.SearchTabsFragment;
import com.bratatia.beautyshop.page.scancode.ScanCodeActivity;
import com.bratatia.beautyshop.page.unicorn.UnicornService;
import com.bratatia.beautyshop.page.util.TabViewPagerManager;
import com.bratatia.beautyshop.page.widget.StatusFrameLayout;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabsFragment extends BaseFragment {
    private StatusFrameLayout mLayout;

    private TabViewPagerManager mTabManager;

    private final String STATE_CURRENT_TAB = "current_home_tab";
    /**
     * Tab index restored from saved state, or -1 for none; initTabs consumes it.
     */
    private int mSavedTab = -1;


    @Override
    protected void initView(Bundle savedInstanceState) {
        makeToolBar();

        mLayout = (StatusFrameLayout) mHelper.getView(R.id.root_view);
        // Retry reruns init without saved state, so no saved tab is reapplied.
        mLayout.setReTry(()-> init(null));

        initTabLayout();
        register_bus();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mLayout.switchStatus(StatusFrameLayout.Status.LOADING);
        mCall = Requestor.Home.home_tabs();
        // The saved tab is only stored here because it can't be applied until the tab request
        // returns. A bundle without the key yields 0.
        if(savedInstanceState != null){
            mSavedTab = savedInstanceState.getInt(STATE_CURRENT_TAB);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped while no tab manager exists, so nothing is stored in that case.
        if(mTabManager != null) {
            outState.putInt(STATE_CURRENT_TAB, mTabManager.getCurrentItem());
        }
    }

    private void makeToolBar() {
        mHelper.inflateView((ViewGroup) mHelper.getView(R.id.toolBar), R.layout.fragment_main_top_ex, true);
        mHelper.configDefaultToolBar(R.id.toolBar, getActivity());
        mHelper.setClick(R.id.scan, (v) -> ScanCodeActivity.Open());
        mHelper.setClick(R.id.search, (v) -> SearchTabsFragment.Open(getContext()));
        mHelper.setClick(R.id.service_icon, (v)-> UnicornService.OpenForNormal(getContext()));
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the tip follows the current login state each time the page
        // returns. The config value overrides the built-in default text.
        mHelper.setText(R.id.tip_index, AppConfiger.INSTANCE.get("config_tip_index", "登录后会显示您的专属红包价"));
        mHelper.setVisible(!AppState.Account.hasLogined(), R.id.tip_index);
    }

    /**
     * 协议回调的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.HomeTabs event) {
        if (!event.needHandle(mCall)) return;

        mCall = null;
        // A null or empty tab list shows the empty state and never builds a pager.
        if(event.tabs() == null || event.tabs().isEmpty()){
            mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
            return;
        }

        mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
        initTabs(event.tabs());
        setDataLoaded(true);
    }

    /**
     * 协议回调的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error event) {
        if (event.needHandle(mCall)) {
            mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
            mCall = null;
        }
    }

    private void initTabLayout() {
        // The pages are this fragment's children: leaving the home tab detaches this fragment, and
        // pages kept in the activity's manager would stay attached in the pager of the dropped
        // view, so the new pager would show none of them.
        mTabManager = new TabViewPagerManager(mHelper, null, true);
        mTabManager.setOffscreenPageLimit(0);
    }

    private void initTabs(List<HomeTab> tabs) {
        // The tab strip is hidden unless there are at least two tabs, so a single tab shows only
        // its page.
        mHelper.setVisible(tabs.size() > 1, R.id.tab_layout);

        List<TabViewPagerModel> models = new ArrayList<>();
        for(HomeTab tab : tabs){
            models.add(new TabViewPagerModel(tab.name(), HomeFragment.class, HomeFragment.putArgs(tab.special_id())));
        }

        mTabManager.setData(models);
        if(mSavedTab != -1){
            mTabManager.setCurrentTab(mSavedTab);
        }
        // Reset after use so later reloads, such as a retry, keep the default selection instead of
        // jumping back to the old tab.
        mSavedTab = -1;
    }

    @Override
    public void onDestroy() {
        if(mTabManager != null){
            mTabManager.onDestroy();
        }
        super.onDestroy();
    }
}
