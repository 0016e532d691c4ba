package com.bratatia.beautyshop.push.top_layer;

import android.app.Activity;
import android.content.Intent;

import com.bratatia.beautyshop.page.other.WebActivity;

/**
 * A web page over the current screen (e.g. the app update notice), opened for one url. Its
 * window style (an alert over the page below) comes from its theme.
 */
public class WebAlertActivity extends WebActivity {
    private static final String TAG_URL = "url";

    public static void Open(Activity activity, String url) {
        Intent intent = new Intent(activity, WebAlertActivity.class);
        intent.putExtra(TAG_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void parseData() {
        url = getIntent().getStringExtra(TAG_URL);
        title = "";
    }
}
