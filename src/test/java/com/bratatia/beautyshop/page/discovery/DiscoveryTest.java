package com.bratatia.beautyshop.page.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.page.block.FilterBarBlockListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import host.AppHost;
import host.HostRunner;

/**
 * J11 brands and categories: the brands' pictures show; a category's sub-item lists the goods of
 * that category.
 */
@RunWith(HostRunner.class)
public class DiscoveryTest {

    @Test
    public void brandsShowAndACategoryListsItsGoods() {
        AppHost host = new AppHost(new PrintStream(new ByteArrayOutputStream(), true));
        host.launch(5000);
        host.step("swipe:id/vp_viewPager");
        host.step("swipe:id/vp_viewPager");
        host.step("tap:id/btn_go");
        host.step("tap:id/search");
        host.step("tap:品牌");
        // four brands, each a picture, between the list's header and footer
        assertTrue(host.describe(), host.describe().contains("list id/recycleView: 6 rows"));

        host.step("tap:功效");
        // the picture of the first sub-item, 面膜洁面
        host.step("tap:id/iv_img");
        assertEquals(FilterBarBlockListActivity.class, host.top().getClass());
        String list = host.describe();
        assertTrue(list, list.contains("面膜洁面") && list.contains("氨基酸洁面乳 120g") && !list.contains("丝绒哑光口红"));
    }
}
