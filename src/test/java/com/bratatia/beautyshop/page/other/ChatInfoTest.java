package com.bratatia.beautyshop.page.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.im.page.chat.ChatActivity;
import com.bratatia.beautyshop.im.page.session.SessionModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppHost;
import host.HostRunner;
import shopserver.ImApi;

/**
 * On the chat info page (the chat's menu): the talk_* events set the talk, friend_add /
 * friend_del / talk_manager answer the friends picked, which the page posts to the server's room,
 * and chat_to opens the chat.
 */
@RunWith(HostRunner.class)
public class ChatInfoTest {

    @Test
    public void theChatInfoPageSetsTheTalkAndChangesTheRoomWithTheFriendsPicked() {
        AppHost host = AppHost.loggedIn("13800013003");
        host.step("tap:id/tv_main_tab2");
        host.step("tap:更多");
        host.step("tap:发起群聊");
        host.step("tap:小美>id/cb_select");
        host.step("tap:Lily>id/cb_select");
        host.step("tap:确定");
        host.step("tap:暂不添加");
        host.step("tap:id/iv_menu");
        assertTrue(host.describe(), host.describe().contains("web shows: : {\"talk_info\":{\"stick\":false,\"forbid\":false}}"));
        host.step("tap:置顶聊天");
        host.step("tap:消息免打扰");
        SessionModel session = roomSession();
        assertTrue(session.getStick() && session.getForbid());
        ImApi.Room room = ImApi.of(HostRunner.server()).rooms().get(session.getTalk_id());

        host.step("tap:邀请好友");
        host.step("tap:测试用户>id/cb_select");
        host.step("tap:确定");
        assertTrue(host.describe(), host.describe().contains("web shows: 邀请好友: 已邀请1位好友,群成员4人"));
        // the chat's title counts the members anew
        host.step("back");
        assertTrue(host.describe(), host.describe().contains("(4)"));
        host.step("tap:id/iv_menu");
        // the manager can't be taken out; nothing picked changes nothing
        host.step("tap:移除成员");
        host.step("tap:13800013003>id/cb_select");
        host.step("tap:确定");
        assertTrue(host.describe(), host.describe().contains("web shows: 移除成员: 不能移除群主"));
        host.step("tap:转让群主");
        host.step("tap:确定");
        assertTrue(host.describe(), host.describe().contains("web shows: 转让群主: {\"friends\":null}"));
        host.step("tap:转让群主");
        host.step("tap:小美>id/cb_select");
        host.step("tap:确定");
        assertTrue(host.describe(), host.describe().contains("web shows: 转让群主: 群主已转让给小美"));
        host.step("tap:移除成员");
        host.step("tap:Lily>id/cb_select");
        host.step("tap:确定");
        assertTrue(host.describe(), host.describe().contains("web shows: 移除成员: 已移除1位成员,群成员3人"));
        assertFalse(room.members.contains(3));
        assertEquals(2, room.owner);

        // a member's page, from the avatar of a message of 小美's in the room: chat_to opens a chat with her
        host.step("back");
        JsonObject frame = new JsonObject();
        frame.addProperty("act", "room");
        frame.addProperty("type", "text");
        frame.addProperty("content", "欢迎");
        frame.addProperty("room", room.id);
        ImApi.of(HostRunner.server()).message(2, frame);
        host.step("wait:1000");
        host.step("tap:id/ivAvatar");
        assertTrue(host.describe(), host.describe().contains("web text: 小美"));
        host.step("tap:发消息");
        assertEquals(ChatActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("id/tv_toolbar_title: 小美"));
        host.step("back");
        host.step("tap:id/iv_menu");
        host.step("tap:退出群聊");
        assertNull(roomSession());
    }

    private static SessionModel roomSession() {
        for (SessionModel session : AppApplication.getInstance().sessions()) {
            if (session.getTalk_type().equals("room")) return session;
        }
        return null;
    }
}
