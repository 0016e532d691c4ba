package com.bratatia.beautyshop.im.page.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppHost;
import host.HostRunner;

/**
 * The network watcher the app registers tells the sessions tab when the network goes and
 * comes back.
 */
@RunWith(HostRunner.class)
public class NetWorkStateTest {

    @Test
    public void theSessionsTabShowsWhenTheNetworkIsGone() {
        AppHost host = AppHost.loggedIn("13800013101");
        host.step("tap:发现");
        assertFalse(host.describe().contains("当前网络不可用"));

        host.step("net:off");
        assertTrue(host.describe().contains("id/net_error: 当前网络不可用，请检查网络设置"));

        host.step("net:on");
        assertFalse(host.describe().contains("当前网络不可用"));
    }
}
