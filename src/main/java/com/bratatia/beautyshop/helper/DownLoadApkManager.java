/*
 * Starts downloading a URL into a file as soon as it is constructed, handing the work to
 * AppApplication's work method and reporting through the handler. When the length is known, it
 * sends message 41 with a percent in arg1 for each chunk. It sends 49 once the whole body is
 * written. setInterrupt sets a volatile flag that the copy loop checks on each chunk, so another
 * thread can stop the download.
 */
package com.bratatia.beautyshop.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bratatia.beautyshop.app.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class DownLoadApkManager {
    DownLoadApkManager(final String url, final String dir, final String file, final Handler handler) {
        LogUtil.printLog("AppDownloadUrl", url);
        AppApplication.getInstance().work(() -> {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                if (TextUtils.isEmpty(url)) {
                    // An empty URL, a directory that cannot be created, or any exception ends the
                    // task without sending 49.
                    return;
                }
                URL ul = new URL(url);
                URLConnection con = ul.openConnection();
                con.setConnectTimeout(6000);
                con.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
                con.connect();
                // getContentLength gives -1 when no length is sent. That turns off progress
                // messages and leaves completion to the end-of-stream check below.
                long cl = con.getContentLength();

                is = con.getInputStream();
                File fd = new File(dir);
                if (!fd.exists()) {
                    if (!fd.mkdirs()) {
                        return;
                    }
                }

                int ln;
                byte[] bf = new byte[1024];
                fos = new FileOutputStream(file);
                long dlen = 0;
                // read runs before the flag is tested, so after an interrupt one more chunk is
                // read but not written.
                while ((ln = is.read(bf)) != -1 && !mInterrupt) {
                    fos.write(bf, 0, ln);
                    dlen = dlen + ln;

                    // 41: progress update, 49: download finished
                    if (cl > 0) {
                        Message msg = handler.obtainMessage(41);
                        // For 512000 of 1024000 bytes, 512000 / 1024000f = 0.5, and times 100
                        // gives arg1 = 50.
                        int pro = (int) ((dlen / (float) cl) * 100);
                        msg.arg1 = pro;
                        handler.sendMessage(msg);
                    }
                    if (cl > 0 && dlen >= cl) {
                        handler.sendEmptyMessage(49);
                        break;
                    }
                }
                fos.flush();
                // ln is -1 only when the stream really ended, so an interrupted download of
                // unknown length sends no 49.
                if (cl <= 0 && ln == -1) {
                    handler.sendEmptyMessage(49);
                }
            } catch (Exception e) {
                // download failed; the streams are closed below
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    void setInterrupt() { mInterrupt = true;}

    private volatile boolean mInterrupt;
}
