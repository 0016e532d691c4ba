package com.bratatia.beautyshop.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.page.block.FilterBarBlockListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;


import host.AppHost;
import host.HostRunner;

/**
 * The home page: the blocks of the server's special page (words, bargain, banner, goods)
 * and a tap on a block going where BlockUtils.onBlockClick sends it, the blocks again after another
 * main tab; a special page with its share.
 */
@RunWith(HostRunner.class)
public class HomeTest {

    @Test
    public void homeShowsItsBlocksAndAWordOpensTheSpecialPageWhichShares() {
        AppHost host = AppHost.guest();
        String home = host.describe();
        assertTrue(home, home.contains("护肤专题 | 口红 | 晴空 | 限时团购"));
        assertTrue(home, home.contains("开始砍价") && home.contains("共10份 / 已抢1份"));

        host.step("tap:护肤专题");
        assertEquals(FilterBarBlockListActivity.class, host.top().getClass());
        String special = host.describe();
        assertTrue(special, special.contains("氨基酸洁面乳 120g") && !special.contains("丝绒哑光口红"));

        host.step("tap:id/iv_menu");
        host.step("tap:id/shareFd");
        assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsItsBlocksAgainAfterAnotherMainTab() {
        AppHost host = AppHost.guest();
        host.step("tap:我的");
        host.step("tap:首页");
        assertTrue(host.describe(), host.describe().contains("护肤专题 | 口红 | 晴空 | 限时团购"));
    }
}
