package com.bratatia.beautyshop.page.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.page.login.AccountActivity;
import com.bratatia.beautyshop.page.other.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;


import host.AppHost;
import host.HostRunner;

/**
 * A bargain started from the home's bargain block (a guest is sent to log in first) opens its
 * web page and is then listed under my bargains.
 */
@RunWith(HostRunner.class)
public class BargainTest {

    @Test
    public void aGuestLogsInThenStartsABargainWhichIsListed() {
        AppHost host = AppHost.guest();
        host.step("tap:开始砍价");
        assertEquals(AccountActivity.class, host.top().getClass());
        host.step("type:id/et_phone=13870000021");
        host.step("tap:id/bt_next");
        host.step("type:id/verifView=" + HostRunner.server().smsCode("13870000021"));
        host.step("tap:id/btn_login");
        host.step("tap:id/btn_cancel");

        host.step("tap:开始砍价");
        assertEquals(WebActivity.class, host.top().getClass());
        assertEquals(1, HostRunner.server().findMember("member_mobile", "13870000021").count("bargains"));
        assertTrue(host.describe(), host.describe().contains("丝绒哑光口红 #06") && host.describe().contains("已有0位好友帮砍"));

        host.step("back");
        host.step("tap:我的");
        host.step("tap:id/id_bargain");
        assertTrue(host.describe(), host.describe().contains("丝绒哑光口红 #06"));
    }
}
