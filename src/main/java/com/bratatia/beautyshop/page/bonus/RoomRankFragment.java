package com.bratatia.beautyshop.page.bonus;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.im.page.session.RoomDesc;
import com.bratatia.beautyshop.retype.BlockMeta;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class RoomRankFragment extends BlockListFragment {
    public static RoomRankFragment newInstance() {
        return new RoomRankFragment();
    }

    @Override
    protected Call configApi(int curLen, int pageSize) {
        // Paging is by offset: curLen items are already loaded, and pageSize more are requested.
        return Requestor.Bonus.otherRooms(curLen, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.RoomList protocol) {
        List<RoomDesc> other_room = protocol.other_room();
        // A missing or empty room list skips super.handle_protocol, so that response adds nothing
        // to the list.
        if (other_room != null && !other_room.isEmpty()) {
            BlockMeta special = BlockUtils.transformRankingRoomsToSpecialBlock(protocol);
            super.handle_protocol(special);
        }
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    protected String title() {
        return "群排行榜";
    }
}
