package com.bratatia.beautyshop.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.order.OrderTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;


import host.AppHost;
import host.HostRunner;
import shopserver.ShopServer;

/**
 * A login-gated screen asks for login; the phone gets an SMS code; a wrong code is refused,
 * the right one logs in and the gated screen opens. Logging out from the settings ends it.
 * A session the server ended.
 */
@RunWith(HostRunner.class)
public class PhoneLoginTest {

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneOpensTheGatedScreen() {
        AppHost host = AppHost.guest();
        host.step("tap:我的");
        host.step("tap:id/id_bill_all");
        assertEquals(AccountActivity.class, host.top().getClass());

        host.step("type:id/et_phone=13800000003");
        host.step("tap:id/bt_next");
        String code = HostRunner.server().smsCode("13800000003");
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        host.step("type:id/verifView=" + wrong);
        host.step("tap:id/btn_login");
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.Account.hasLogined());

        host.step("type:id/verifView=" + code);
        host.step("tap:id/btn_login");
        host.step("tap:id/btn_cancel");
        assertTrue(AppState.Account.hasLogined());
        assertEquals(OrderTabsActivity.class, host.top().getClass());
    }

    @Test
    public void logoutFromTheSettingsEndsTheLogin() {
        AppHost host = AppHost.loggedIn("13800000004");
        host.step("tap:设置");
        host.step("tap:id/logout");
        host.step("tap:确定");
        assertFalse(AppState.Account.hasLogined());
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(0, countLoggedIn("13800000004"));
    }

    /**
     * The checks the login screen makes before it asks the server, and the WeChat login on a phone
     * without WeChat.
     */
    @Test
    public void theLoginScreenChecksTheNumberAndTheAgreementAndFindsNoWeChat() {
        AppHost host = AppHost.guest();
        host.step("tap:我的");
        host.step("tap:id/id_bill_all");
        host.step("type:id/et_phone=1380000000");
        host.step("tap:id/bt_next");
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());

        host.step("tap:id/protocol_check");
        host.step("tap:id/login_wx");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请先同意"));
        host.step("tap:id/protocol_check");
        host.step("tap:id/login_wx");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountActivity.class, host.top().getClass());
        assertFalse(AppState.Account.hasLogined());
    }

    /**
     * When the server has ended the session, the next member request opens the expiry
     * login; back returns to the main screen, logged out.
     */
    @Test
    public void anEndedSessionAsksForLoginAgainAndBackReturnsToMain() {
        AppHost host = AppHost.loggedIn("13800000601");
        host.step("expire");
        host.step("tap:设置");
        host.step("back");
        assertEquals(AccountActivity.class, host.top().getClass());
        host.step("back");
        assertEquals(MainActivity.class, host.top().getClass());
        assertFalse(AppState.Account.hasLogined());
    }

    /**
     * The server sessions that the member of this mobile is logged in on.
     */
    private static int countLoggedIn(String mobile) {
        int id = HostRunner.server().findMember("member_mobile", mobile).id;
        int count = 0;
        for (ShopServer.Session session : HostRunner.server().sessions().values()) {
            if (session.memberId() == id) count++;
        }
        return count;
    }
}
