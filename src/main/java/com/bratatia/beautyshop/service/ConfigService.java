/*
 * Refreshes app configuration in the background. startConfigService sends one start request per
 * entry in a static map from action string to IConfig. IntentService queues those intents and
 * hands them one at a time to onHandleIntent on its worker thread, where the action picks the
 * manager whose run() is called.
 */
package com.bratatia.beautyshop.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.bratatia.beautyshop.config.AddressManager;
import com.bratatia.beautyshop.config.IConfig;
import com.bratatia.beautyshop.config.SplashManager;

import java.util.HashMap;
import java.util.Map;

public class ConfigService extends IntentService {
    private static final String ACTION_DOWNLOAD_SPLASH = "com.bratatia.beautyshop.service.action.DOWNLOAD_SPLASH";
    private static final String ACTION_DOWNLOAD_ADDRESS = "com.bratatia.beautyshop.service.action.DOWNLOAD_ADDRESS";
    /**
     * Filled once in the static block; a new config needs its own action string and a put here, or
     * it is never started.
     */
    private static Map<String, IConfig> CONFIG_MAP = new HashMap<>();

    static {
        CONFIG_MAP.put(ACTION_DOWNLOAD_SPLASH, SplashManager.instance());
        CONFIG_MAP.put(ACTION_DOWNLOAD_ADDRESS, AddressManager.instance());
    }

    public ConfigService() {
        super("ConfigService");
    }

    /*
    * 拉取开启页面最新配置,及省市区信息
    * */
    public static void startConfigService(Context context) {
        // HashMap iteration order is not fixed, so the order in which the configs run is not fixed
        // either.
        for (Map.Entry<String, IConfig> entry : CONFIG_MAP.entrySet()) {
            Intent intent = new Intent(context, ConfigService.class);
            intent.setAction(entry.getKey());
            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the system restarts the service; nothing is
        // run then.
        if (intent != null) {
            final String action = intent.getAction();
            IConfig config = CONFIG_MAP.get(action);
            // An action missing from the map gives null and the intent is ignored.
            if (config != null) {
                config.run();
            }
        }
    }
}
