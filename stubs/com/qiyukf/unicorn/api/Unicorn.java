// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves.
// It keeps what the app hands it (options, image loader, user identity). There is no service to
// talk to, so the chat screen cannot open: openServiceActivity only tells the user so.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {
    private static Context appContext;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;

    public static void init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appContext = context.getApplicationContext();
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
    }

    /** null clears the identity (logout). */
    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title + "暂不可用", Toast.LENGTH_SHORT).show();
    }
}
