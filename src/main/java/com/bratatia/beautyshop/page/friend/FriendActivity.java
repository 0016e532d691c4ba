/*
 * Shows the user's friend lists as two pager tabs, each a FriendFragmentEx, at /bonus/friend with
 * the NEED_LOGIN extras; the injected index chooses the opening tab. The fragments post their list
 * counts as UIEvent.Kins, Subscriber and Follower events after each load. This activity pushes
 * those counts into the tab titles through TabViewPagerManager.
 */
package com.bratatia.beautyshop.page.friend;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.model.TabViewPagerModel;
import com.bratatia.beautyshop.page.util.TabViewPagerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/bonus/friend", extras = Constrains.NEED_LOGIN)
public class FriendActivity extends BaseActivity {

    public static final int TAB_NUM = 2;

    public static void Open() {
        ARouter.getInstance()
                .build("/bonus/friend")
                .withInt("index", 0)
                .navigation();
    }

    @Autowired
    public int index;

    private TabViewPagerManager mTabManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_friend;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Injection must come before initCustomTabs, which reads index.
        ARouter.getInstance().inject(this);

        initCustomTabs();

        // Registered after the tabs exist, so the count handlers always find mTabManager set.
        register_bus();
    }

    private void initCustomTabs() {
        mTabManager = new TabViewPagerManager(mHelper, null);
        List<TabViewPagerModel> list = new ArrayList<>();
        // FriendFragmentEx.configApi maps type 1 to Requestor.Friend.subscribers and type 2 to
        // followers; type 3, kins, has no tab here.
        list.add(new TabViewPagerModel("关注", FriendFragmentEx.class, FriendFragmentEx.putArgs(1)));
        list.add(new TabViewPagerModel("粉丝", FriendFragmentEx.class, FriendFragmentEx.putArgs(2)));
        mTabManager.setData(list);
        mTabManager.initFriendCustomView();
        mTabManager.setCurrentTab(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(UIEvent.Kins event) {
        mTabManager.setFriendKinsNum(event.num);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(UIEvent.Subscriber event) {
        mTabManager.setFriendSubscriberNum(event.num);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(UIEvent.Follower event) {
        mTabManager.setFriendFollowerNum(event.num);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before init has created the manager.
        if (mTabManager != null) {
            mTabManager.onDestroy();
        }
        super.onDestroy();
    }
}
