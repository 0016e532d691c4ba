package com.bratatia.beautyshop.im.page.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.im.page.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import host.AppHost;
import host.HostRunner;
import shopserver.ImApi;
import shopserver.ShopServer;

/**
 * The face-to-face group. After a location fix the member types four digits; polling
 * member_talk/find_face shows who waits with the same digits; joining makes the room of all of
 * them and opens its chat. Alone, the server refuses to make a room.
 */
@RunWith(HostRunner.class)
public class GroupCreateTest {

    @Test
    public void membersWithTheSameDigitsJoinOneRoom() throws IOException {
        AppHost host = AppHost.loggedIn("13800120041");
        int me = HostRunner.server().findMember("member_mobile", "13800120041").id;
        host.step("tap:id/tv_main_tab2");
        host.step("tap:更多");
        host.step("tap:添加朋友");
        host.step("tap:面对面建群");
        host.step("gps:31.23,121.47");
        host.step("type:id/group_id=4711");
        host.step("tap:进入该群");
        assertEquals("还没有其他人加入,请稍候", ShadowToast.getTextOfLatestToast());

        // 小美 types the same digits on her phone
        asMember(2, "act=member_talk&op=find_face&code=4711&coordinate=121.47,31.23");
        // the app polls once a second, on a real clock
        host.step("wait:15000");
        assertTrue(host.describe(), host.describe().contains("row: 小美"));
        host.step("tap:进入该群");
        assertEquals(ChatActivity.class, host.top().getClass());
        ImApi.Room room = null;
        for (ImApi.Room r : ImApi.of(HostRunner.server()).rooms().values()) {
            if (r.members.contains(me)) room = r;
        }
        assertEquals(new HashSet<>(Arrays.asList(me, 2)), room.members);
        assertTrue(host.describe(), host.describe().contains(room.name + "(2)"));
    }

    /** A request of another member's app, on its own session. */
    static String asMember(int memberId, String query) throws IOException {
        ShopServer server = HostRunner.server();
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/mobile/index.php?" + query).openConnection();
        c.setRequestProperty("Cookie", ShopServer.SESSION_COOKIE + "=" + server.openSession(memberId));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
