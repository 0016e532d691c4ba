package com.bratatia.beautyshop.page.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.page.bonus.BonusDetailActivity;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.login.AccountActivity;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.setting.SettingActivity;


import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.AppHost;
import host.HostRunner;

/**
 * The web page of the settings' help row, on the shop server's page: its title, progress, share menu, its calls
 * into the app (on_native_click actions, on_native_callback) and the app's answers, links (web and
 * xmmz) and back through the page's history; a photo picked for the page.
 */
@RunWith(HostRunner.class)
public class WebTest {

    private static AppHost helpPage(AppHost host) {
        host.step("tap:设置");
        host.step("tap:id/help_us");
        assertEquals(WebActivity.class, host.top().getClass());
        return host;
    }

    private static AppHost guestHelpPage() {
        AppHost host = AppHost.guest();
        host.step("tap:我的");
        return helpPage(host);
    }

    @Test
    public void theHelpPageTalksToTheAppAndGoesBackThroughItsHistory() {
        AppHost host = guestHelpPage();
        assertTrue(host.describe().contains("id/tv_toolbar_title: 帮助中心"));
        assertTrue(host.describe().contains("web text: 下单后多久发货？付款后48小时内发货。"));
        assertNull(host.find("id/progress"));
        assertNull(host.find("id/centerProgress"));
        // the page's view_init put the share menu in the toolbar
        host.step("tap:id/iv_menu");
        assertNotNull(host.find("朋友圈"));
        host.step("tap:取消");

        host.step("tap:已读");
        assertTrue(host.describe(), host.describe().contains("web shows: onJSCallback: {\"faq\":\"read\"}"));
        host.step("tap:今日步数");
        assertTrue(host.describe(), host.describe().contains("web shows: 今日步数: {\"now\":0}"));

        host.step("tap:意见反馈");
        assertTrue(host.describe().contains("id/tv_toolbar_title: 意见反馈"));
        host.step("back");
        assertEquals(WebActivity.class, host.top().getClass());
        assertTrue(host.describe().contains("id/tv_toolbar_title: 帮助中心"));

        host.step("tap:看看口红");
        assertEquals(2, ((GoodsDetailActivity) host.top()).goodsId);
        host.step("back");
        host.step("tap:关闭");
        assertEquals(SettingActivity.class, host.top().getClass());
    }

    @Test
    public void aGuestLogsInFromThePageAndTheLoginIsAnsweredThere() {
        AppHost host = guestHelpPage();
        host.step("tap:我的登录");
        assertEquals(AccountActivity.class, host.top().getClass());
        host.step("type:id/et_phone=13800013001");
        host.step("tap:id/bt_next");
        host.step("type:id/verifView={sms:13800013001}");
        host.step("tap:id/btn_login");
        host.step("tap:id/btn_cancel");
        assertEquals(WebActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("web shows: 我的登录: {\"login\":true}"));

        // logged in, the page is answered at once and the login-gated bonus page opens
        host.step("tap:我的登录");
        assertTrue(host.describe(), host.describe().contains("web shows: 我的登录: {\"login\":true}\nweb shows: 我的登录: {\"login\":true}"));
        host.step("tap:红包说明");
        assertEquals(BonusDetailActivity.class, host.top().getClass());
        assertTrue(host.describe().contains("web page: 红包使用规则"));
    }

    @Test
    public void locateStepsAndMainFromThePage() {
        AppHost host = helpPage(AppHost.loggedIn("13800013002"));
        host.step("tap:我的位置");
        host.step("gps:31.2304,121.4737");
        assertTrue(host.describe().matches("(?s).*web shows: 我的位置: \\{\"coordinate\":\"121\\.4737\\d*,31\\.2304\\d*\"}.*"));

        host.step("tap:步数已核对");
        assertTrue(AndroidKit.getStringPreference("last_step", "").endsWith(",0"));

        host.step("tap:去首页");
        assertEquals(MainActivity.class, host.top().getClass());
        assertFalse(host.describe().contains("web page"));
    }

    @Test
    public void aPhotoPickedForThePageIsUploadedAndItsAddressAnswered() {
        AppHost host = guestHelpPage();
        host.step("tap:上传图片");
        host.step("pick:{server}/data/upload/picture.png");
        Matcher shown = Pattern.compile("web shows: 上传图片: (\\S+)").matcher(host.describe());
        assertTrue(host.describe(), shown.find());
        assertNotNull(HostRunner.server().uploadedBytes(shown.group(1)));
        // the picked photo stays on the phone; the address is named after the picker's copy in the cache folder
        File picked = new File(host.top().getCacheDir(), shown.group(1).replaceAll(".*/", ""));
        assertTrue(picked + " was deleted", picked.exists());
    }
}
