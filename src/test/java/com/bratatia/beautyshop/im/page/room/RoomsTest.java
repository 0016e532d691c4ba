package com.bratatia.beautyshop.im.page.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.im.event.OnRoomSelEvent;
import com.bratatia.beautyshop.im.page.session.RoomDesc;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.other.WebActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;
import host.HostRunner;

/**
 * J59 my rooms from the bonus tab, and picking one for the order (the confirmation page's part is
 * the order's: here the rooms screen is opened as it opens it).
 */
@RunWith(HostRunner.class)
public class RoomsTest {
    public final List<OnRoomSelEvent> picked = new ArrayList<>();

    @Subscribe
    public void onPicked(OnRoomSelEvent event) {
        picked.add(event);
    }

    @Test
    public void myRoomsAreListedAndOneIsPickedForTheOrder() {
        AppHost host = AppHost.loggedIn("13800100051");
        host.step("tap:红包");
        host.step("tap:我的群 全部");
        assertEquals(RoomsActivity.class, host.top().getClass());
        String rooms = host.describe();
        assertTrue(rooms, rooms.contains("美妆姐妹群 | ¥36.5") && rooms.contains("护肤交流群 | ¥12"));
        host.step("tap:护肤交流群");
        assertEquals(WebActivity.class, host.top().getClass());
        host.step("back");
        host.step("back");

        EventBusUtil.register(this);
        RoomsActivity.Open(Arrays.asList(new RoomDesc(11, "美妆姐妹群", "", 36.5, 1, 2, 52000),
                new RoomDesc(12, "护肤交流群", "", 12.0, 0, 4, 18000)));
        host.settle(1000);
        host.step("tap:护肤交流群");
        EventBusUtil.unregister(this);
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(1, picked.size());
    }
}
