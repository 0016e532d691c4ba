package com.bratatia.beautyshop.page.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.page.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import host.AppHost;
import host.HostRunner;

/**
 * The start job: the splash, the storage permission, the guide on a first run and then the main
 * screen with the home tabs the shop server returns; on the next run straight to the main screen.
 */
@RunWith(HostRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideThenMainAndTheNextRunGoesStraightToMain() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        AppHost host = new AppHost(new PrintStream(log, true));

        assertEquals(GuideActivity.class, host.launch(5000).getClass());
        assertTrue(log.toString().contains("[host] open " + PermissionManagerActivity.class.getName()));
        host.step("swipe:id/vp_viewPager");
        host.step("swipe:id/vp_viewPager");
        host.step("tap:id/btn_go");
        assertEquals(MainActivity.class, host.top().getClass());
        String home = host.describe();
        assertTrue(home, home.contains("推荐") && home.contains("护肤"));

        host.step("back");
        log.reset();
        assertEquals(MainActivity.class, host.launch(5000).getClass());
        assertTrue(log.toString(), !log.toString().contains(GuideActivity.class.getName()));
    }
}
