package com.bratatia.beautyshop.page.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.im.page.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import host.AppHost;
import host.HostRunner;
import shopserver.ImApi;
import shopserver.ShopServer;

/**
 * Sending a red envelope: normal (shared), to a friend from the invite page, into a chat from
 * its input bar, for an article from its settings; sharing a sent one. (Sending again from a received one: ShakeTest.)
 */
@RunWith(HostRunner.class)
public class BonusSendTest {
    private static final String PICTURE = new File("stubs/shopserver/picture.png").getAbsolutePath();

    @Test
    public void aNormalEnvelopeIsCheckedMadeAndSharedAgain() {
        AppHost host = AppHost.loggedIn("13800100021");
        host.step("tap:红包");
        host.step("tap:id/bonus_send");
        host.step("tap:常见问题");
        assertTrue(host.describe(), host.describe().contains("红包7天内有效"));
        host.step("back");
        host.step("type:id/input_1_content=3");
        host.step("type:id/input_2_content=500");
        assertEquals("不能大于可分享的最大金额!", ShadowToast.getTextOfLatestToast());
        // an equal split: the amount is per envelope
        host.step("tap:id/input_2_tip");
        host.step("type:id/input_2_content=1.5");
        assertTrue(host.describe().contains("id/total_money: ¥4.5"));
        host.step("tap:id/shareQQ");
        List<?> sent = (List<?>) member("13800100021").data.get("bonus_sent");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).toString(), sent.get(0).toString().contains("\"total_amount\":4.5"));
        assertEquals(95.5, (Double) member("13800100021").data.get("pred"), 0.001);

        // the sent one shared again from the sent list; WeChat is not on this phone
        host.step("back");
        host.step("tap:红包明细");
        host.step("swipe:id/view_pager");
        host.step("swipe:id/view_pager");
        host.step("tap:发出去");
        host.step("tap:微信好友");
        assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
        host.step("tap:QQ");
        assertTrue(host.find("id/shareFd") == null);
    }

    @Test
    public void aFriendGetsAnEnvelopeFromTheWebPage() {
        AppHost host = AppHost.loggedIn("13800100022");
        host.step("tap:红包");
        host.step("scroll:id/recycleView=7");
        host.step("tap:邀请好友");
        host.step("tap:给小美发红包");
        assertEquals(BonusSendActivity.class, host.top().getClass());
        host.step("type:id/input_1_content=1");
        host.step("type:id/input_2_content=2");
        host.step("tap:发送给小美");
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(InviteActivity.class, host.top().getClass());
        List<?> sent = (List<?>) member("13800100022").data.get("bonus_sent");
        assertTrue(sent.get(0).toString().contains("\"toids\":\"2\""));
    }

    @Test
    public void aChatGetsTheEnvelopeAsAMessage() {
        AppHost host = AppHost.loggedIn("13800100023");
        // from a chat's input bar: the made envelope goes into the chat as a message
        host.step("tap:id/tv_main_tab2");
        host.step("tap:更多");
        host.step("tap:发起群聊");
        host.step("tap:小美>id/cb_select");
        host.step("tap:确定");
        host.step("tap:id/ivMore");
        host.step("tap:id/rlRedPacket");
        assertEquals(BonusSendActivity.class, host.top().getClass());
        host.step("type:id/input_1_content=2");
        host.step("type:id/input_2_content=3");
        host.step("tap:塞钱进红包");
        assertEquals(ChatActivity.class, host.top().getClass());
        List<ImApi.Msg> msgs = ImApi.of(HostRunner.server()).messages();
        ImApi.Msg last = msgs.get(msgs.size() - 1);
        assertEquals("bonus", last.type);
        assertTrue(last.content, last.content.contains("bonus.html?type_sn") && host.describe().contains("发了3.00元红包"));
        assertEquals(1, ((List<?>) member("13800100023").data.get("bonus_sent")).size());
        host.step("tap:id/rlBonus");
        assertTrue(host.describe(), host.describe().contains("已领取0/2, 还剩¥3.00"));
    }

    @Test
    public void anArticleGetsItsEnvelopeBackInItsSettings() {
        AppHost host = AppHost.guest();
        // to the article editor through the home page's entry, logging in on the way, then its settings
        for (String step : new String[] {"tap:护肤",
                "tap:写护肤心得", "type:id/et_phone=13800100024", "tap:id/bt_next", "type:id/verifView={sms:13800100024}",
                "tap:id/btn_login", "tap:id/btn_cancel", "pickfiles:" + PICTURE, "tap:id/btn_change", "pickfiles:" + PICTURE,
                "tap:id/input_text", "type:id/input_text=防晒要趁早", "tap:id/tv_menu_title", "tap:id/tv_menu_title",
                "tap:id/ugc_setting", "tap:id/btn_container#2"}) {
            host.step(step);
        }
        assertEquals(BonusSendActivity.class, host.top().getClass());
        host.step("type:id/input_1_content=5");
        host.step("type:id/input_2_content=2");
        host.step("tap:塞钱进红包");
        assertEquals("单个金额不能大于总额!", ShadowToast.getTextOfLatestToast());
        host.step("type:id/input_2_content=20");
        host.step("tap:塞钱进红包");
        // nothing is made: the amounts go back to the settings
        assertTrue(host.describe(), host.describe().contains("阅读红包共计20.0元 ,单个红包5.0元"));
        assertTrue(member("13800100024").data.get("bonus_sent") == null);
    }

    private static ShopServer.Member member(String mobile) {
        return HostRunner.server().findMember("member_mobile", mobile);
    }
}
