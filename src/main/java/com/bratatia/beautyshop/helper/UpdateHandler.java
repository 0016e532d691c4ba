/*
 * Routes messages to an UpdateAppManager: UPDATE_TOKEN passes arg1 to updateProgress,
 * INSTALL_TOKEN calls downloadComplete, and any other code is ignored.
 */
package com.bratatia.beautyshop.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class UpdateHandler extends Handler {
    static final int UPDATE_TOKEN = 41;
    static final int INSTALL_TOKEN = 49;

    /**
     * Held weakly so queued messages do not keep the manager alive; once it has been collected,
     * messages are dropped.
     */
    private WeakReference<UpdateAppManager> managerWeakReference;

    UpdateHandler(UpdateAppManager manager) {
        managerWeakReference = new WeakReference<>(manager);
    }

    @Override
    public void handleMessage(Message msg) {
        UpdateAppManager manager = managerWeakReference.get();
        if (manager == null) {
            return;
        }

        switch (msg.what) {
            case UPDATE_TOKEN:
                manager.updateProgress(msg.arg1);
                break;
            case INSTALL_TOKEN:
                manager.downloadComplete();
                break;
            default:
                break;
        }
    }
}
