package com.bratatia.base.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide, in the place of Glide's generated API. Since Glide 4.9 the request
 * options (centerCrop() ...) are on RequestBuilder itself, so the plain RequestManager serves.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
