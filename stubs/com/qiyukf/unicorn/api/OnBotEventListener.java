// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves.
package com.qiyukf.unicorn.api;

import android.content.Context;

public abstract class OnBotEventListener {
    /** Return true when the click on a link in a bot message has been handled. */
    public abstract boolean onUrlClick(Context context, String url);
}
