package com.bratatia.beautyshop.page.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratatia.beautyshop.page.block.FilterBarBlockListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;


import host.AppHost;
import host.HostRunner;

/**
 * Brands and categories: the brands' pictures and the categories with their sub-items show;
 * a brand's or a sub-item's picture lists its goods.
 */
@RunWith(HostRunner.class)
public class DiscoveryTest {

    @Test
    public void brandsAndCategoriesShow() {
        AppHost host = AppHost.guest();
        host.step("tap:id/search");
        host.step("tap:品牌");
        // four brands, each a picture, between the list's header and footer
        assertTrue(host.describe(), host.describe().contains("list id/recycleView: 6 rows"));
        // the second brand's picture lists that brand's goods
        host.step("tap:id/image#2");
        assertEquals("绯色", ((TextView) host.find("id/tv_toolbar_title")).getText().toString());
        assertTrue(host.describe(), host.describe().contains("丝绒哑光口红 #06") && !host.describe().contains("氨基酸洁面乳"));
        host.step("back");

        host.step("tap:功效");
        assertTrue(host.describe(), host.describe().contains("list id/church_btn_ll: 4 rows\n  row: 护肤\n  row: 面膜洁面"));
        // a sub-item's picture lists the goods of that category
        host.step("tap:面膜洁面>id/iv_img");
        assertEquals(FilterBarBlockListActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("氨基酸洁面乳 120g") && !host.describe().contains("丝绒哑光口红"));
    }
}
