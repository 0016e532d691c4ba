/*
 * Shows the public article list as a paged block list and handles likes, deletes and new-article
 * notices for it. Pull-to-refresh asks for page 1 and load-more asks for later pages through
 * requestData, which calls processRequest, so subclasses change only the endpoint. Replies arrive
 * as EventBus events, and each handler acts only when the reply matches the call it stored: mCall
 * for paging, mCallSupport for likes and mCallDel for deletes. Each page request carries a refresh
 * id taken from the last article shown, and a page with fewer than 20 items ends load-more.
 */
package com.bratatia.beautyshop.page.article.list;

import android.os.Bundle;
import android.view.View;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.login.AccountActivity;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.page.widget.RefreshController;
import com.bratatia.beautyshop.push.event.ArticleAnimateHandler;
import com.bratatia.beautyshop.retype.BlockMeta;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ArticlePubListFragment extends BlockListFragment {

    /**
     * Pending like request, matched in handle_protocol(RetEmpty) and handle_error.
     */
    private Call<String> mCallSupport;
    /**
     * Article id read by updateArticleModel when a like reply arrives; support and a long press
     * both write it.
     */
    private int mSpecialId;
    protected ArticleAnimateHandler mAnimateHandler;
    /**
     * Pending delete; while it is non-null, further confirms in the dialog do nothing.
     */
    private Call mCallDel;
    /**
     * Id sent with the pending delete, broadcast once the server confirms it.
     */
    private int mDelSpecialId;

    public static ArticlePubListFragment newInstance() {
        return new ArticlePubListFragment();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mHelper.setVisible(false, R.id.fake_status_bar);
        mAnimateHandler = new ArticleAnimateHandler(mHelper, getRefreshController());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleNew(UIEvent.ArticleNewEvent event) {
        // Notices for other list types are ignored, so each subclass reacts only to its own type.
        if (!getArticleType().equals(event.getArticleType())) {
            return;
        }

        if (mAnimateHandler != null) {
            mAnimateHandler.showNotify(event.getCount());
        }
    }

    protected String getArticleType() {
        return "pub_visible";
    }

    protected void hideDot() {
        // 拉下刷新,点是要隐藏,其余不要隐藏
        FunctorHelper.postArticleRead();
    }

    @Override
    protected void configPullToRefresh() {
        setRefreshController(new RefreshController(getRefreshLayout()));
        getRefreshController().setRefreshListener(new RefreshController.OnAdapterRefreshListener() {
            @Override
            public void onRefreshBegin() {
                // A refresh always restarts from page 1, and getRefreshId(true) then sends -1.
                requestData(1, true);
            }

            @Override
            public void onLoadMoreBegin(int page, int pageSize) {
                requestData(page, false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    /**
     * Subclasses return true to send requestData through the login check.
     */
    protected boolean needLogin() {
        return false;
    }

    private void requestData(int page, boolean isRefresh) {
        // Sends the request when needLogin() is false or the user is logged in. Otherwise it resets
        // the refresh state so the spinner stops, then opens the login screen.
        if (!needLogin() || AppState.Account.hasLogined()) {
            // Stored so handle_protocol(BlockMeta) and handle_error can tell this fragment's page
            // replies from others.
            mCall = processRequest(page, isRefresh);
        } else {
            getRefreshController().reset();
            AccountActivity.Open(getContext(), null);
        }
    }

    protected Call<String> processRequest(int page, boolean isRefresh) {
        return Requestor.Article.pub_list(page, getRefreshId(isRefresh));
    }

    @Override
    protected void partialClick(String clickType, Object... objs) {
        super.partialClick(clickType, objs);
        switch (clickType) {
            // 点赞
            case "article_support": {
                // objs[1] carries the article id and objs[2] the clicked row's unique key;
                // updateArticleModel later passes that key to updateOne to redraw the row.
                final int specialId = (int)objs[1];
                setCurEditUnique((String) objs[2]);
                support(specialId);
                break;
            }

            // 详情
            case "article_comment": {
                int specialId = (int)objs[1];
                WebActivity.Open("文章详情", Macro.URL_SPECIAL(specialId), true);
                break;
            }
        }
    }

    @Override
    protected void onLongClicked(View contentView, SpecialBlock.DisplayItem item, MultiStyleAdapter adapter, Object... objs) {
        try {
            // objs[0] must be a ContentItem whose showData is the article id as text; a cast or
            // parse failure is caught and only toasted in debug mode.
            SpecialBlock.ContentItem contentItem = (SpecialBlock.ContentItem)objs[0];
            int specialId = Integer.parseInt(contentItem.showData());
            del(specialId);
            // Set before the user confirms.
            mSpecialId = specialId;
        } catch (Exception e) {
            Macro.debugMode(()->ToastEx.show("有异常哦!亲~"));
        }
    }

    private void del(int specialId) {
        // Only the confirm button sends the delete; cancel just closes the dialog.
        FunctorHelper.createDialog(getContext(),
                "删除",
                "删除本文章?",
                (dialog, which) -> {
                    // A delete already in flight blocks another one until its reply or error
                    // clears mCallDel.
                    if (mCallDel != null) {
                        return;
                    }
                    mCallDel = Requestor.Article.del(specialId);
                    mDelSpecialId = specialId;
                    dialog.dismiss();
                },
                (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Article.Delete del) {
        // Delete replies for calls this fragment did not send are ignored.
        if (del.needHandle(mCallDel)) {
            mCallDel = null;
            ToastEx.show("删除成功!");
            // Every subscribed list, this one included, removes the article in onArticleDel.
            // mDelSpecialId holds the id sent with the pending delete.
            post_event(new UIEvent.ArticleDelEvent(mDelSpecialId));
        }
    }

    private void support(int specialId) {
        mSpecialId = specialId;
        mCallSupport = Requestor.Article.support(specialId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handle_protocol(BlockMeta blockMeta) {
        // Replies to other fragments' calls are dropped here, so the finally block below never
        // clears mCall for them.
        if (!blockMeta.needHandle(mCall)) {
            return;
        }

        try {
            // A pull refresh replaces the list, while a load-more appends to it.
            if (getRefreshController().isPullRefresh()) {
                getRefreshController().reset();
                insertBlocksToTop(blockMeta);
                hideDot();
                // An empty first page shows the empty view and leaves the loaded flag as it was.
                if (blockMeta.special_list() == null || blockMeta.special_list().isEmpty()) {
                    switchEmpty();
                } else {
                    getRepository().setDatas(blockMeta, true);
                    onInitDataOver();
                    switchNormal();
                    getRefreshController().pagePlugPlug();
                    scrollToTop();
                    checkNoMore(blockMeta);
                    setDataLoaded(true);
                }
            } else {
                // An empty later page appends nothing, but checkNoMore still stops further
                // loading.
                if (blockMeta.special_list() != null && !blockMeta.special_list().isEmpty()) {
                    getRepository().appendData(blockMeta);
                    switchNormal();
                    getRefreshController().pagePlugPlug();
                }
                checkNoMore(blockMeta);
                setDataLoaded(true);
            }
        } catch (Exception e) {
            Macro.debugMode(()->ToastEx.show("Block中处理出现异常:" + e.getMessage()));
        } finally {
            // Runs even when handling throws, so mCall is freed for the next request and the
            // refresh controller is told the round is over.
            mCall = null;
            getRefreshController().onRefreshComplete(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty emptyType) {
        if (!emptyType.needHandle(mCallSupport)) {
            return;
        }

        mCallSupport = null;
        // The like state changes only after the server accepts it, so a failed request leaves the
        // count and the flag as they were.
        updateArticleModel(mSpecialId);
    }

    private void updateArticleModel(int specialId) {
        ArticleModel articleModel = getRepository().getBlockMeta().article(specialId);
        // If no model is found for the id, nothing is toggled or redrawn.
        if (articleModel == null) {
            return;
        }

        articleModel.changeSupport();
        updateOne(getCurEditUnique(), "LIKE");
    }

    /**
     * Treats 20 as the page size: a null list, or fewer than 20 items such as 13, turns load-more
     * off, while exactly 20 leaves it on.
     */
    protected void checkNoMore(BlockMeta blockMeta) {
        if (blockMeta.special_list() == null) {
            getRefreshController().setNoMore();
            return;
        }

        if (blockMeta.special_list().size() < 20) {
            getRefreshController().setNoMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handle_error(RetTypes.Error error) {
        // Errors are routed by the stored call they belong to, and the paging error goes to the
        // shared block-list handler.
        if (error.needHandle(mCall)) {
            blockListError(error);
        } else if (error.needHandle(mCallSupport)) {
            mCallSupport = null;
            ToastEx.show(error.getErrorMsg());
        } else if (error.needHandle(mCallDel)) {
            mCallDel = null;
            ToastEx.show(error.getErrorMsg());
        }
    }

    /**
     * Returns -1 for a refresh or an empty list. Otherwise it scans back from the end for the last
     * article row and returns the id in its first item, so the next page continues after it; e.g.
     * rows [article 42, article 37, other row] give 37.
     */
    protected int getRefreshId(boolean isRefresh) {
        final List<SpecialBlock.DisplayItem> sourceArray = getRepository().getDataSource();
        if (sourceArray == null || sourceArray.size() == 0 || isRefresh) {
            return -1;
        }

        for (int i = sourceArray.size() - 1; i >= 0; i --) {
            final SpecialBlock.DisplayItem item = sourceArray.get(i);
            if (item.getViewTypeId() == H.id.ArticleHolder_com_bratatia_beautyshop_page_holder_blocks) {
                SpecialBlock block = (SpecialBlock)item.getBlock();
                return Integer.parseInt(block.items().get(0).showData());
            }
        }

        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleDel(UIEvent.ArticleDelEvent event) {
        // Runs in every subscribed list, including the one that sent the delete. When a list ends
        // up empty, its paging and loaded flag are reset, so the next load starts fresh.
        getRepository().removeBySpecialId(String.valueOf(event.getSpecialId()));
        if (getRepository().getDataSource().size() == 0) {
            setDataLoaded(false);
            getRefreshController().initPage();
            switchEmpty();
        }
    }

    @Override
    public void onDestroy() {
        // Null if initView never ran.
        if (mAnimateHandler != null) {
            mAnimateHandler.onDestroy();
        }
        super.onDestroy();
    }
}
