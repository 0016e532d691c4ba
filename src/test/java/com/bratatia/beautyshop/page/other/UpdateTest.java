package com.bratatia.beautyshop.page.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratatia.base.util.IOUtil;
import com.bratatia.beautyshop.push.top_layer.WebAlertActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import host.AppHost;
import host.HostRunner;

/**
 * The server offers a newer version; the main screen shows the update page, whose link
 * downloads the package and hands it to the installer.
 */
@RunWith(HostRunner.class)
public class UpdateTest {

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        JsonObject newest = HostRunner.server().catalogue().getAsJsonObject("app_update");
        newest.addProperty("ver_code", 2);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            AppHost host = AppHost.guest(new PrintStream(out, true));
            assertEquals(WebAlertActivity.class, host.top().getClass());
            host.step("tap:立即更新");
            host.step("wait:3000");

            // the update page has closed itself; the notice stays under it
            assertEquals(WebAlertActivity.class, host.top().getClass());
            byte[] offered;
            try (InputStream in = getClass().getResourceAsStream("/shopserver/update.apk")) {
                offered = new byte[in.available()];
                assertEquals(offered.length, in.read(offered));
            }
            assertArrayEquals(offered, Files.readAllBytes(new File(IOUtil.ROOT_PATH + "/xmmz/update/autoupdate.apk").toPath()));
            assertTrue(out.toString().contains("typ=application/vnd.android.package-archive"));
        } finally {
            newest.addProperty("ver_code", 1);
        }
    }
}
