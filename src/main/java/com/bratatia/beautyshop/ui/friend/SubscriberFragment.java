/*
 * Shows a paged list of subscribers through ListScrollAdapter, which calls the given loader lambda
 * with a page number and size. The lambda sends Requestor.Friend.subscribers. Replies come back as
 * Subscriber events: member descriptions are indexed by member_id, joined to each subscriber
 * record, and passed on with the has_more flag. Successful subscribe and unsubscribe results,
 * which arrive as RetEmpty events, refresh the whole list.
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

public class SubscriberFragment extends LifeCycleFragment {

    /**
     * Holds the paging state and is built around the same data list that FriendFousedAdapter
     * receives.
     */
    ListScrollAdapter<FriendModel.FriendItemInfo, FriendFousedAdapter> mScrollAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // mRootView must be set before initView, because initView looks up the list inside it.
        mRootView = inflater.inflate(R.layout.fragment_friend_foused, null);
        register_bus();
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume on to the scroll adapter, which is created in onCreateView.
        mScrollAdapter.onResume();
    }

    @Override
    public void onDestroyView() {
        unregister_bus();
        super.onDestroyView();
    }

    private void initView() {
        ListView lsFoused = (ListView) mRootView.findViewById(R.id.lv_friend_foused);
        View mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_footer, null);

        // The same list object goes to both constructors, FriendFousedAdapter and
        // ListScrollAdapter.
        List<FriendModel.FriendItemInfo> data = new ArrayList<>();
        FriendFousedAdapter mAdapter = new FriendFousedAdapter(getActivity(), data);

        mScrollAdapter = new ListScrollAdapter<>(
                lsFoused, mFooterView, mAdapter, data, null,
                (current_page, page_size) -> {
                    Requestor.Friend.subscribers(current_page, page_size, this.hashCode());
                }, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Friend.Subscriber ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            HashMap<Integer, FriendModel.MemberDescription> mInfos = new HashMap<>();
            // If member_id values repeat, the last description stored for that id is the one used.
            for (FriendModel.MemberDescription des : ret.mem_desc()) {
                mInfos.put(des.member_id(), des);
            }
            List<FriendModel.FriendItemInfo> scriber = new ArrayList<>();
            for (FriendModel.SubscriberInfo info : ret.subscribers()) {
                FriendModel.FriendItemInfo item = new FriendModel.FriendItemInfo();
                item.setExt(info.member_id(), info.fans_count(), info.subscribed());
                int member_id = info.member_id();
                FriendModel.MemberDescription des = mInfos.get(member_id);
                // Subscribers without a matching description are left out, so 10 subscribers with
                // 8 matching descriptions add only 8 rows.
                if (des != null) {
                    item.setBase(des.nickname(), des.avatar(), des.is_man());
                    scriber.add(item);
                }
            }
            // has_more is passed along so the scroll adapter can tell whether to ask for more
            // pages.
            mScrollAdapter.add(scriber, ret.mobile_page().has_more());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty ret) {
        // A failed RetEmpty of any protocol type shows a toast; successful ones other than
        // subscribe and unsubscribe are ignored.
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else if (ProtocolType.MEMBER_UNSUBSCRIBE == ret.protocol_type() || ProtocolType.MEMBER_SUBSCRIBE == ret.protocol_type() ) {
            mScrollAdapter.refresh();
        }
    }

}
