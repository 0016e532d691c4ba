/*
 * Builds a discovery screen with a search bar and two tabbed pages, brand and category, shown in a
 * ViewPager under a SmartTabLayout strip. All setup happens in initView, and init is left empty.
 */
package com.bratatia.beautyshop.ui.goods;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.ui.base.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class DiscoveryFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_new;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        ViewPager viewPager = (ViewPager) mHelper.getView(R.id.vp_pager);
        // A tap on the search bar opens the search screen through SearchFragment.Open.
        mHelper.getView(R.id.rl_search_bar).setOnClickListener((View v) -> {
            SearchFragment.Open(getContext());
        });

        FragmentPagerItems pages = new FragmentPagerItems(getContext());
        pages.add(FragmentPagerItem.of(getString(R.string.list_tab_brand), BrandFragment.class));
        pages.add(FragmentPagerItem.of(getString(R.string.list_tab_classify), CategoryFragment.class));
        // The child fragment manager ties the two page fragments to this fragment's lifecycle,
        // because they are nested inside it.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        SmartTabLayout viewPagerTab = (SmartTabLayout) mHelper.getView(R.id.st_tab);
        // The adapter has to be set before setViewPager, which builds one tab for each page from
        // the adapter's titles.
        viewPagerTab.setViewPager(viewPager);
    }
}
