package com.bratatia.beautyshop.page.limitsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;


import host.AppHost;
import host.HostRunner;

/**
 * The time-limited and group-buy sales, started ones on the left tab, coming ones on the
 * right, reached from a home block's app link.
 */
@RunWith(HostRunner.class)
public class LimitSalesTest {

    @Test
    public void startedAndComingSalesShowOnTheirTabs() {
        AppHost host = AppHost.guest();
        host.step("tap:限时团购");
        assertEquals(TimeLimitedSalesListActivity.class, host.top().getClass());
        String started = host.describe();
        assertTrue(started, started.contains("氨基酸洁面乳 120g") && !started.contains("轻薄防晒乳"));

        host.step("tap:id/btn_right");
        String coming = host.describe();
        assertTrue(coming, coming.contains("轻薄防晒乳 SPF50+"));
    }
}
