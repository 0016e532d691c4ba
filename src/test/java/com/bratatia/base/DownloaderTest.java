package com.bratatia.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratatia.base.downloader.MultiThreadDownloader;
import com.bratatia.base.downloader.OnDownloadListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import host.HostRunner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The update download: MultiThreadDownloader fetches a file of the shop server in byte ranges and
 * joins them into the same bytes.
 */
@RunWith(HostRunner.class)
public class DownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private boolean mComplete;
    private Exception mError;
    private long mSize;
    private int mProgress;

    @Test
    public void thePartsJoinIntoTheServedFile() throws Exception {
        byte[] served = new byte[100_003];
        new Random(7).nextBytes(served);
        String url = HostRunner.server().url() + "/oss/update.apk";
        try (Response put = new OkHttpClient().newCall(new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), served)).build()).execute()) {
            assertTrue(put.isSuccessful());
        }

        File dir = folder.newFolder();
        new MultiThreadDownloader(url, dir.getPath(), "update.apk", 4, new OnDownloadListener() {
            @Override
            public void onIntegrate() {
            }

            @Override
            public void onFileSize(long size) {
                mSize = size;
            }

            @Override
            public void onError(Exception e) {
                mError = e;
            }

            @Override
            public void onComplete() {
                mComplete = true;
            }

            @Override
            public void onProgress(int progress) {
                mProgress = progress;
            }
        });
        for (int i = 0; i < 500 && !mComplete && mError == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        assertEquals(null, mError);
        assertTrue(mComplete);
        assertEquals(served.length, mSize);
        assertEquals(100, mProgress);
        assertArrayEquals(served, Files.readAllBytes(new File(dir, "update.apk").toPath()));
        assertEquals(1, dir.list().length);
    }
}
