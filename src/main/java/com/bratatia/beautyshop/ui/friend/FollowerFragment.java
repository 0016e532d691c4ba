/*
 * Shows the paged list of followers. The scroll adapter asks for each page through
 * Requestor.Friend.followers. The matching result arrives over the event bus in handle_protocol,
 * which joins each follower with its member description and hands the rows back with whether more
 * pages exist. A successful subscribe or unsubscribe result triggers a full refresh, so row icons
 * catch up after a tap. Bus registration lasts from onCreateView to onDestroyView.
 */
package com.bratatia.beautyshop.ui.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.model.FriendModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.beautyshop.ui.base.ListScrollAdapter;
import com.bratatia.utils.ToastEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowerFragment extends LifeCycleFragment {
    /**
     * Created in initView, so it is null until onCreateView has run, and onResume depends on that
     * order.
     */
    ListScrollAdapter<FriendModel.FriendItemInfo, FriendFansAdapter> mScrollAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_friend_fans, null);
        register_bus();
        // initView looks the list view up inside mRootView, so the inflate above must come first.
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mScrollAdapter.onResume();
    }

    @Override
    public void onDestroyView() {
        unregister_bus();
        super.onDestroyView();
    }

    private void initView() {
        ListView listView = (ListView) mRootView.findViewById(R.id.lv_friend_fans);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_footer, null);

        // One list instance is given to both the row adapter and the scroll adapter, and the row
        // adapter reads its rows from it.
        List<FriendModel.FriendItemInfo> data = new ArrayList<>();
        FriendFansAdapter mAdapter = new FriendFansAdapter(getActivity(), data);
        // The loader lambda sends this fragment's hashCode along with each page and page size
        // requested.
        mScrollAdapter = new ListScrollAdapter<FriendModel.FriendItemInfo,FriendFansAdapter>(
            listView, footerView,
            mAdapter, data, null,
            (int page, int page_size) -> { Requestor.Friend.followers(page, page_size, hashCode()); },
            null
        );
    }

    // 发送FoLower协议返回事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Friend.Follower ret) {
        // FriendActivity also receives this same event and uses it only for the tab count.
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            // Descriptions are indexed by member id, and a repeated id keeps the last description
            // seen.
            HashMap<Integer, FriendModel.MemberDescription> mInfos = new HashMap<>();
            for (FriendModel.MemberDescription des : ret.mem_desc()) {
                mInfos.put(des.member_id(), des);
            }

            List<FriendModel.FriendItemInfo> follers = new ArrayList<>();
            for (FriendModel.FollowerInfo info : ret.followers()) {
                FriendModel.FriendItemInfo item = new FriendModel.FriendItemInfo();
                item.setExt(info.member_id(), info.fans_count(), info.subscribed());
                int member_id = info.member_id();
                FriendModel.MemberDescription des = mInfos.get(member_id);
                // Followers without a description are dropped: descriptions for ids 5 and 7 with
                // followers 5, 7 and 9 give two rows.
                if (des != null) {
                    item.setBase(des.nickname(), des.avatar(), des.is_man());
                    follers.add(item);
                }
            }

            mScrollAdapter.add(follers, ret.mobile_page().has_more());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            if (ProtocolType.MEMBER_UNSUBSCRIBE == ret.protocol_type() || ProtocolType.MEMBER_SUBSCRIBE == ret.protocol_type()) {
                //关注,取消关注后 刷新一次列表数据
                mScrollAdapter.refresh();
            }
        }
    }

}
