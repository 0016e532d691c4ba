/*
 * Runs one image upload on a worker thread. It copies the image under a random name into a cache
 * directory, falling back to the original path if the copy fails. It then posts an uploading state
 * and hands the file to OssUploader. From that callback it posts a complete state with a URL built
 * from the file name, or an error state, and then deletes the copy. Every state goes out as a
 * Message whose Bundle uses the TAG keys, sent through the updater that ImageUploader.upload()
 * sets before queueing. The state values are 0 uploading, 1 complete and 2 error.
 */
package com.bratatia.beautyshop.upload;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.IOUtil;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.article.upload.oss.OssUploader;

import java.io.File;
import java.util.UUID;

public final class UploadTask implements Runnable {

    public static final int STATE_UPLOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_ERROR = 2;

    /**
     * These keys are shared with ImageUploader.StateUpdater, which reads the same names back out
     * of the Bundle.
     */
    static final String TAG_TASK_KEY = "TAG_TASK_KEY";
    static final String TAG_TASK_STATE = "TAG_TASK_STATE";
    static final String TAG_TASK_URL = "TAG_TASK_URL";
    private static final String UPLOAD_CACHE_PATH = IOUtil.ROOT_PATH + "/xmmz/upload_cache/";
    private String mTaskKey;
    private String mImagePath;
    private ImageUploader.StateUpdater mUpdater;

    public UploadTask(String key, String imagePath) {
        mTaskKey = key;
        mImagePath = imagePath;
    }

    /**
     * Must be set before run(), since every state message is sent through mUpdater.
     */
    void setUpdater(ImageUploader.StateUpdater updater) {
        mUpdater = updater;
    }

    @Override
    public void run() {
        String cacheFile = copy();
        // copy() falls back to mImagePath on failure, so this is empty only when that fallback
        // path is itself null or empty.
        if (TextUtils.isEmpty(cacheFile)) {
            sendError();
        } else {
            upload(cacheFile);
        }
    }

    /**
     * Returns the cache path on success, or the original image path when the copy throws.
     */
    private String copy() {
        // 复制本地图片到缓存目录，失败时使用原图
        IOUtil.createDir(UPLOAD_CACHE_PATH);
        String cacheFile = createCacheFileName();
        try {
            IOUtil.copyFile(mImagePath, cacheFile);
        } catch (Exception e) {
            cacheFile = mImagePath;
            Macro.debugMode(() -> ToastEx.show("压缩失败!"));
        }

        return cacheFile;
    }

    private String createCacheFileName() {
        // A random UUID with hyphens removed and letters upper-cased gives 32 hex characters plus
        // ".jpg", so concurrent tasks do not overwrite each other's copies.
        return UPLOAD_CACHE_PATH + UUID.randomUUID().toString().replace("-", "").toUpperCase() + ".jpg";
    }

    /**
     * 通知“开始上传状态”
     */
    private void upload(String cachePath) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_TASK_KEY, mTaskKey);
        bundle.putInt(TAG_TASK_STATE, STATE_UPLOADING);
        msg.setData(bundle);

        // The uploader's callbacks below may run on another thread; the Handler moves each message
        // onto the main looper.
        mUpdater.sendMessage(msg);

        // 上传本地图片
        OssUploader uploader = new OssUploader();
        uploader.upload(cachePath, new OssUploader.OssUploadCallBack() {
            // 不使用
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                // The URL comes from the uploaded file's name, which is the original file's name
                // when the copy failed.
                String url = Macro.OSS_URL(new File(cachePath).getName());
                sendSuccess(url);
                // Deleted only after the success message is posted.
                deleteCacheFile(cachePath); // 删除缓存文件
            }

            @Override
            public void onError() {
                sendError();
                deleteCacheFile(cachePath);
            }
        });
    }

    /**
     * 通知“上传成功状态”
     */
    private void sendSuccess(String url) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_TASK_KEY, mTaskKey);
        bundle.putInt(TAG_TASK_STATE, STATE_COMPLETE);
        bundle.putString(TAG_TASK_URL, url);
        msg.setData(bundle);

        mUpdater.sendMessage(msg);
    }

    /**
     * 通知“上传失败状态”
     */
    private void sendError() {
        Message msg = new Message();

        Bundle bundle = new Bundle();
        bundle.putString(TAG_TASK_KEY, mTaskKey);
        bundle.putInt(TAG_TASK_STATE, STATE_ERROR);
        msg.setData(bundle);

        mUpdater.sendMessage(msg);
    }

    /**
     * 删除缓存文件，原图不删除
     */
    private void deleteCacheFile(String cacheFile) {
        // When the copy failed, cachePath is the original path, so the user's image is kept.
        if (cacheFile.equals(mImagePath)) {
            return;
        }
        new File(cacheFile).delete();
    }
}
