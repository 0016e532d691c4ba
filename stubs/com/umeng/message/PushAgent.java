// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves.
// There is no push channel behind it: device registration and alias calls report failure through
// their callbacks, and no message ever arrives on its own.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private IUmengCallback callback;
    private boolean enabled = true;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** The service that receives message intents (extra "body": the message JSON). */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void register(IUmengRegisterCallback registerCallback) {
        registerCallback.onFailure("-1", "push service not available");
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "push service not available");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "push service not available");
    }

    public void onAppStart() {
    }

    public IUmengCallback getCallback() {
        return callback;
    }

    public void disable(IUmengCallback umengCallback) {
        enabled = false;
        callback = umengCallback;
    }
}
