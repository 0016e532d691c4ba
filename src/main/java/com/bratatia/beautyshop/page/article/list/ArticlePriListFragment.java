/*
 * Shows the private article list with the same machinery as the public list fragment, but tagged
 * pri_visible, gated on login and fetched through the private-list request. Logout marks the data
 * stale, so the next resume reloads it once the user is logged in and the page is visible.
 */
package com.bratatia.beautyshop.page.article.list;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

// 私有文章列表
public class ArticlePriListFragment extends ArticlePubListFragment {
    public static ArticlePriListFragment newInstance() {
        return new ArticlePriListFragment();
    }

    @Override
    protected String getArticleType() {
        return "pri_visible";
    }

    @Override
    protected boolean needLogin() {
        return true;
    }

    @Override
    protected Call<String> processRequest(int page, boolean isRefresh) {
        return Requestor.Article.pri_list(page, getRefreshId(isRefresh));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(UIEvent.Logout event) {
        setDataLoaded(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped once data is loaded, so coming back to the page does not refetch each time.
        if (!getDataLoaded() && AppState.Account.hasLogined()) {
            if (getUserVisibleHint()) {
                initRefresh();
            }
        }
    }
}
