/*
 * Hosts three article list tabs (public, friends and the user's own) in a tab pager, with a
 * toolbar button that opens the article post screen. The tab manager is built in initView and
 * filled in init, which also registers the fragment on the event bus. Login status can reach
 * onLogin through a bus event or through onResume checking the current account. When it shows a
 * logged-out state, the pager goes back to the first tab.
 */
package com.bratatia.beautyshop.page.discovery;

import android.os.Bundle;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.model.TabViewPagerModel;
import com.bratatia.beautyshop.page.article.list.ArticleMineFragment;
import com.bratatia.beautyshop.page.article.list.ArticlePriListFragment;
import com.bratatia.beautyshop.page.article.list.ArticlePubListFragment;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.bratatia.beautyshop.page.util.TabViewPagerManager;
import com.bratatia.beautyshop.webService.model.LoginStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryTabsFragment extends BaseFragment {
    private TabViewPagerManager mTabManager;

    public static DiscoveryTabsFragment newInstance(Bundle bundle) {
        DiscoveryTabsFragment fragment = new DiscoveryTabsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_tabs;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        makeToolBar();
        mTabManager = new TabViewPagerManager(mHelper, null, true);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        List<TabViewPagerModel> models = new ArrayList<>();
        models.add(new TabViewPagerModel("公开", ArticlePubListFragment.class));
        models.add(new TabViewPagerModel("好友", ArticlePriListFragment.class));
        models.add(new TabViewPagerModel("我的", ArticleMineFragment.class));
        // Tab order matters: onLogin falls back to index 0, which is the public list.
        mTabManager.setData(models);
        setDataLoaded(true);
        register_bus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginStatus loginStatus) {
        // Only a failed or absent login switches tabs; a successful login leaves the current tab
        // as it is.
        if (!loginStatus.isLoginSuccess()) {
            mTabManager.setCurrentTab(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current account state is applied on every resume, so the public tab is shown again
        // if the user is no longer logged in.
        DiscoveryTabsFragment.this.onLogin(new LoginStatus(AppState.Account.hasLogined()));
        // The article tip flag is cleared once this screen has been resumed.
        if (AppApplication.getInstance().showArticleTip()) {
            AppApplication.getInstance().setShowArticleTip(false);
        }
    }

    private void makeToolBar() {
        mHelper.setClick(R.id.add_btn, view -> ArticlePostActivity.Open());
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (mTabManager != null) {
            // The tab manager is released only if initView created it.
            mTabManager.onDestroy();
        }
        super.onDestroy();
    }
}
