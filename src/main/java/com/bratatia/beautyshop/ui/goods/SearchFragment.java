/*
 * Search screen that shows suggestions under the search box as the user types, and opens a results
 * overlay for the submitted word. Requests are tagged with this fragment's hashCode, and
 * suggestion replies arrive as EventBus events handled on the main thread. The list's own page
 * load asks for search history rather than a page of data.
 */
package com.bratatia.beautyshop.ui.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.base.decoration.DividerItemDecoration;
import com.bratatia.beautyshop.ui.search.SearchUI;
import com.bratatia.utils.ToastEx;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends BlockListFragment {
    /**
     * Created in initView, so getSuggestion and the reply handler need initView to have run first.
     */
    private MultiStyle.RecycleViewAdapter mSuggestAdapter;

    /**
     * Starts ActionsActivity with this class's fully qualified name in the ActionName extra,
     * instead of adding the fragment directly.
     */
    public static void Open(Context context){
        Intent intent = new Intent(context, ActionsActivity.class);
        intent.putExtra("ActionName","com.bratatia.beautyshop.ui.goods.SearchFragment");
        context.startActivity(intent);
    }

    public static SearchFragment newInstance(Bundle args) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void setTopButton() {
    }

    @Override
    protected void initView() {
        super.initView();
        makeToolBar();
        final RecyclerView suggestList = (RecyclerView) mHelper.getView(R.id.list_suggest);
        mSuggestAdapter = new MultiStyle.RecycleViewAdapter(getContext(), new MultiStyle.DefaultListPoxy());
        mSuggestAdapter.setDefaultHolder(SearchUI.SuggestHolder.class);
        suggestList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        suggestList.setAdapter(mSuggestAdapter);
        suggestList.addItemDecoration(new DividerItemDecoration(getContext()));
        mRefreshLayout.setEnableRefresh(false, false);
    }

    @Override
    protected void configApi(int curr_page, int page_size) {
        // Page number and size are ignored; the list always loads search history.
        Requestor.Search.history(hashCode());
    }

    private void getSuggestion(String word){
        // An empty box hides the list and empties the adapter instead of sending a request, as
        // after deleting the last character.
        if(TextUtils.isEmpty(word)){
            mHelper.setInVisible(false, R.id.list_suggest);
            MultiStyle.IProxy proxy = mSuggestAdapter.getProxy();
            proxy.clear();
            mSuggestAdapter.notifyDataSetChanged();
            return;
        }
        Requestor.Search.suggest(word, hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Search.Suggest ret) {
        // A reply arriving after the box was emptied is dropped.
        if (TextUtils.isEmpty(mHelper.getTextViewText(R.id.et_search_content))) return;
        // The list is shown only for a successful reply with at least one word; a failed or empty
        // reply hides it.
        mHelper.setInVisible(ret.success() && ret.words() != null && ret.words().size() > 0, R.id.list_suggest);
        // On failure the adapter keeps its earlier suggestions, but the list is hidden.
        if (ret.success())  {
            MultiStyle.IProxy proxy = mSuggestAdapter.getProxy();
            proxy.clear();
            if (ret.words() != null) {
                proxy.addData(ret.words());
                mSuggestAdapter.notifyDataSetChanged();
            }
        }
    }

    private void actionSearch(String word){
        // Empty input only shows a toast; otherwise the word opens the results overlay.
        if(TextUtils.isEmpty(word)){
            ToastEx.show("请输入关键字!");
        }else{
            FilterBarBlockListFragment.OpenOverLay(getContext(), word, false, 0, 0, 0, word);
        }
    }

    @Override
    protected void makeToolBar() {
        mHelper.inflateView((ViewGroup) mHelper.getView(R.id.toolBar), R.layout.widget_search_top, true);
        mHelper.configDefaultToolBar(R.id.toolBar, getActivity());
        // The keyboard search action and the search button both go through actionSearch, so both
        // reject an empty word.
        mHelper.setOnEditorSearchListener(R.id.et_search_content, (text,word)->{
            actionSearch(word);
        });
        // Each edit sends its own suggestion request.
        mHelper.setTextChangeListener(R.id.et_search_content, null, null, editable -> {
            getSuggestion(editable.toString());
        });
        mHelper.setClick(R.id.bt_search, view->{
            String word = mHelper.getTextViewText(R.id.et_search_content);
            actionSearch(word);
        });
        // The cast needs the fragment's context to be an Activity.
        mHelper.setClick(R.id.rl_back, view->((Activity) getContext()).finish());
    }
}
