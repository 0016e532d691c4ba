package com.bratatia.beautyshop.im.page.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.im.page.chat.ChatActivity;
import com.bratatia.beautyshop.page.other.AboutActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppHost;
import host.HostRunner;
import shopserver.ImApi;

/**
 * The IM tab lists the talks of member_talk/talks with their unread counts; reading, marking
 * unread, sticking and deleting a talk; a push talk opens its schema. (The network banner:
 * NetWorkStateTest.)
 */
@RunWith(HostRunner.class)
public class SessionTest {

    @Test
    public void unreadTalksAreCountedReadMarkedUnreadStuckAndDeleted() {
        AppHost host = AppHost.loggedIn("13800120011");
        int me = HostRunner.server().findMember("member_mobile", "13800120011").id;
        say(2, me, "第一条");
        say(2, me, "第二条");
        say(3, me, "Hi");
        host.step("tap:id/tv_main_tab2");
        String tab = host.describe();
        assertTrue(tab, tab.contains("row: 2 | 第二条 | 小美") && tab.contains("row: 1 | Hi | Lily"));
        // the badge, hidden at 0 when main opened, shows the unread count
        assertTrue(tab, tab.contains("id/tv_session_number_icon: 3"));

        host.step("tap:第二条");
        assertEquals(ChatActivity.class, host.top().getClass());
        host.step("back");
        assertTrue(host.describe(), host.describe().contains("row: 第二条 | 小美"));

        host.step("press:第二条");
        host.step("tap:标记未读");
        host.step("press:第二条");
        assertNotNull("the read mark turned round", host.find("标记已读"));
        host.step("tap:置顶聊天");
        assertTrue(host.describe(), host.describe().indexOf("小美") < host.describe().indexOf("Lily"));

        host.step("press:第二条");
        host.step("tap:删除该聊天");
        host.step("tap:确定");
        assertFalse(host.describe(), host.describe().contains("小美"));
        // a new message brings the deleted talk back
        say(2, me, "第三条");
        host.step("wait:1000");
        assertTrue(host.describe(), host.describe().contains("第三条 | 小美"));
    }

    @Test
    public void aPushTalkOpensItsSchema() {
        AppHost host = AppHost.loggedIn("13800120012");
        host.step("tap:id/tv_main_tab2");
        host.step("tap:系统通知");
        assertEquals(AboutActivity.class, host.top().getClass());
    }

    /** A text of another member to this one, as its app sends it. */
    private static void say(int from, int to, String text) {
        JsonObject frame = new JsonObject();
        frame.addProperty("act", "chatwo");
        frame.addProperty("op", "message");
        frame.addProperty("type", "text");
        frame.addProperty("content", text);
        frame.addProperty("seq", java.util.UUID.randomUUID().toString());
        frame.addProperty("to", to);
        ImApi.of(HostRunner.server()).message(from, frame);
    }
}
