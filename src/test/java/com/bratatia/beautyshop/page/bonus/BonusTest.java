package com.bratatia.beautyshop.page.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppHost;
import host.HostRunner;
import shopserver.ShopServer;

/**
 * J49 the bonus tab, J60 the rooms ranking, J53 the pre-deposit log, J52 the envelope lists and
 * detail, J48 the top-up popup.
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
        host.step("scroll:id/recycleView=9");
        assertTrue(host.describe().contains("健步走团 | 1"));

        // J60: the whole ranking, the most steps first; a room opens its page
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

        // J53
        host.step("tap:明细");
        assertEquals(PdLogsActivity.class, host.top().getClass());
        String log = host.describe();
        assertTrue(log, log.indexOf("-10元") < log.indexOf("+100元 "));
        host.step("back");

        // J52: nothing received yet; the sent tab lists the envelope, its detail opens
        host.step("tap:红包明细");
        assertFalse(host.describe().contains("还剩"));
        host.step("swipe:id/view_pager");
        host.step("swipe:id/view_pager");
        String sent = host.describe();
        assertTrue(sent, sent.contains("¥10 | ") && sent.contains("(已领取0/4)"));
        host.step("tap:(已领取0/4)");
        assertEquals(BonusDetailActivity.class, host.top().getClass());
        assertTrue(host.describe().contains("/wap/bonus_detail.html?type_sn="));
    }

    @Test
    public void aPendingTopUpPopsUpOnceOnTheMainScreen() {
        AppHost host = AppHost.loggedIn("13800100013");
        // what a paid top-up leaves for the member
        JsonObject topup = new JsonObject();
        topup.addProperty("count", 2);
        topup.addProperty("total_amount", 20);
        topup.addProperty("title", "充值送你2个红包");
        topup.addProperty("sub_title", "分享给好友一起领");
        topup.addProperty("detail_url", "http://127.0.0.1/wap/bonus_detail.html?type_sn=T1");
        topup.addProperty("btn_title", "查看红包");
        topup.addProperty("btn_type", "detail");
        member("13800100013").data.put("topup", topup);

        host.step("tap:红包");
        host.step("tap:明细");
        host.step("back");
        assertEquals(MainActivity.class, host.top().getClass());
        String popup = host.describe();
        assertTrue(popup, popup.contains("充值送你2个红包") && popup.contains("20"));
        host.step("tap:查看红包");
        assertEquals(BonusDetailActivity.class, host.top().getClass());
        host.step("back");
        assertFalse(host.describe().contains("充值送你2个红包"));
    }

    private static ShopServer.Member member(String mobile) {
        return HostRunner.server().findMember("member_mobile", mobile);
    }
}
