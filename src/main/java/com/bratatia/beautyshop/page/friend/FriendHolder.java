/*
 * Renders one friend row from a block display item, finding the member's description in the
 * adapter's block meta by the id stored as the item's show data. It fills in the avatar, nickname
 * and description and sets the follow button's selected state. A row tap goes to
 * BlockListFragment.onClickItem. A button tap sends a friend_subscribe partial click carrying a
 * UIEvent.FriendSubscribe, which FriendFragmentEx.partialClick consumes.
 */
package com.bratatia.beautyshop.page.friend;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.FriendModel;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class FriendHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem>{

    public FriendHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_friend;
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        BlockListFragment.BlockAdapter blockAdapter = (BlockListFragment.BlockAdapter)adapter;
        BlockListMeta meta = blockAdapter.getRepository().getBlockMeta();
        SpecialBlock.ContentItem contentItem = (SpecialBlock.ContentItem) item.getContentItem();
        // showData must be a decimal member id; anything else makes parseInt throw
        // NumberFormatException.
        Integer member_id = Integer.parseInt(contentItem.showData());
        FriendModel.MemberDescription description = meta.mem_desc(member_id);
        // Unboxing throws if FriendFragmentEx.configTags has not set this tag on the adapter.
        int fragmentType = (int)blockAdapter.getTag("friend_fragment_type");
        if (null == description) {
            Macro.debugMode(()->{
                ToastEx.show("FriendHolder有错误:" + member_id);
            });
            // Without a description nothing below runs, so the row keeps whatever was bound to it
            // before.
            return;
        }
        String nick_name = description.nickname();
        mHelper.setImage(R.id.iv_avater, description.avatar(), 0.5f);
        mHelper.setText(R.id.tv_niackname, nick_name);
        mHelper.setText(R.id.member_desc, description.desc());
        boolean subscribe = description.subscribed();
        mHelper.setSelect(subscribe, R.id.iv_subscribed);
        // fragmentType != 3 is passed to setInVisible, so the follow button's visibility on the
        // type 3 list differs from the other lists.
        mHelper.setInVisible(fragmentType != 3, R.id.iv_subscribed);
        mHelper.setClick(0, v -> BlockListFragment.onClickItem(listener, adapter, contentItem));
        mHelper.setClick(R.id.iv_subscribed, v -> {
            // subscribe is captured at bind time, so the event carries the state shown when the
            // row was last rendered.
            BlockListFragment.onClickNoAdapter(listener, PartialClick.create("friend_subscribe"), new UIEvent.FriendSubscribe(fragmentType, nick_name, member_id, subscribe));
        });
    }

    @Override
    public void clearView() {

    }
}
