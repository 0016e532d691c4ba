package com.bratatia.beautyshop.page.article.upload.oss;

import android.os.Handler;
import android.os.Looper;

import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.OkHttpUtils;
import com.bratatia.beautyshop.page.article.upload.meta.IResource;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads media files to the object storage: one PUT per file to Macro.OSS_URL(file name), which
 * is then the file's public URL. onStart runs on the calling thread; onComplete (all files stored)
 * or onError (the first failure) on the main thread.
 */
public class OssUploader {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface OssUploadCallBack {
        void onStart();

        void onComplete();

        void onError();
    }

    public void upload(String localPath, OssUploadCallBack callBack) {
        upload(Collections.<IResource>singletonList(() -> localPath), callBack);
    }

    public void upload(List<IResource> items, OssUploadCallBack callBack) {
        callBack.onStart();
        EXECUTOR.execute(() -> {
            boolean success = true;
            for (IResource item : items) {
                if (!send(new File(item.getResourcePath()))) {
                    success = false;
                    break;
                }
            }
            final boolean done = success;
            mMainHandler.post(() -> {
                if (done) {
                    callBack.onComplete();
                } else {
                    callBack.onError();
                }
            });
        });
    }

    private boolean send(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
        Request request = new Request.Builder().url(Macro.OSS_URL(file.getName())).put(body).build();
        try (Response response = OkHttpUtils.getHttpclient().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }
}
