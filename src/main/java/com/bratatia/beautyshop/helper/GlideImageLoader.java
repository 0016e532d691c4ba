package com.bratatia.beautyshop.helper;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Image loading for the customer-service SDK (Qiyu Unicorn), done with Glide.
 */
public class GlideImageLoader implements UnicornImageLoader {
    private final Context mContext;

    public GlideImageLoader(Application application) {
        mContext = application;
    }

    /**
     * Blocks until the image is loaded; Glide refuses to block the main thread, so there the
     * answer is null and the SDK falls back to loadImage.
     */
    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            return Glide.with(mContext).asBitmap().load(uri).submit(size(width), size(height)).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        Glide.with(mContext).asBitmap().load(uri).into(new SimpleTarget<Bitmap>(size(width), size(height)) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed(null);
                }
            }
        });
    }

    /**
     * The SDK passes 0 or less for "any size".
     */
    private static int size(int value) {
        return value > 0 ? value : Target.SIZE_ORIGINAL;
    }
}
