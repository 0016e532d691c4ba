package com.bratatia.beautyshop.page.main;

import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.page.other.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import host.AppHost;
import host.HostRunner;

/**
 * Today's steps: counted by the bound step service, shown on the bonus tab, read by a web
 * page and, once the page has taken them, counted afresh.
 */
@RunWith(HostRunner.class)
public class StepTest {

    @Test
    public void todaysStepsReachTheBonusTabAndTheWebPage() {
        AppHost host = AppHost.loggedIn("13800100061");
        host.step("walk:1200");
        host.step("tap:红包");
        host.step("scroll:id/recycleView=7");
        String tab = host.describe();
        assertTrue(tab, tab.contains("目前总共1200步,可贡献12元"));

        host.step("tap:捐步数");
        assertTrue(host.top() instanceof WebActivity);
        host.step("tap:今日步数");
        List<String> toPage = host.pageMessages();
        assertTrue(toPage.toString(), toPage.get(toPage.size() - 1).contains("{\\\"now\\\":1200}"));
        host.step("tap:捐出步数");
        host.step("back");
        host.step("walk:300");
        host.step("wait:2000");
        host.step("tap:首页");
        host.step("tap:红包");
        host.step("scroll:id/recycleView=7");
        tab = host.describe();
        assertTrue(tab, tab.contains("目前总共300步"));
    }
}
