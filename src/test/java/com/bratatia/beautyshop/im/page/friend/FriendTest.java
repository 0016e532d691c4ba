package com.bratatia.beautyshop.im.page.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.im.page.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import host.AppHost;
import host.HostRunner;
import shopserver.ImApi;

/**
 * The contacts of member_talk/friends, picked to create a group: none picked is refused,
 * two friends make a room on the server and its chat opens.
 */
@RunWith(HostRunner.class)
public class FriendTest {

    @Test
    public void twoPickedFriendsMakeARoomAndNonePickedIsRefused() {
        AppHost host = AppHost.loggedIn("13800120051");
        int me = HostRunner.server().findMember("member_mobile", "13800120051").id;
        host.step("tap:id/tv_main_tab2");
        host.step("tap:更多");
        host.step("tap:发起群聊");
        String friends = host.describe();
        assertTrue(friends, friends.contains("row: Lily") && friends.contains("row: 小美") && friends.contains("row: 测试用户"));
        host.step("tap:确定");
        assertEquals("请选择好友!", ShadowToast.getTextOfLatestToast());

        host.step("tap:小美>id/cb_select");
        host.step("tap:Lily>id/cb_select");
        host.step("tap:确定");
        host.step("tap:暂不添加");
        assertEquals(ChatActivity.class, host.top().getClass());
        ImApi.Room room = null;
        for (ImApi.Room r : ImApi.of(HostRunner.server()).rooms().values()) {
            if (r.members.contains(me)) room = r;
        }
        assertEquals(new HashSet<>(Arrays.asList(me, 2, 3)), room.members);
        assertTrue(host.describe(), host.describe().contains("tv_toolbar_title: " + room.name));
    }
}
