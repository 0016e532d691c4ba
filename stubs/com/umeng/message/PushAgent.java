// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves.
// A push channel local to this device: registering gives this device a token, aliases are kept by
// type as the push server would keep them, and a message arrives only when deliver() is called
// (as the push server sends one), handed to the service set by setPushIntentServiceClass.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private IUmengCallback callback;
    private String deviceToken;
    private boolean enabled = true;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One per application (a new run of the app in the same JVM gets its own). */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** The service that receives message intents (extra "body": the message JSON). */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void register(IUmengRegisterCallback registerCallback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        registerCallback.onSuccess(deviceToken);
    }

    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.put(type, alias);
        callBack.onMessage(true, "alias added");
    }

    public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (alias.equals(aliases.get(type))) {
            aliases.remove(type);
        }
        callBack.onMessage(true, "alias deleted");
    }

    /** The alias of the type this device is bound to now, or null. */
    public synchronized String alias(String type) {
        return aliases.get(type);
    }

    public String deviceToken() {
        return deviceToken;
    }

    /** A message from the push server: its JSON goes to the message service as extra "body". */
    public void deliver(String body) {
        if (enabled && pushIntentServiceClass != null) {
            context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", body));
        }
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
