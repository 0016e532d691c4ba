/*
 * Lists one kind of friend, chosen by the friend_type argument, and toggles following for a member
 * whose button is tapped. Type 1 maps to subscribers, 2 to followers and 3 to kins, both for the
 * request and for the count event. Each load result becomes a special block for the base list, and
 * its count is posted for the tab title. A follow tap arrives through partialClick, asks for
 * confirmation only before an unfollow, and sends one request held in mCallBtnSub; on success the
 * matching row's flag is flipped in place.
 */
package com.bratatia.beautyshop.page.friend;

import android.os.Bundle;
import android.text.TextUtils;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.FriendModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class FriendFragmentEx extends BlockListFragment {

    private Call mCallBtnSub;
    private int mFragmentType;
    /**
     * Builds the arguments that parseBundleData reads back; both must use the same key.
     */
    public static Bundle putArgs(int fragmentType) {
        Bundle bundle = new Bundle();
        bundle.putInt("friend_type", fragmentType);
        return bundle;
    }

    @Override
    protected void parseBundleData(Bundle bundle) {
        mFragmentType = bundle.getInt("friend_type");
    }

    @Override
    protected void configTags() {
        // Stores the type on the adapter so FriendHolder can read it back to set the follow
        // button's visibility and put it into its click event.
        getAdapter().setTag("friend_fragment_type", mFragmentType);
    }

    @Override
    protected Call<String> configApi(int page, int step) {
        switch (mFragmentType) {
            case 3:
                return Requestor.Friend.kins(page, step);
            case 2:
                return Requestor.Friend.followers(page, step);
            case 1:
                return  Requestor.Friend.subscribers(page, step);
        }
        return null;
    }

    @Override
    protected void partialClick(String tag, Object... extras) {
        super.partialClick(tag, extras);
        if (TextUtils.equals(tag, "friend_subscribe")) {
            // Expects a UIEvent.FriendSubscribe at extras[1]; any other object there makes the
            // cast throw ClassCastException.
            UIEvent.FriendSubscribe event = (UIEvent.FriendSubscribe)extras[1];
            subscribe(event);
        }
    }

    private int mMemberId;
    private boolean mSubscribe;
    public void subscribe(UIEvent.FriendSubscribe msg) {
        if (mCallBtnSub != null) {
            return;
        }
        mMemberId = msg.member_id();
        mSubscribe = msg.subscribe();
        // only the fragment whose type matches the event handles it
        if (msg.fragment_type() != mFragmentType) {
            return;
        }
        // msg.subscribe() is the current state: true means the member is already followed, so the
        // dialog confirms before onSubscribed sends unsubscribe.
        if (mSubscribe) {
            FunctorHelper.createDialog(
                getContext(),
                msg.nick_name(),
                "取消关注该好友?",
                (dialog, which) -> {
                    // The guard and fields are checked and copied again here because another tap
                    // may have changed them while the dialog was open.
                    if (mCallBtnSub != null) {
                        return;
                    }
                    mMemberId = msg.member_id();
                    mSubscribe = msg.subscribe();
                    onSubscribed();
                },
                (dialog, which) -> {}
            );
        } else {
            onSubscribed();
        }
    }

    private void onSubscribed() {
        if (mCallBtnSub != null) {
            return;
        }
        // Example: with mSubscribe true and mMemberId 42 this sends unsubscribe(42); with false it
        // sends subscribe(42).
        if (mSubscribe) {
            mCallBtnSub = Requestor.Friend.unsubscribe(mMemberId);
        } else {
            mCallBtnSub = Requestor.Friend.subscribe(mMemberId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Friend.Kins model) {
        setData(model);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Friend.Subscriber model) {
        setData(model);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Friend.Follower model) {
        setData(model);
    }

    private void setData(RetTypes.Friend.FriendBaseModel model) {
        // Only results for this fragment's own list call are used, because every tab instance
        // receives the same bus events.
        if (!model.needHandle(mCall)) {
            return;
        }
        super.handle_protocol(BlockUtils.transFromFriendMetaToSpecialBlock(model));
        // The count is posted after the list update so FriendActivity can refresh the matching tab
        // title.
        refreshTabTitleNum(model.count());
    }

    private void refreshTabTitleNum(int num) {
        switch (mFragmentType) {
            case 3:
                post_event(new UIEvent.Kins(num));
                break;
            case 2:
                post_event(new UIEvent.Follower(num));
                break;
            case 1:
                post_event(new UIEvent.Subscriber(num));
                break;
        }
    }

    private void editItem() {
        // Returns early when the member's row is not in the loaded list.
        int index = findPosByEditMemberId();
        if (-1 == index) {
            return;
        }
        FriendModel.MemberDescription description = getRepository().getBlockMeta().mem_desc(mMemberId);
        if (null == description) {
            Macro.debugMode(()->{
                ToastEx.show("FriendFragmentEx中没有找到description:" + mMemberId);
            });
            return;
        }
        // The new state is the inverse of the mSubscribe value captured before the request; only
        // that row is then redrawn.
        description.setSubscribed(!mSubscribe);
        getAdapter().notifyItemChanged(index);
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    private int findPosByEditMemberId() {
        // Returns the first row whose show type is friend and whose show data equals mMemberId as
        // a string, or -1 when there is none; for example, member 42 matches showData "42".
        List list = getRepository().getDataSource();

        if (list == null || list.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            SpecialBlock.DisplayItem item = (SpecialBlock.DisplayItem) list.get(i);
            SpecialBlock.ContentItem contentItem = (SpecialBlock.ContentItem) item.getContentItem();
            if (needEditFriendHolder(contentItem.showType(), contentItem.showData())) {
                return i;
            }
        }

        return -1;
    }

    // 判断是否是需要编辑的Holder
    private boolean needEditFriendHolder(String showType, String showData) {
        return TextUtils.equals(showType, "friend") && TextUtils.equals(String.valueOf(mMemberId), showData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty ret) {
        if (!ret.needHandle(mCallBtnSub)) {
            return;
        }
        editItem();
        mCallBtnSub = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error err) {
        // The base handler runs for every error before checking whether the error belongs to the
        // follow request.
        super.handle_error(err);
        if (err.needHandle(mCallBtnSub)) {
            ToastEx.show(err.getErrorMsg());
            mCallBtnSub = null;
        }
    }

}
