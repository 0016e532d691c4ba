/*
 * Uploads images in the background and reports each task's state on the main thread. upload()
 * gives a task the shared handler and puts it on an unbounded queue. A single dispatcher thread
 * takes tasks from that queue and submits them to a pool of four workers. Each task posts Messages
 * to StateUpdater, which unpacks the Bundle and calls the listener. destroy() stops both executors
 * and drops the handler and the listener.
 */
package com.bratatia.beautyshop.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageUploader {

    private boolean isDestroyed = false;

    private ExecutorService mTaskDispatchService;
    private ExecutorService mWorkService;
    private LinkedBlockingQueue<UploadTask> mTaskQueue;
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread whatever thread
     * the task posts from.
     */
    private StateUpdater mStateUploader = new StateUpdater(Looper.getMainLooper());
    private OnStateUpdateListener mStateUpdateListener = null;

    class StateUpdater extends Handler {
        StateUpdater(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String key = bundle.getString(UploadTask.TAG_TASK_KEY);
            int state = bundle.getInt(UploadTask.TAG_TASK_STATE);
            // Uploading and error messages carry no URL, so the listener receives "" for them.
            String url = bundle.getString(UploadTask.TAG_TASK_URL, "");
            // With no listener set, or after destroy(), state updates are dropped.
            if (mStateUpdateListener != null) {
                mStateUpdateListener.update(key, state, url);
            }
        }
    }

    public interface OnStateUpdateListener {
        void update(String key, int state, String url);
    }

    public ImageUploader() {
        init();
    }

    private void init() {
        mTaskDispatchService = Executors.newSingleThreadExecutor();
        // At most four uploads run at once; further tasks wait in the pool's own queue.
        mWorkService = Executors.newFixedThreadPool(4);
        mTaskQueue = new LinkedBlockingQueue<>();

        mTaskDispatchService.submit(new TaskDispatcher(mTaskQueue, mWorkService));
    }

    /**
     * 在页面退出时必须调用，否则会导致内存泄漏
     */
    public void destroy() {
        isDestroyed = true;

        // shutdownNow interrupts the dispatcher blocked in take(), which ends its loop; running
        // workers are interrupted too.
        mTaskDispatchService.shutdownNow();
        mWorkService.shutdownNow();

        mStateUploader.removeCallbacksAndMessages(null);
        mStateUploader = null;
        mStateUpdateListener = null;
    }

    public boolean isActive() {
        return !isDestroyed;
    }

    /**
     * 将上传任务加入到上传队列
     */
    public void upload(UploadTask task) {
        try {
            // The updater is attached before queueing, so the task already has it when a worker
            // runs it.
            task.setUpdater(mStateUploader);
            // The queue is unbounded, so put() only waits if interrupted; then the task is not
            // queued and no state is ever reported for it.
            mTaskQueue.put(task);
        } catch (InterruptedException e) {
        }
    }

    /**
     * 上传结果回调
     */
    public void setOnStateUpdateListener(OnStateUpdateListener listener) {
        // Read on the main thread each time a message is handled, so it can be replaced between
        // updates.
        mStateUpdateListener = listener;
    }
}
