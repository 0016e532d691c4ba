package com.bratatia.beautyshop.page.discovery;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import host.AppHost;
import host.HostRunner;

/**
 * J11 brands and categories: the brands' pictures and the categories with their sub-items show.
 */
@RunWith(HostRunner.class)
public class DiscoveryTest {

    @Test
    public void brandsAndCategoriesShow() {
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
        assertTrue(host.describe(), host.describe().contains("list id/church_btn_ll: 4 rows\n  row: 护肤\n  row: 面膜洁面"));
    }
}
