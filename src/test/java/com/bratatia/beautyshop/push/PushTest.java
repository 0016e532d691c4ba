package com.bratatia.beautyshop.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.bratatia.beautyshop.helper.OkHttpCreator;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.push.top_layer.WebAlertActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import host.AppHost;
import host.HostRunner;

/**
 * The device registers for push and its alias follows the member (set at login, the member's
 * removed at logout). A push message as a notification that opens its page from the main
 * screen, as a banner or a dialog over the screen in use, and messages that show nothing.
 */
@RunWith(HostRunner.class)
public class PushTest {
    private static final String GOODS_2 = "{\"display_type\":\"notification\",\"body\":{\"title\":\"新品上架\",\"text\":\"丝绒口红到货了\"},"
            + "\"extra\":{\"url\":\"xmmz://shop/goods/goods?goodsId=2\"}}";

    private static int notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void theAliasIsTheMembersWhileLoggedIn() {
        AppHost host = AppHost.loggedIn("13800013201");
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(OkHttpCreator.deviceToken);
        assertEquals(agent.deviceToken(), OkHttpCreator.deviceToken);
        String member = String.valueOf(HostRunner.server().findMember("member_mobile", "13800013201").id);
        assertEquals(member, agent.alias("LRLZ"));

        host.step("tap:设置");
        host.step("tap:id/logout");
        host.step("tap:确定");
        assertEquals("0", agent.alias("LRLZ"));
    }

    @Test
    public void aNotificationOpensTheMainScreenWhichRoutesItsPage() {
        AppHost host = AppHost.guest();
        host.step("push:" + GOODS_2);
        host.step("push:" + GOODS_2.replace("goodsId=2", "goodsId=1"));
        assertEquals(2, notifications());

        // the latest opens its own page, not the first one's
        host.step("notification");
        assertEquals(1, ((GoodsDetailActivity) host.top()).goodsId);
    }

    @Test
    public void inUseABannerOrADialogShowsAndOthersShowNothing() {
        AppHost host = AppHost.loggedIn("13800013202");
        host.step("wait:11000");
        host.step("push:" + GOODS_2);
        assertEquals(0, notifications());
        host.step("tap:新品上架\n丝绒口红到货了");
        assertEquals(2, ((GoodsDetailActivity) host.top()).goodsId);

        host.step("push:{\"display_type\":\"notification\",\"body\":{\"title\":\"红包雨\",\"text\":\"今晚八点开抢\"},"
                + "\"extra\":{\"show_type\":\"dialog\",\"url\":\"{server}/wap/bonus_rules.html\"}}");
        assertTrue(host.describe().contains("id/message: 今晚八点开抢"));
        host.step("tap:查看");
        assertEquals(WebAlertActivity.class, host.top().getClass());
        assertTrue(host.describe().contains("web page: 红包使用规则"));
        host.step("tap:关闭");

        host.step("push:{\"display_type\":\"notification\",\"body\":{\"title\":\"文章\",\"text\":\"3篇\"},\"extra\":{\"show_type\":\"event\"}}");
        host.step("push:{\"display_type\":\"custom\",\"body\":{\"title\":\"自定义\",\"text\":\"不显示\"}}");
        host.step("push:{\"display_type\":");
        assertEquals(0, notifications());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(host.describe().contains("文章"));
        assertFalse(host.describe().contains("自定义"));
    }
}
