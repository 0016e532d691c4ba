/*
 * Binds a TabLayout and a ViewPager found through a ViewHelper, and fills the pager with fragments
 * built from TabViewPagerModel entries. The constructor wires the views, the adapter and a page
 * listener once. setData then rebuilds the pager items and, after a short delay, picks fixed or
 * scrollable tab mode. The friend-count setters rely on initFriendCustomView having installed
 * custom tab views first.
 */
package com.bratatia.beautyshop.page.util;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratatia.base.help.ViewHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.OnPageSelectedListener;
import com.bratatia.beautyshop.model.TabViewPagerModel;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

/**
 * 管理TabLayout与ViewPager的联动
 */
public class TabViewPagerManager {

    private List<TabViewPagerModel> mTabModels;

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    /**
     * Page index kept in step by setCurrentTab and the page listener; getCurrentItem reads the
     * pager directly instead.
     */
    private int mCurrentIndex;

    private FragmentPagerItems mPageItems;

    private FragmentPagerItemAdapter mAdapter;

    private ViewHelper mHelper;

    /**
     * When true, fragments are hosted by the helper fragment's child manager instead of the
     * activity's manager.
     */
    private boolean mChildFragment = false;

    public TabViewPagerManager(ViewHelper helper, OnPageSelectedListener listener) {
        this(helper,listener,false);
    }

    public TabViewPagerManager(ViewHelper helper,OnPageSelectedListener listener,boolean type) {
        mHelper = helper;
        mChildFragment = type;
        this.init(listener);
    }

    private void init(OnPageSelectedListener listener) {

        mTabLayout = (TabLayout) mHelper.getView(R.id.tab_layout);
        mViewPager = (ViewPager) mHelper.getView(R.id.view_pager);

        // Fails fast when the helper's layout lacks either id, because every later method
        // dereferences both views.
        if(mTabLayout==null||mViewPager==null)throw new NullPointerException("TabLayout,ViewPager的Id设置不对!");

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The index is recorded before the optional listener runs, so the listener already
                // sees mCurrentIndex updated.
                mCurrentIndex = position;
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int firstVisibleItem, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPageItems = new FragmentPagerItems(mHelper.getContext());
        // The adapter is given mPageItems, the same list that initPageItems clears and refills
        // before notifying it.
        mAdapter = new FragmentPagerItemAdapter(getFragmentManager(), mPageItems);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private FragmentManager getFragmentManager(){
        // When mChildFragment is false, the helper's context must be a FragmentActivity or this
        // cast fails.
        return mChildFragment?mHelper.getFragment().getChildFragmentManager()
                :((FragmentActivity)mHelper.getContext()).getSupportFragmentManager();
    }

    /**
     * 设置数据
     */
    public void setData(List<TabViewPagerModel> models){
        mTabModels = models;
        // Items are rebuilt before the mode check is scheduled, so the check measures the new
        // tabs.
        initPageItems();
        checkScrollAble();
    }

    /**
     * 检查是不是超出屏幕可滑动!
     */
    private void checkScrollAble(){
        // Runs 200 ms later through the helper. The callback's flag chooses scrollable mode when
        // true and fixed mode otherwise, with fill gravity either way.
        mHelper.postDelay(()->
                FunctorHelper.checkTabsScrollAble(mTabLayout,true,(dynamic) ->{
                    if(dynamic){
                        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    }else{
                        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    }
                })
        ,200);
    }

    /**
     * 设置默认选择
     */
    public void setCurrentTab(int index){
        mCurrentIndex = index;
        mViewPager.setCurrentItem(mCurrentIndex);
    }

    /**
     * 设置tab是否可见
     */
    public void setTabsVisible(boolean state){
        mTabLayout.setVisibility(state?View.VISIBLE:View.GONE);
    }
    
    public void setOffscreenPageLimit(int count){
        mViewPager.setOffscreenPageLimit(count);
    }
    
    public int getCurrentItem(){
        return mViewPager.getCurrentItem();
    }

    private void initPageItems(){
        // Clearing first makes repeated setData calls replace the tabs rather than append to them;
        // a null model list throws in the loop below.
        mPageItems.clear();
        for (TabViewPagerModel model : mTabModels) {
            mPageItems.add(FragmentPagerItem.of(model.title(), model.fragment_class(), model.bundle()));
        }
        mAdapter.notifyDataSetChanged();
    }

    public void initFriendCustomView(){
        // Needs at least two tabs and models, since tabs 0 and 1 get custom views titled from
        // mTabModels; later tabs keep their default views.
        for (int i = 0;i<2;i++){
            mTabLayout.getTabAt(i).setCustomView(newTabView(i));
        }
    }
    private View newTabView(int position){
        // Inflated with the TabLayout as parent for layout params but not attached; setCustomView
        // attaches it.
        View view = LayoutInflater.from(mHelper.getContext()).inflate(R.layout.widget_custom_tab_my_friend, mTabLayout, false);
        TextView textView = (TextView) view.findViewById(R.id.custom_text);
        textView.setText(mTabModels.get(position).title());
        return view;
    }
    public void setFriendKinsNum(int num){
        // Requires initFriendCustomView to have run first, otherwise getCustomView returns null
        // here.
        TextView textView = (TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.num);
        textView.setText(String.valueOf(num));
    }

    public void setFriendSubscriberNum(int num) {
        // minus_num returns 1, so this writes into tab 0's custom view.
        TextView textView = (TextView) mTabLayout.getTabAt(1 -minus_num()).getCustomView().findViewById(R.id.num);
        textView.setText(String.valueOf(num));
    }

    public void setFriendFollowerNum(int num) {
        // With minus_num at 1, this targets tab 1.
        TextView textView = (TextView) mTabLayout.getTabAt(2 - minus_num()).getCustomView().findViewById(R.id.num);
        textView.setText(String.valueOf(num));
    }

    private int minus_num(){
        return 1;
    }
    
    public void onDestroy(){
        // After this, every method that reads a field throws NullPointerException, so the manager
        // cannot be reused.
        mHelper = null;
        mAdapter = null;
        mViewPager = null;
        mPageItems = null;
        mTabLayout = null;
        mTabModels = null;
    }

}
