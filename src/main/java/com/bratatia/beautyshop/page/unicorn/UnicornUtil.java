/*
 * Sets up the Unicorn customer-service SDK and keeps its user identity in step with the app's
 * login state. init assembles the options: a notification icon, a power-save config, and a bot
 * listener that opens clicked links in an external viewer. It also adds the user's avatar as a UI
 * customization, but only when already logged in. It then initialises the SDK with a Glide image
 * loader and pushes the current user. setLoginInfo is public so it can run again later: it either
 * sends the member id plus a JSON profile built from preferences, or clears the user.
 */
package com.bratatia.beautyshop.page.unicorn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.GlideImageLoader;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

public class UnicornUtil {
    public static void init(Application app) {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = getNotifyConfig();
        options.savePowerConfig = new SavePowerConfig();
        options.onBotEventListener = getBotListener();
        // The avatar customization is applied only here. If the user logs in after init,
        // setLoginInfo does not update it.
        if (AppState.Account.hasLogined()) {
            options.uiCustomization = getUiCustomization();
        }
        Unicorn.init(app, "YOUR_QIYU_APP_KEY", options,
                new GlideImageLoader(app));
        // Runs after Unicorn.init, so the first user info is sent to an SDK that has already been
        // initialised.
        setLoginInfo();
    }

    private static StatusBarNotificationConfig getNotifyConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationSmallIconId = R.drawable.umeng_push_notification_default_small_icon;
        return config;
    }

    private static OnBotEventListener getBotListener() {
        return new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                // Every link clicked in a bot message goes to an ACTION_VIEW intent. The listener
                // always returns true.
                Uri content_url = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                context.startActivity(intent);
                return true;
            }
        };
    }

    private static UICustomization getUiCustomization() {
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.rightAvatar = FunctorHelper.getAvatar();
        return uiCustomization;
    }

    public static void setLoginInfo() {
        if (AppState.Account.hasLogined()) {
            YSFUserInfo ysfUserInfo = new YSFUserInfo();
            ysfUserInfo.userId = FunctorHelper.getMemberId();
            ysfUserInfo.data = getUserInfo();
            Unicorn.setUserInfo(ysfUserInfo);
        } else {
            // Passing null clears any identity set earlier, so a logged-out user chats
            // anonymously.
            Unicorn.setUserInfo(null);
        }
    }

    /**
     * Returns a JSON array string of profile entries, each with a "key" and usually a "value", for
     * example [{"key":"real_name","value":"..."}, ...]. If a preference is missing, its value is
     * the empty string.
     */
    private static String getUserInfo() {
        JsonArray array = new JsonArray();

        JsonObject user_name = new JsonObject();
        user_name.addProperty("key", "real_name");
        user_name.addProperty("value", AndroidKit.getStringPreference("nick_name", ""));
        array.add(user_name);

        JsonObject tel = new JsonObject();
        tel.addProperty("key", "mobile_phone");
        tel.addProperty("value", AndroidKit.getStringPreference("mobile_num", ""));
        array.add(tel);

        JsonObject email = new JsonObject();
        email.addProperty("key", "email");
        // The email entry has no value; it only carries hidden=true.
        email.addProperty("hidden", true);
        array.add(email);

        JsonObject avatar = new JsonObject();
        avatar.addProperty("key", "avatar");
        avatar.addProperty("value", FunctorHelper.getAvatar());
        array.add(avatar);

        JsonObject sex = new JsonObject();
        // Only the sex entry carries an index and a label. Its value is chosen by getUserFemale.
        sex.addProperty("index", 1);
        sex.addProperty("key", "sex");
        sex.addProperty("label", "性别");
        sex.addProperty("value", FunctorHelper.getUserFemale() ? "女士" : "男士");
        array.add(sex);

        return array.toString();
    }
}
