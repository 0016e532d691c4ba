package com.bratatia.beautyshop.page.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.order.Orders;
import com.bratatia.beautyshop.page.order.PaySuccessActivity;
import com.bratatia.beautyshop.page.other.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppHost;
import host.HostRunner;
import shopserver.OrderApi;
import shopserver.ShopServer;

/**
 * The bonus tab, the rooms ranking, the pre-deposit log, the envelope lists and
 * detail, the popup of a paid phone top-up's envelopes.
 */
@RunWith(HostRunner.class)
public class BonusTest {

    @Test
    public void theBonusTabShowsBalancesMyRoomsAndTheRanking() {
        AppHost host = AppHost.loggedIn("13800100011");
        host.step("tap:红包");
        String tab = host.describe();
        assertTrue(tab, tab.contains("预存款¥100"));
        assertTrue(tab, tab.contains("美妆姐妹群 | ¥36.5"));
        host.step("scroll:id/recycleView=5");
        host.step("tap:什么是共享基金?");
        assertTrue(host.describe(), host.describe().contains("每单可用共享基金抵扣¥5.00"));
        host.step("back");
        host.step("scroll:id/recycleView=9");
        assertTrue(host.describe().contains("健步走团 | 1"));

        // the whole ranking, the most steps first; a room opens its page
        host.step("tap:群排行榜 更多");
        assertEquals(OtherRoomsActivity.class, host.top().getClass());
        String ranking = host.describe();
        assertTrue(ranking, ranking.indexOf("健步走团 | 1") < ranking.indexOf("瑜伽之家 | 3"));
        host.step("tap:瑜伽之家");
        assertEquals(WebActivity.class, host.top().getClass());
        assertTrue(host.describe().contains("/wap/chat_info.html?type=room&id=23"));
    }

    @Test
    public void thePreDepositLogAndTheSentListShowWhatWasSent() {
        AppHost host = AppHost.loggedIn("13800100012");
        host.step("tap:红包");
        host.step("tap:id/bonus_send");
        host.step("type:id/input_1_content=4");
        host.step("type:id/input_2_content=10");
        host.step("tap:id/shareQQ");
        host.step("back");
        assertTrue(host.describe().contains("预存款¥90"));

        // the pre-deposit log
        host.step("tap:明细");
        assertEquals(PdLogsActivity.class, host.top().getClass());
        String log = host.describe();
        assertTrue(log, log.indexOf("-10元") < log.indexOf("+100元 "));
        host.step("back");

        // nothing received yet; the sent tab lists the envelope, its detail opens
        host.step("tap:红包明细");
        assertFalse(host.describe().contains("还剩"));
        host.step("swipe:id/view_pager");
        host.step("swipe:id/view_pager");
        String sent = host.describe();
        assertTrue(sent, sent.contains("¥10 | ") && sent.contains("(已领取0/4)"));
        host.step("tap:(已领取0/4)");
        assertEquals(BonusDetailActivity.class, host.top().getClass());
        assertTrue(host.describe().contains("/wap/bonus_detail.html?type_sn="));
        assertTrue(host.describe(), host.describe().contains("已领取0/4, 还剩¥10.00"));
    }

    @Test
    public void aPaidPhoneTopUpPopsUpItsEnvelopesOnceOnTheMainScreen() {
        AppHost host = AppHost.loggedIn("13800100013");
        Orders.address(member("13800100013"), "13900100013");
        host.step("tap:首页");
        host.step("tap:id/search");
        host.step("type:id/et_search_content=话费");
        host.step("tap:id/bt_search");
        host.step("tap:手机话费充值 50元");
        host.step("tap:id/tv_buy");
        host.step("tap:id/button");
        assertTrue(host.describe(), host.describe().contains("13900100013"));
        PayTask.PAID = true;
        try {
            host.step("tap:id/pay_btn");
        } finally {
            PayTask.PAID = false;
        }
        assertEquals(PaySuccessActivity.class, host.top().getClass());
        assertEquals("40", OrderApi.list(member("13800100013"), "vorders").get(0).get("order_state").getAsString());

        while (host.top().getClass() != MainActivity.class) host.step("back");
        String popup = host.describe();
        assertTrue(popup, popup.contains("为13900100013充值成功,送你2个红包") && popup.contains("4.95"));
        host.step("tap:查看红包");
        assertEquals(BonusDetailActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("话费充值返红包"));
        host.step("back");
        assertFalse(host.describe().contains("充值成功"));
        host.step("tap:红包");
        host.step("tap:红包明细");
        host.step("swipe:id/view_pager");
        host.step("swipe:id/view_pager");
        assertTrue(host.describe(), host.describe().contains("(已领取0/2)"));
    }

    private static ShopServer.Member member(String mobile) {
        return HostRunner.server().findMember("member_mobile", mobile);
    }
}
