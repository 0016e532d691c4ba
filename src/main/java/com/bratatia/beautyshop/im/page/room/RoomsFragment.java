/*
 * Lists group rooms in one of two modes, taken from the "type" argument. In normal mode the list
 * is paged from Requestor.im.mineRooms. The RoomList response arrives through an EventBus
 * subscription that converts it to blocks, and tapping a room opens its chat info page. In select
 * mode the rooms arrive as JSON in the "rooms" argument and are parsed and shown locally with no
 * request. Tapping one posts an OnRoomSelEvent and finishes the hosting activity. mType is set in
 * parseBundleData, and init, title, configApi and partialClick all branch on it.
 */
package com.bratatia.beautyshop.im.page.room;

import android.os.Bundle;
import android.text.TextUtils;

import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.im.event.OnRoomSelEvent;
import com.bratatia.beautyshop.im.page.session.RoomDesc;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class RoomsFragment extends BlockListFragment {
    /**
     * An empty or null rooms string is left out of the bundle, so in normal mode
     * getString("rooms") later returns null.
     */
    public static RoomsFragment newInstance(String type, String rooms) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        if (!TextUtils.isEmpty(rooms)) {
            bundle.putString("rooms", rooms);
        }

        RoomsFragment fragment = new RoomsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mType;

    @Override
    protected void parseBundleData(Bundle args) {
        super.parseBundleData(args);
        mType = args.getString("type");
    }

    @Override
    protected void init(Bundle data) {
        // A String switch throws NullPointerException when mType is null. Any value other than the
        // two constants matches no case, so super.init never runs.
        switch (mType) {
            case RoomsActivity.TYPE_ROOMS_SELECT: {
                Bundle bundle = getArguments();
                if (bundle == null) return;
                String rooms = bundle.getString("rooms");
                super.init(data);

                // Rebuilds the list that RoomsActivity.Open(List) serialized and converts it to
                // blocks with null page info for local display, after super.init has run.
                List<RoomDesc> desc = RoomsActivity.RoomsWrapper.parseJson(rooms);
                handleLocalData(BlockUtils.transFormRoomsToSpecialBlock(desc, null));
            }
            break;
            case RoomsActivity.TYPE_ROOMS_NORMAL:
                super.init(data);
                break;
        }
    }

    @Override
    protected String title() {
        // Unknown types fall back to the same title as normal mode.
        switch (mType) {
            case RoomsActivity.TYPE_ROOMS_SELECT:
                return "选择共享基金群";
            case RoomsActivity.TYPE_ROOMS_NORMAL:
                return "我的群共享基金";
        }

        return "我的群共享基金";
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    protected Call configApi(int pageIndex, int pageSize) {
        // In select mode, refreshComplete(null) ends the load and null is returned, so no network
        // call is made. Unknown types are treated like normal mode.
        switch (mType) {
            case RoomsActivity.TYPE_ROOMS_SELECT:
                // rooms are passed in locally, nothing to request
                refreshComplete(null);
                return null;
            case RoomsActivity.TYPE_ROOMS_NORMAL:
                return Requestor.im.mineRooms(pageIndex, pageSize);
        }

        return Requestor.im.mineRooms(pageIndex, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.RoomList roomList) {
        List<RoomDesc> rooms = roomList.mine_room();
        if (rooms == null || rooms.isEmpty()) return;
        super.handle_protocol(BlockUtils.transFormRoomsToSpecialBlock(roomList.mine_room(), roomList.mobile_page()), false);
    }

    @Override
    protected void partialClick(String type, Object... args) {
        // The base handler runs first for every click type.
        super.partialClick(type, args);
        switch (type) {
            case "room_click": {
                // For "room_click", args[1] must be an Integer id and args[2] a String name.
                // args[0] is not read here, and any other argument types throw ClassCastException.
                int id = (int) args[1];
                String name = (String) args[2];

                switch (this.mType) {
                    case RoomsActivity.TYPE_ROOMS_NORMAL:
                        WebActivity.Open(name, Macro.URL_CHAT_INFO("room", id));
                        break;
                    case RoomsActivity.TYPE_ROOMS_SELECT:
                        EventBusUtil.post(new OnRoomSelEvent(id, name));
                        // requireNonNull throws if the fragment is no longer attached to an
                        // activity.
                        Objects.requireNonNull(getActivity()).finish();
                        break;
                }

                break;
            }
        }
    }
}
