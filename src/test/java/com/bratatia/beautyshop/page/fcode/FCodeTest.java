package com.bratatia.beautyshop.page.fcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.HostRunner;

/**
 * F-codes added by hand (a wrong key refused) and listed; a shared F-code link on the
 * clipboard offered on the main screen and added.
 */
@RunWith(HostRunner.class)
public class FCodeTest {

    @Test
    public void aWrongKeyIsRefusedAndTheRightOneAddsTheCode() {
        AppHost host = AppHost.loggedIn("13870000031");
        host.step("tap:我的");
        host.step("tap:id/id_fCode");
        assertEquals(FCodeListActivity.class, host.top().getClass());
        host.step("tap:id/btn_add_fcode");
        host.step("type:id/et_input_fcode=F2026A");
        host.step("type:id/et_input_key=nope");
        host.step("tap:id/btn_confirm");
        assertEquals("F码不存在", ShadowToast.getTextOfLatestToast());

        host.step("tap:id/btn_add_fcode");
        host.step("type:id/et_input_key=k2026a");
        host.step("tap:id/btn_confirm");
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe(), host.describe().contains("丝绒哑光口红"));
    }

    @Test
    public void aLinkOnTheClipboardIsOfferedAndAdded() {
        AppHost host = AppHost.loggedIn("13870000032");
        host.step("clip:送你一个【F码】xmmz://shop/fcode/add?fcode=F2026B&key=k2026b");
        host.step("tap:id/id_favority");
        host.step("back");
        host.step("tap:添加");
        assertEquals(FCodeListActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("轻薄防晒乳"));
        assertEquals(1, HostRunner.server().findMember("member_mobile", "13870000032").count("fcodes"));
    }
}
