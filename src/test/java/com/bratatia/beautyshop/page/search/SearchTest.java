package com.bratatia.beautyshop.page.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.page.block.FilterBarBlockListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;


import host.AppHost;
import host.HostRunner;

/**
 * Search with its history words and suggestions; the result list and its sort bar (price
 * first dearest first, tapped again cheapest first).
 */
@RunWith(HostRunner.class)
public class SearchTest {

    @Test
    public void anEmptyWordIsRefusedAndAWordListsItsGoodsSortedByPrice() {
        AppHost host = AppHost.guest();
        host.step("tap:id/search");
        assertTrue(host.describe(), host.describe().contains("面膜 | 口红"));

        host.step("tap:id/bt_search");
        assertEquals("请输入关键字!", ShadowToast.getTextOfLatestToast());

        host.step("type:id/et_search_content=面膜");
        String suggest = host.describe();
        assertTrue(suggest, suggest.contains("row: 玻尿酸补水面膜 20片装") && !suggest.contains("row: 氨基酸洁面乳"));

        host.step("tap:id/bt_search");
        assertEquals(FilterBarBlockListActivity.class, host.top().getClass());
        host.step("tap:价格");
        String list = host.describe();
        assertTrue(list, list.indexOf("补水面膜 20片装") < list.indexOf("补水面膜 10片装"));
        host.step("tap:价格");
        list = host.describe();
        assertTrue(list, list.indexOf("补水面膜 10片装") < list.indexOf("补水面膜 20片装"));
    }
}
