/*
 * Hosts two pages, the subscribed list and the follower list, under a tab strip whose tabs are
 * custom views with a title and a count field. The activity listens on the event bus for the
 * subscriber and follower results that the child fragments also receive. It writes each result's
 * count into the tab at index 0 or 1. Bus registration lasts from onCreate to onDestroy.
 */
package com.bratatia.beautyshop.ui.friend;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleAppCompatActivity;
import com.bratatia.utils.ToastEx;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendActivity extends LifeCycleAppCompatActivity {

    private SmartTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        register_bus();
        initView();
    }

    private void initView() {
        mTabLayout = (SmartTabLayout)findViewById(R.id.smartTabLayout);
        assert mTabLayout != null;

        // Position 0 gets the following title and every other position gets the fans title,
        // matching the page order added below.
        mTabLayout.setCustomTabView((container, position, adapter) -> {
            View tab = LayoutInflater.from(FriendActivity.this).inflate(R.layout.widget_custom_tab_my_friend, container, false);
            TextView title = (TextView) tab.findViewById(R.id.custom_text);
            if(0 == position) {
                title.setText("关注");
            } else {
                title.setText("粉丝");
            }
            return tab;
        });

        ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Page order fixes the tab indices the count handlers write to: SubscriberFragment at 0,
        // FollowerFragment at 1.
        pages.add(FragmentPagerItem.of(getString(R.string.btn_friend_fouse), SubscriberFragment.class));
        pages.add(FragmentPagerItem.of(getString(R.string.btn_friend_fans), FollowerFragment.class));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        assert viewPager != null;
        viewPager.setAdapter(adapter);
        mTabLayout.setViewPager(viewPager);
    }


    // 发送SUBSCRIBE协议返回事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Friend.Subscriber ret) {
        // On success the count goes into tab 0. Concatenating with an empty string passes text, so
        // a numeric count is not taken as a string resource id.
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            ((TextView)mTabLayout.getTabAt(0).findViewById(R.id.num)).setText("" + ret.count());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Friend.Follower ret) {
        // Same as the subscriber handler, but for the follower tab at index 1.
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            ((TextView)mTabLayout.getTabAt(1).findViewById(R.id.num)).setText("" + ret.count());
        }
    }

    @Override
    protected void onDestroy() {
        unregister_bus();
        super.onDestroy();
    }
}
