/*
 * Search page whose base list loads the search history through configApi, while a second list
 * shows suggestions for the text being typed. Each text change calls getSuggestion, which keeps at
 * most one suggest request pending in mSuggestCall. The reply arrives through EventBus in
 * handle_protocol, or in handle_error on failure, and either handler clears the call. Searching
 * from the keyboard, the search button or a suggestion opens FilterBarBlockListActivity with the
 * keyword.
 */
package com.bratatia.beautyshop.page.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.StringWrapper;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.FilterBarBlockListActivity;
import com.bratatia.beautyshop.page.other.ActionsActivity;
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SearchFragment extends BlockListFragment {
    public static SearchFragment newInstance(Bundle args) {
        SearchFragment fg = new SearchFragment();
        fg.setArguments(args);
        return fg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    protected boolean needFastScrollTop() {
        return false;
    }

    @Override
    protected void initView(Bundle args) {
        super.initView(args);
        makeSearch();
        RecyclerView list = (RecyclerView) mHelper.getView(R.id.list_suggest);
        // This adapter feeds only the list_suggest view bound below.
        mAdapter = new MultiStyleAdapter<>(this);
        mAdapter.setDefaultHolderId(H.id.SuggestHolder_com_bratatia_beautyshop_page_holder);
        mAdapter.setOnClickListener(new MultiStyleHolder.OnActionListener<StringWrapper>() {
            @Override
            public void onClick(View view, StringWrapper value, MultiStyleAdapter adapter, Object... data) {
                // Only clicks whose first extra is a PartialClick of type "search_word" start a
                // search, and the keyword comes from the second extra.
                if (!(data[0] instanceof PartialClick)) return;
                switch (((PartialClick) data[0]).type()) {
                    case "search_word": {
                        actionSearch((String) data[1]);
                    }
                    break;
                }
            }

            @Override
            public void onLongClick(View view, StringWrapper value, MultiStyleAdapter adapter, Object... data) {

            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        list.addItemDecoration(new DynamicItemDecoration2(getContext()));
        list.setAdapter(mAdapter);
        // Refresh is turned off on the base refresh layout.
        getRefreshLayout().setEnableRefresh(false, false);
    }

    /**
     * Overridden with an empty body, so the base implementation does not run here.
     */
    @Override
    protected void makeToolBar() {

    }


    @Override
    protected Call configApi(int pageIndex, int pageSize) {
        // The paging arguments are ignored, and the same history request is made for every page.
        return Requestor.Search.history();
    }

    private MultiStyleAdapter<StringWrapper> mAdapter;
    /**
     * Non-null while a suggest request is pending. The reply and error handlers check it and reset
     * it to null.
     */
    private Call mSuggestCall;

    private void getSuggestion(String keyword) {
        // An empty or null keyword hides both the suggestion list and the empty view, empties the
        // adapter and forgets any pending call.
        if (TextUtils.isEmpty(keyword)) {
            mHelper.setInVisible(false, R.id.list_suggest);
            mHelper.setInVisible(false, R.id.no_data);
            mAdapter.setList(Collections.emptyList());
            mSuggestCall = null;
            return;
        }
        // While a request is pending, further keystrokes send nothing. For example, typing "ab"
        // quickly requests only "a", and "ab" is requested only on the next change after that
        // reply.
        if (mSuggestCall != null) return;
        mSuggestCall = Requestor.Search.suggest(keyword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Search.Suggest rd) {
        if (!rd.needHandle(mSuggestCall)) return;
        // A null or empty word list counts as no match. The list and no_data get opposite flags,
        // and the adapter keeps its previous items.
        boolean hasWord = rd.words() != null && rd.words().size() > 0;
        mHelper.setInVisible(hasWord, R.id.list_suggest);
        mHelper.setInVisible(!hasWord, R.id.no_data);
        if (hasWord) mAdapter.setList(rd.words());
        mSuggestCall = null;
    }

    @Override
    public void handle_error(RetTypes.Error rt) {
        super.handle_error(rt);
        // A failed suggest request hides both views, and other errors are left to the base
        // handler.
        if (rt.needHandle(mSuggestCall)) {
            mHelper.setInVisible(false, R.id.list_suggest);
            mHelper.setInVisible(false, R.id.no_data);
            mSuggestCall = null;
        }
    }

    private void actionSearch(String keyword) {
        // An empty keyword only shows a toast. Otherwise the keyword is passed as both the first
        // and the last argument, with the numeric arguments at zero.
        if (TextUtils.isEmpty(keyword))
            ToastEx.show("请输入关键字!");
        else FilterBarBlockListActivity.Open(keyword, false, 0, 0, 0, keyword);
    }

    protected void makeSearch() {
        SearchFragment ctx = this;
        mHelper.setOnEditorSearchListener(R.id.et_search_content, (view, content) -> ctx.actionSearch(content));
        mHelper.setTextChangeListener(R.id.et_search_content, null, editable -> ctx.getSuggestion(editable.toString()));
        mHelper.setClick(R.id.bt_search, view -> {
            String keyword = ctx.mHelper.getTextViewText(R.id.et_search_content);
            ctx.actionSearch(keyword);
        });
        needFocusForInput();
    }

    private void needFocusForInput() {
        // The input gets focus only when the fragment is hosted in ActionsActivity.
        if (getActivity() instanceof ActionsActivity) {
            mHelper.requestFocus(R.id.et_search_content);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the base teardown runs.
        if (mAdapter != null) mAdapter.onDestory();
        super.onDestroy();
    }
}
