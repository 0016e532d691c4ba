package com.bratatia.beautyshop.im.page.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratatia.beautyshop.page.order.Orders;
import com.bratatia.beautyshop.page.order.PayConfirmActivity;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import host.AppHost;
import host.HostRunner;
import shopserver.OrderApi;
import shopserver.ShopServer;

/**
 * My rooms from the bonus tab, and picking one at the order confirmation, whose shared fund
 * then pays its part of the order.
 */
@RunWith(HostRunner.class)
public class RoomsTest {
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

        // at checkout: the first room is offered, another is picked and its fund pays 5
        ShopServer.Member member = HostRunner.server().findMember("member_mobile", "13800100051");
        Orders.address(member, "13800100051");
        OrderApi.addToCart(HostRunner.server(), member, 1, 1);
        host.step("tap:购物车");
        host.step("tap:id/sel_all_cover");
        host.step("tap:id/confirm_info");
        assertEquals(PayConfirmActivity.class, host.top().getClass());
        assertEquals("美妆姐妹群", text(host, "id/tv_room_name"));
        host.step("tap:id/room_pay");
        assertEquals(RoomsActivity.class, host.top().getClass());
        host.step("tap:护肤交流群");
        assertEquals(PayConfirmActivity.class, host.top().getClass());
        assertEquals("护肤交流群", text(host, "id/tv_room_name"));
        // the room's fund pays its 5 first, and the ticked pre-deposit what is left, as the confirmation offered
        assertTrue(text(host, "id/tv_cash_price"), text(host, "id/tv_cash_price").contains("94"));
        host.step("tap:id/pay_btn");
        JsonObject order = OrderApi.list(member, "orders").get(0);
        assertEquals(12, order.get("room_id").getAsInt());
        assertEquals(94, order.get("user_pred").getAsDouble(), 0.001);
        JsonObject room = (JsonObject) ((List<?>) member.data.get("rooms")).get(1);
        assertEquals(7.0, room.get("shared_bonus").getAsDouble(), 0.001);
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }
}
