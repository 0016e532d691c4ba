/*
 * Shows the logged-in user's own article list by reusing the public list fragment with a different
 * type tag, a login requirement and a different request. It starts a refresh on each
 * ArticleMineUpdate event and marks its data stale on logout. On resume it loads only while the
 * data is stale, an account is logged in and the page is visible.
 */
package com.bratatia.beautyshop.page.article.list;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.page.article.event.ArticleMineUpdate;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ArticleMineFragment extends ArticlePubListFragment {
    public static ArticleMineFragment newInstance() {
        return new ArticleMineFragment();
    }

    @Override
    protected String getArticleType() {
        // Matched against the type carried by ArticleNewEvent, so only notifications for this list
        // show here.
        return "mine_visible";
    }
    @Override
    protected boolean needLogin() {
        return true;
    }

    @Override
    protected Call<String> processRequest(int page, boolean isRefresh) {
        return Requestor.Article.mine_list(page, getRefreshId(isRefresh));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineUpdate(ArticleMineUpdate event) {
        getRefreshController().initRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(UIEvent.Logout event) {
        // Only flags the data as stale; rows already shown stay until the next load.
        setDataLoaded(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!getDataLoaded() && AppState.Account.hasLogined()) {
            if (getUserVisibleHint()) {
                initRefresh();
            }
        }
    }
}
