package com.bratatia.beautyshop.im.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.bratatia.beautyshop.im.IMConnector;
import com.bratatia.beautyshop.im.other.TimeoutTimer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import host.AppHost;
import host.HostRunner;
import shopserver.ImApi;
import shopserver.ShopServer;

/**
 * The chat sends over the IM socket (text, emoji, a picture, a voice, goods), the server acks
 * each message by its seq, a message of another member arrives live, also after the socket was
 * dropped, the history comes back from member_talk/msgs page by page, and a message the server
 * never acks is marked failed after 30 s.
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
    public void aPictureAVoiceAndGoodsReachTheOtherMember() throws IOException {
        AppHost host = AppHost.loggedIn("13800120004");
        int me = HostRunner.server().findMember("member_mobile", "13800120004").id;
        for (String step : new String[] {"tap:id/tv_main_tab2", "tap:更多", "tap:发起群聊", "tap:小美>id/cb_select", "tap:确定",
                "tap:id/ivMore", "tap:相册", "pick:{server}/data/upload/picture.png", "back",
                "tap:id/ivAudio", "hold:id/btnAudio=300", "hold:id/btnAudio=2000",
                "tap:id/ivMore", "tap:商品", "tap:玻尿酸补水面膜 10片装", "tap:id/btn_confirm"}) {
            host.step(step);
        }
        List<ImApi.Msg> sent = new java.util.ArrayList<>();
        for (ImApi.Msg m : im().messages()) if (m.from == me) sent.add(m);
        // the voice held under a second is not sent
        assertEquals(3, sent.size());
        assertEquals("image audio goods", sent.get(0).type + " " + sent.get(1).type + " " + sent.get(2).type);
        for (ImApi.Msg m : sent) assertEquals(me + ">2", m.from + ">" + m.to);
        // the picture and the recording are on the server's storage, where the other member fetches them
        for (int i = 0; i < 2; i++) {
            String url = new com.google.gson.Gson().fromJson(sent.get(i).content, JsonObject.class).get("url").getAsString();
            assertTrue(url, fetch(url).length > 0);
        }
        assertTrue(sent.get(1).content, sent.get(1).content.contains("\"duration\":2"));
        assertTrue(sent.get(2).content, sent.get(2).content.contains("玻尿酸补水面膜 10片装"));
        String chat = host.describe();
        // the picture, the voice and the goods between the loader row and the foot
        assertTrue(chat, chat.contains("list id/list: 5 rows") && chat.contains("玻尿酸补水面膜 10片装"));
        assertNull(chat, host.find("id/iv_fail_resend"));
    }

    @Test
    public void theSocketReconnectsWhenTheServerDropsItAndWhenTheNetworkComesBack() {
        AppHost host = AppHost.loggedIn("13800120005");
        int me = HostRunner.server().findMember("member_mobile", "13800120005").id;
        im().message(2, frame("chatwo", me, "第一条"));
        host.step("tap:id/tv_main_tab2");
        host.step("tap:小美");
        // dropped by the server, the app connects again at once
        im().drop(me);
        host.step("wait:1000");
        im().message(2, frame("chatwo", me, "第二条"));
        host.step("wait:1000");
        assertTrue(host.describe(), host.describe().contains("row: 第二条"));
        // dropped while the phone is offline, it waits for the network
        host.step("net:off");
        im().drop(me);
        host.step("wait:20000");
        im().message(2, frame("chatwo", me, "第三条"));
        host.step("wait:1000");
        assertFalse(host.describe(), host.describe().contains("row: 第三条"));
        host.step("net:on");
        im().message(2, frame("chatwo", me, "第四条"));
        host.step("wait:1000");
        assertTrue(host.describe(), host.describe().contains("row: 第四条"));
    }

    @Test
    public void aMessageTheServerNeverAcksFailsAfterThirtySeconds() throws Exception {
        AppHost host = AppHost.loggedIn("13800120002");
        timeoutsOnThePhonesClock();
        int me = HostRunner.server().findMember("member_mobile", "13800120002").id;
        // 小美 makes a room with this member; it shows in the IM tab through the socket
        String reply = asMember(2, "act=member_talk&op=create_room&invitees=" + me);
        int room = new com.google.gson.Gson().fromJson(reply, JsonObject.class)
                .getAsJsonObject("datas").get("room_id").getAsInt();
        host.step("tap:id/tv_main_tab2");
        String tab = host.describe();
        host.step("tap:小美、13800120002");
        assertEquals(tab, ChatActivity.class, host.top().getClass());
        host.step("tap:id/ivMore");
        host.step("tap:id/rlStep");
        assertTrue(host.describe(), host.describe().contains("捐步数给小美、13800120002") && host.describe().contains("群成员:2人"));
        host.step("back");

        // 小美 takes the member out again; what it sends then reaches no one
        im().rooms().get(room).members.remove(me);
        host.step("type:id/etInput=还在吗");
        host.step("tap:id/btnSend");
        assertNull(host.find("id/iv_fail_resend"));
        host.step("wait:28000");
        assertNull(host.find("id/iv_fail_resend"));
        host.step("wait:1500");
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
        // dragged up to the top, the older ones come; once more, there are none left
        host.step("scroll:id/list=0");
        chat = host.describe();
        assertTrue(chat, chat.contains("list id/list: 26 rows") && chat.contains("row: 消息1"));
        host.step("scroll:id/list");
        host.step("scroll:id/list=0");
        host.step("scroll:id/list=0");
        assertTrue(host.describe(), host.describe().contains("没有更多数据了"));
    }

    /**
     * The app's send timeouts run on a java.util.Timer, which waits in real time; here the same
     * tasks wait on the main looper, whose clock the host moves on.
     */
    private static void timeoutsOnThePhonesClock() throws ReflectiveOperationException {
        Field connector = IMConnector.class.getDeclaredField("timer");
        connector.setAccessible(true);
        Field timer = TimeoutTimer.class.getDeclaredField("timer");
        timer.setAccessible(true);
        timer.set(connector.get(null), new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay) {
                new Handler(Looper.getMainLooper()).postDelayed(task, delay);
            }
        });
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

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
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
