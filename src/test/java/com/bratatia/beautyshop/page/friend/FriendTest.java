package com.bratatia.beautyshop.page.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Set;

import host.AppHost;
import host.HostRunner;

/**
 * Follows and fans, following a fan back and unfollowing after the confirmation.
 */
@RunWith(HostRunner.class)
public class FriendTest {

    @Test
    public void aFanIsFollowedBackAndUnfollowedOnlyWhenConfirmed() {
        AppHost host = AppHost.loggedIn("13800100041");
        host.step("tap:红包");
        host.step("scroll:id/recycleView=7");
        host.step("tap:邀请好友");
        // the invite page links to the friends
        host.step("tap:我的好友");
        assertEquals(FriendActivity.class, host.top().getClass());
        String lists = host.describe();
        assertTrue(lists, lists.contains("id/num: 0") && lists.contains("id/num: 2") && lists.contains("小美"));

        host.step("tap:id/iv_subscribed");
        assertEquals(Set.of(2), follows());
        host.step("back");
        host.step("tap:我的好友");
        lists = host.describe();
        assertTrue(lists, lists.contains("id/num: 1"));

        host.step("tap:id/iv_subscribed");
        assertTrue(host.describe().contains("取消关注该好友?"));
        host.step("tap:取消");
        assertEquals(Set.of(2), follows());
        host.step("tap:id/iv_subscribed");
        host.step("tap:确定");
        assertTrue(follows().isEmpty());
    }

    private static Set<?> follows() {
        return (Set<?>) HostRunner.server().findMember("member_mobile", "13800100041").data.get("follows");
    }
}
