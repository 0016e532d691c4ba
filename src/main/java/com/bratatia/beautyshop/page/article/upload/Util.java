/*
 * Checks local paths and URLs for the article editor and downloads a remote image into the app
 * cache directory. downloadImage calls onStart on the caller's thread. It then derives a cache
 * file from the URL and checks that the file stays inside the cache directory before sending the
 * request through OkHttp's asynchronous enqueue. The result arrives on OkHttp's callback thread,
 * which streams the body to the file and reports onSuccess or onError. The early path check is the
 * only place onError fires synchronously.
 */
package com.bratatia.beautyshop.page.article.upload;

import android.text.TextUtils;

import com.bratatia.beautyshop.helper.FilePathUtil;
import com.bratatia.beautyshop.helper.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Util {
    /**
     * False for a null or empty path, a path that does not exist, or a path that names a
     * directory.
     */
    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    public static boolean isUrlValid(String url) {
        // Only the "http" prefix is tested, so both http and https URLs pass, and so does any
        // other string starting with those four letters.
        return url != null && url.startsWith("http");
    }

    /**
     * Both sides are made canonical first, so ".." segments and symlinks are resolved before the
     * prefix test. If resolution throws, the answer is false, which makes the caller abort.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            // The trailing separator stops a sibling from matching. For example, with dir
            // "/data/cache", the file "/data/cache2/a.png" is tested against "/data/cache/" and is
            // rejected.
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Receives the outcome of downloadImage: onStart exactly once before anything else, then
     * exactly one of onSuccess or onError.
     */
    public interface CallBack {
        void onStart();

        void onSuccess();

        void onError();
    }

    /**
     * 下载图片
     */
    public static void downloadImage(String url, final CallBack callBack) {
        callBack.onStart();

        OkHttpClient okHttpClient = OkHttpUtils.getHttpclient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // The cache file name is the URL with the fixed image host prefix removed. For example,
        // that prefix followed by "a/b.png" becomes cache/a/b.png. A URL from another host keeps
        // its full text as a relative path.
        final File file = new File(FilePathUtil.getCachePath(), url.replace("https://image-bucket.example/", ""));
        // The "." child canonicalizes to the cache directory itself. A derived name whose ".."
        // segments climb out of it is reported as an error before any network request is made.
        if (!isInsideDir(new File(FilePathUtil.getCachePath(), "."), file)) {
            callBack.onError();
            return;
        }

        okHttpClient.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    byte[] fileReader = new byte[2048];

                    // A non-2xx status closes the response and reports the error without creating
                    // the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        callBack.onError();
                        return;
                    }

                    response.body().contentLength();
                    inputStream = response.body().byteStream();
                    // Subdirectories taken from the URL path may not exist yet, so they are
                    // created before the output stream opens.
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    fileOutputStream = new FileOutputStream(file);

                    // Copies the body in 2048-byte chunks until read returns -1 at end of stream.
                    while (true) {
                        int read = inputStream.read(fileReader);

                        if (read == -1) {
                            break;
                        }

                        fileOutputStream.write(fileReader, 0, read);
                    }

                    fileOutputStream.flush();

                    // Success is reported only after the whole body has been written and flushed.
                    // Any IOException while reading or writing goes to onError instead.
                    callBack.onSuccess();
                } catch (IOException e) {
                    callBack.onError();
                } finally {
                    // Close failures are swallowed, so the callback that was already delivered
                    // stays the only one.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }


}
