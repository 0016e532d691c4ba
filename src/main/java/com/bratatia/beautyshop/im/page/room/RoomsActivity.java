/*
 * Hosts the rooms screen at route "/im/rooms", and its route extras carry Constrains.NEED_LOGIN.
 * Open() navigates in normal mode. Open(List) navigates in select mode and serializes the given
 * rooms to JSON through RoomsWrapper, so they travel as a single string extra. In init, ARouter
 * injection fills type and rooms from the intent extras. Both are then handed to a RoomsFragment
 * placed into R.id.root, so injection must run before the fragment is built.
 */
package com.bratatia.beautyshop.im.page.room;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.beautyshop.config.Constrains;
import com.google.gson.Gson;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.im.page.session.RoomDesc;

import java.util.List;

import kotlin.jvm.JvmField;

@Route(path = "/im/rooms", extras = Constrains.NEED_LOGIN)
public class RoomsActivity extends BaseActivity {
    public static void Open() {
        ARouter.getInstance().build("/im/rooms").withString("type", TYPE_ROOMS_NORMAL).navigation();
    }

    public static void Open(List<RoomDesc> rooms) {
        ARouter.getInstance()
                .build("/im/rooms")
                .withString("type", TYPE_ROOMS_SELECT)
                .withString("rooms", RoomsWrapper.toJson(rooms))
                .navigation();
    }

    @Autowired
    @JvmField
    public String type;

    public static final String TYPE_ROOMS_NORMAL = "type_rooms_normal";
    public static final String TYPE_ROOMS_SELECT = "type_rooms_select";

    @Autowired
    @JvmField
    public String rooms;

    /**
     * Wraps the list in an object with a rooms field, so Gson writes and reads an object holding a
     * "rooms" array rather than a bare array. parseJson reads back exactly what toJson wrote.
     */
    public static class RoomsWrapper {
        private List<RoomDesc> rooms;

        /**
         * Gives Gson a no-argument constructor to use when parsing.
         */
        public RoomsWrapper() {
        }

        RoomsWrapper(List<RoomDesc> rooms) {
            this.rooms = rooms;
        }

        public List<RoomDesc> rooms() {
            return rooms;
        }

        public static String toJson(List<RoomDesc> rooms) {
            return new Gson().toJson(new RoomsWrapper(rooms));
        }

        /**
         * Package-private; RoomsFragment calls it in select mode to rebuild the list passed
         * through the intent.
         */
        static List<RoomDesc> parseJson(String json) {
            RoomsWrapper roomsWrapper = new Gson().fromJson(json, RoomsWrapper.class);
            return roomsWrapper.rooms;
        }
    }

    @Override
    protected void init(Bundle state) {
        ARouter.getInstance().inject(this);
        // type and rooms are only filled once the inject call above has run, so these two lines
        // must keep this order.
        RoomsFragment fragment = RoomsFragment.newInstance(type, rooms);
        // Marks the fragment as user-visible before the transaction attaches it.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_wraper;
    }
}
