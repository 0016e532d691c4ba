package com.bratatia.beautyshop.page.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.page.other.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import host.AppHost;
import host.HostRunner;

/**
 * Shaking for envelopes (after the contacts upload), sending again from a received one,
 * stealing a friend's envelope, the invite page.
 */
@RunWith(HostRunner.class)
public class ShakeTest {
    private static final String SHAKE = "js:on_native_click={\"action\":\"send_req\",\"params\":{\"speed\":\"%d\"}}";

    @Test
    public void shakingPaysTwoEnvelopesThatCanBeSentOn() {
        AppHost host = AppHost.loggedIn("13800100031");
        host.step("tap:红包");
        host.step("scroll:id/recycleView=7");
        host.step("tap:摇一摇");
        assertEquals(ShakeActivity.class, host.top().getClass());
        assertEquals("[]", HostRunner.server().findMember("member_mobile", "13800100031").data.get("contacts"));
        assertTrue(lastToPage(host).contains("start_shake"));

        host.step(String.format(SHAKE, 3));
        assertTrue(lastToPage(host).contains("再用力一点"));
        host.step(String.format(SHAKE, 25));
        assertTrue(lastToPage(host).contains("摇到1.88元红包"));
        host.step(String.format(SHAKE, 30));
        host.step(String.format(SHAKE, 30));
        assertTrue(lastToPage(host).contains("今天的红包已经摇完了"));

        // sending again from a received one: its remainder pays
        host.step("back");
        host.step("scroll:id/recycleView=0");
        host.step("tap:红包明细");
        assertTrue(host.describe().contains("¥0.66"));
        host.step("tap:发出去");
        host.step("type:id/input_1_content=1");
        host.step("type:id/input_2_content=0.5");
        host.step("tap:id/shareQQ");
        host.step("back");
        host.step("back");
        host.step("tap:红包明细");
        String usable = host.describe();
        assertTrue(usable, usable.contains("¥0.16") && usable.contains("¥1.88"));
        host.step("tap:¥1.88");
        assertTrue(host.describe(), host.describe().contains("红包金额:¥1.88") && host.describe().contains("可用余额¥1.88"));
        assertEquals(1, ((List<?>) HostRunner.server().findMember("member_mobile", "13800100031").data.get("bonus_sent")).size());
    }

    @Test
    public void aFriendsEnvelopeCanBeStolenOnce() {
        AppHost host = AppHost.loggedIn("13800100032");
        host.step("tap:红包");
        host.step("tap:美妆姐妹群");
        assertEquals(WebActivity.class, host.top().getClass());
        host.step("tap:偷Lily的红包");
        assertTrue(host.describe().contains("偷取红包成功"));
        host.step("tap:关闭");
        host.step("tap:偷Lily的红包");
        assertTrue(host.describe().contains("偷取红包失败"));
        host.step("tap:去试试");
        host.step("back");
        assertTrue(host.describe().contains("¥0.2"));

        // the invite page
        host.step("scroll:id/recycleView=7");
        host.step("tap:邀请好友");
        assertEquals(InviteActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("web page: 邀请好友 (") && host.describe().contains("web button: 给小美发红包"));
    }

    private static String lastToPage(AppHost host) {
        List<String> messages = host.pageMessages();
        return messages.get(messages.size() - 1);
    }
}
