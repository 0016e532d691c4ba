/*
 * Hosts search, brand and efficacy tabs backed by SearchFragment, BrandFragment and
 * CategoryFragment, with a back button that defers to the host activity. Open launches it inside
 * ActionsActivity, and all views are set up in init rather than in initView.
 */
package com.bratatia.beautyshop.page.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.TabViewPagerModel;
import com.bratatia.beautyshop.page.other.ActionsActivity;
import com.bratatia.beautyshop.page.search.SearchFragment;
import com.bratatia.beautyshop.page.util.TabViewPagerManager;

import java.util.ArrayList;
import java.util.List;

public class SearchTabsFragment extends BaseFragment {
    private TabViewPagerManager mTabManager;

    public static void Open(Context context) {
        Intent intent = new Intent(context, ActionsActivity.class);
        // The ActionName extra is this class's fully qualified name written as a literal string,
        // so it does not follow a rename or move of the class.
        intent.putExtra("ActionName", "com.bratatia.beautyshop.page.discovery.SearchTabsFragment");
        context.startActivity(intent);
    }

    public static SearchTabsFragment newInstance(Bundle args) {
        SearchTabsFragment fragment = new SearchTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_tabs;
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Back is passed to the activity's onBackPressed, so closing this screen follows whatever
        // the host activity does on back.
        mHelper.setClick(R.id.iv_back, view -> getActivity().onBackPressed());
        mTabManager = new TabViewPagerManager(mHelper, null);
        List<TabViewPagerModel> models = new ArrayList<>();
        models.add(new TabViewPagerModel("搜索", SearchFragment.class));
        models.add(new TabViewPagerModel("品牌", BrandFragment.class));
        models.add(new TabViewPagerModel("功效", CategoryFragment.class));
        mTabManager.setData(models);
        setDataLoaded(true);
    }

    @Override
    public void onDestroy() {
        // mTabManager is created in init, so it may still be null here.
        if (mTabManager != null) {
            mTabManager.onDestroy();
        }
        super.onDestroy();
    }
}
