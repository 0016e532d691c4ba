package com.bratatia.beautyshop.page.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bratatia.beautyshop.config.SplashManager;
import com.bratatia.beautyshop.page.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import host.AppHost;
import host.HostRunner;

/**
 * The start job: the splash, the storage permission, the guide on a first run and then the main
 * screen with the home tabs the shop server returns, the server's splash downloaded; on the next run
 * that splash shown, then straight to the main screen.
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
        // the first start downloaded the server's splash, and the next start shows it
        assertTrue(SplashManager.instance().hasDownLoadSplash());
        assertEquals(SplashActivity.class, host.launch(1000).getClass());
        assertNotNull(((ImageView) host.find("id/splash")).getDrawable());
        host.settle(5000);
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(log.toString(), !log.toString().contains(GuideActivity.class.getName()));
    }
}
