package com.bratatia.beautyshop.push.event;

import android.text.TextUtils;

import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.push.PushHandlerService;

import java.util.Map;

/**
 * Handles a push of show_type "event": tells the app's pages about it through the event bus. A
 * push carrying a visible_type announces new articles of that list (count of them), which the
 * article lists and the main page show.
 */
public class EventHandler {
    private final Map<String, String> mExtra;

    public EventHandler(Map<String, String> extra) {
        mExtra = extra;
    }

    public void handlerMessage() {
        if (mExtra == null) {
            return;
        }
        String visibleType = mExtra.get(PushHandlerService.ExtraKey.VISIBLE_TYPE);
        if (TextUtils.isEmpty(visibleType)) {
            return;
        }
        int count = 0;
        try {
            count = Integer.parseInt(mExtra.get(PushHandlerService.ExtraKey.COUNT));
        } catch (NumberFormatException e) {
        }
        EventBusUtil.post(new UIEvent.ArticleNewEvent(visibleType, count));
    }
}
