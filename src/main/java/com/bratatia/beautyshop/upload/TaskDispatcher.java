/*
 * Moves upload tasks from the shared queue to the worker pool on its own thread. It blocks while
 * the queue is empty and stops when interrupted, which is how ImageUploader.destroy() ends it.
 */
package com.bratatia.beautyshop.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskDispatcher implements Runnable {
    private final LinkedBlockingQueue mTaskQueue;
    private final ExecutorService mWorkService;

    TaskDispatcher(LinkedBlockingQueue taskQueue, ExecutorService workService) {
        mTaskQueue = taskQueue;
        mWorkService = workService;
    }

    @Override
    public void run() {
        // take() blocks on an empty queue, so the loop waits instead of spinning.
        for (; ; ) {
            try {
                // 分发任务到另一个线程池
                UploadTask task = (UploadTask) mTaskQueue.take();
                mWorkService.submit(task);
            } catch (InterruptedException e) {
                // Interruption ends the loop; tasks still in the queue are never submitted.
                break;
            }
        }
    }
}
