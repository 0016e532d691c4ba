package com.bratatia.beautyshop.im.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import host.AppHost;
import host.HostRunner;
import shopserver.ImApi;
import shopserver.ShopServer;

/**
 * J65: the chat sends over the IM socket, the server acks each message by its seq, a message of
 * another member arrives live, the history comes back from member_talk/msgs, and a message the
 * server never acks is marked failed after 30 s.
 */
@RunWith(HostRunner.class)
public class ChatTest {

    @Test
    public void textAndEmojiAreAckedAndAnotherMembersMessageArrivesLive() {
        AppHost host = AppHost.loggedIn("13800120001");
        int me = HostRunner.server().findMember("member_mobile", "13800120001").id;
        host.step("tap:id/tv_main_tab2");
        host.step("tap:更多");
        host.step("tap:发起群聊");
        host.step("tap:小美>id/cb_select");
        host.step("tap:确定");
        assertEquals(ChatActivity.class, host.top().getClass());
        host.step("type:id/etInput=你好");
        host.step("tap:id/btnSend");
        host.step("tap:id/ivEmo");
        host.step("tap:😀");
        host.step("tap:id/btnSend");
        host.step("back");

        List<ImApi.Msg> sent = im().messages();
        ImApi.Msg last = sent.get(sent.size() - 1);
        assertEquals("😀", last.content);
        assertEquals(2, last.to);
        assertEquals(me, last.from);
        assertNull("acked, so not failed", host.find("id/iv_fail_resend"));

        im().message(2, frame("chatwo", me, "在吗"));
        host.step("wait:1000");
        assertTrue(host.describe(), host.describe().contains("row: 在吗"));

        host.step("back");
        assertTrue(host.describe(), host.describe().contains("row: 在吗 | 小美"));
        host.step("tap:小美");
        String history = host.describe();
        assertTrue(history, history.contains("row: 你好") && history.contains("row: 😀") && history.contains("row: 在吗"));
    }

    @Test
    public void aMessageTheServerNeverAcksFailsAfterThirtySeconds() throws IOException {
        AppHost host = AppHost.loggedIn("13800120002");
        int me = HostRunner.server().findMember("member_mobile", "13800120002").id;
        // 小美 makes a room with this member; it shows in the IM tab through the socket
        String reply = asMember(2, "act=member_talk&op=create_room&invitees=" + me);
        int room = new com.google.gson.Gson().fromJson(reply, JsonObject.class)
                .getAsJsonObject("datas").get("room_id").getAsInt();
        host.step("tap:id/tv_main_tab2");
        String tab = host.describe();
        host.step("tap:小美、13800120002");
        assertEquals(tab, ChatActivity.class, host.top().getClass());

        // 小美 takes the member out again; what it sends then reaches no one
        im().rooms().get(room).members.remove(me);
        host.step("type:id/etInput=还在吗");
        host.step("tap:id/btnSend");
        assertNull(host.find("id/iv_fail_resend"));
        // the app's timeout runs on a java.util.Timer, in real time
        sleep(30_500);
        host.step("wait:500");
        assertNotNull(host.find("id/iv_fail_resend"));
    }

    @Test
    public void goodsAndRedEnvelopesOfAnotherMemberShowAndTheHistoryComesTwentyAtATime() {
        AppHost host = AppHost.loggedIn("13800120003");
        int me = HostRunner.server().findMember("member_mobile", "13800120003").id;
        for (int i = 1; i <= 22; i++) im().message(2, frame("chatwo", me, "消息" + i));
        JsonObject goods = frame("chatwo", me, "{\"image\":\"\",\"title\":\"玻尿酸面膜\",\"goods_id\":1,\"price\":59.0}");
        goods.addProperty("type", "goods");
        im().message(2, goods);
        JsonObject bonus = frame("chatwo", me, "{\"url\":\"\",\"title\":\"恭喜发财\"}");
        bonus.addProperty("type", "bonus");
        im().message(2, bonus);

        host.step("tap:id/tv_main_tab2");
        assertTrue(host.describe(), host.describe().contains("row: 24 | 小美"));
        host.step("tap:小美");
        String chat = host.describe();
        // the newest twenty between the loader row and the foot; the two oldest wait for the next page
        assertTrue(chat, chat.contains("list id/list: 22 rows") && chat.contains("玻尿酸面膜") && chat.contains("恭喜发财"));
        assertFalse(chat, chat.contains("没有更多数据了"));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ImApi im() {
        return ImApi.of(HostRunner.server());
    }

    private static JsonObject frame(String act, int to, String text) {
        JsonObject frame = new JsonObject();
        frame.addProperty("act", act);
        frame.addProperty("op", "message");
        frame.addProperty("type", "text");
        frame.addProperty("content", text);
        frame.addProperty("seq", java.util.UUID.randomUUID().toString());
        frame.addProperty(act.equals("room") ? "room" : "to", to);
        return frame;
    }

    /** A request of another member's app, on its own session. */
    private static String asMember(int memberId, String query) throws IOException {
        ShopServer server = HostRunner.server();
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/mobile/index.php?" + query).openConnection();
        c.setRequestProperty("Cookie", ShopServer.SESSION_COOKIE + "=" + server.openSession(memberId));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
