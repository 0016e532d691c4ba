package com.bratatia.base.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to dir/fileName over HTTP in several parts at once, each part a byte range
 * fetched by its own thread into its own part file; the part files are then joined. When the
 * server does not take ranges (or tells no size), one thread fetches the whole file. The download
 * starts as soon as the downloader is built; kill() stops it and removes what was written.
 */
public class MultiThreadDownloader {
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes\\s+\\d+-\\d+/(\\d+)");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String mUrl;
    private final File mFile;
    private final int mThreads;
    private final OnDownloadListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Call> mCalls = new CopyOnWriteArrayList<>();
    private final AtomicLong mDownloaded = new AtomicLong();
    private final AtomicInteger mLastPercent = new AtomicInteger(-1);
    private volatile boolean mKilled;
    private volatile Exception mError;

    public MultiThreadDownloader(String url, String dir, String fileName, int threads, OnDownloadListener listener) {
        mUrl = url;
        mFile = new File(dir, fileName);
        mThreads = Math.max(1, threads);
        mListener = listener;
        new Thread(this::run, "MultiThreadDownloader").start();
    }

    /**
     * Stops the download; no further events come, and the partial files are removed.
     */
    public void kill() {
        mKilled = true;
        for (Call call : mCalls) {
            call.cancel();
        }
    }

    private void run() {
        List<File> parts = new ArrayList<>();
        try {
            File dir = mFile.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long size = probeSize();
            if (mKilled) {
                return;
            }
            mListener.onFileSize(size);

            int count = size > 0 ? (int) Math.min(mThreads, size) : 1;
            List<Thread> workers = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                final File part = new File(mFile.getPath() + ".part" + i);
                parts.add(part);
                final long start;
                final long end;
                if (size > 0) {
                    long block = size / count;
                    start = i * block;
                    end = i == count - 1 ? size - 1 : start + block - 1;
                } else {
                    start = -1;
                    end = -1;
                }
                Thread worker = new Thread(() -> fetchPart(part, start, end, size), "MultiThreadDownloader-" + i);
                workers.add(worker);
                worker.start();
            }
            for (Thread worker : workers) {
                worker.join();
            }
            if (mKilled) {
                return;
            }
            if (mError != null) {
                throw mError;
            }
            if (size > 0 && mDownloaded.get() != size) {
                throw new IOException("downloaded " + mDownloaded.get() + " of " + size + " bytes");
            }
            join(parts, mFile);
            mListener.onIntegrate();
            deleteAll(parts);
            reportProgress(100);
            mMainHandler.post(() -> {
                if (!mKilled) {
                    mListener.onComplete();
                }
            });
        } catch (Exception e) {
            deleteAll(parts);
            if (!mKilled) {
                mFile.delete();
                mListener.onError(e);
            }
        } finally {
            if (mKilled) {
                deleteAll(parts);
            }
        }
    }

    /**
     * The total size when the server serves byte ranges, else -1 (one thread then).
     */
    private long probeSize() throws IOException {
        Request request = new Request.Builder().url(mUrl).header("Range", "bytes=0-0").build();
        Call call = CLIENT.newCall(request);
        mCalls.add(call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + mUrl);
            }
            if (response.code() == 206) {
                String range = response.header("Content-Range");
                if (range != null) {
                    Matcher matcher = CONTENT_RANGE.matcher(range);
                    if (matcher.find()) {
                        return Long.parseLong(matcher.group(1));
                    }
                }
            }
            return -1;
        } finally {
            mCalls.remove(call);
        }
    }

    private void fetchPart(File part, long start, long end, long size) {
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (start >= 0) {
            builder.header("Range", "bytes=" + start + "-" + end);
        }
        Call call = CLIENT.newCall(builder.build());
        mCalls.add(call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || (start >= 0 && response.code() != 206)) {
                throw new IOException("HTTP " + response.code() + " for " + mUrl);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty response for " + mUrl);
            }
            long total = size > 0 ? size : body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (mKilled || mError != null) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    long done = mDownloaded.addAndGet(n);
                    if (total > 0) {
                        // 100 is reported only once the parts are joined.
                        reportProgress((int) Math.min(99, done * 100 / total));
                    }
                }
            }
        } catch (Exception e) {
            if (!mKilled && mError == null) {
                mError = e;
                // The other parts are of no use now.
                for (Call other : mCalls) {
                    other.cancel();
                }
            }
        } finally {
            mCalls.remove(call);
        }
    }

    private void reportProgress(int percent) {
        int last = mLastPercent.get();
        if (percent > last && mLastPercent.compareAndSet(last, percent)) {
            mListener.onProgress(percent);
        }
    }

    private static void join(List<File> parts, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            for (File part : parts) {
                try (InputStream in = new FileInputStream(part)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static void deleteAll(List<File> parts) {
        for (File part : parts) {
            part.delete();
        }
    }
}
