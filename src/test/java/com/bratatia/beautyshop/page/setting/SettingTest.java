package com.bratatia.beautyshop.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratatia.beautyshop.page.other.AboutActivity;
import com.bratatia.beautyshop.page.other.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import host.AppHost;
import host.HostRunner;

/**
 * The settings of a guest (no logout), the help page, and About with its version and the
 * hotline called through the permission broker.
 */
@RunWith(HostRunner.class)
public class SettingTest {

    @Test
    public void aboutShowsTheVersionAndCallsTheHotlineOnceThePhonePermissionIsGranted() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AppHost host = AppHost.guest(new PrintStream(out, true));
        host.step("tap:我的");
        host.step("tap:设置");
        assertNull(host.find("id/logout"));

        host.step("tap:帮助中心");
        assertEquals(WebActivity.class, host.top().getClass());
        host.step("back");

        host.step("tap:关于我们");
        assertEquals(AboutActivity.class, host.top().getClass());
        assertEquals("V1.0", ((TextView) host.find("id/tv_ver")).getText().toString());
        host.step("tap:id/id_service_bar");
        assertTrue(host.find("400-000-0000") != null);
        host.step("tap:确定");
        assertTrue(out.toString().contains("granted android.permission.CALL_PHONE"));
        assertTrue(out.toString().contains("act=android.intent.action.CALL dat=tel:"));
    }
}
