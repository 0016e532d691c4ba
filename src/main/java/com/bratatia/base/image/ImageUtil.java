package com.bratatia.base.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Image loading through Glide. A request is tied to the fragment when one is given, else to the
 * activity, else to the context, so it stops with that screen.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    public static Glide getGlide(Context context, Activity activity, Fragment fragment) {
        if (fragment != null && fragment.getContext() != null) {
            return Glide.get(fragment.getContext());
        }
        return Glide.get(activity != null ? activity : context);
    }

    public static void setImage(Context context, Activity activity, Fragment fragment, ImageView view, String url) {
        manager(context, activity, fragment).load(url).into(view);
    }

    /**
     * With corners rounded by round times the image's shorter side.
     */
    public static void setImage(Context context, Activity activity, Fragment fragment, ImageView view, String url, float round) {
        manager(context, activity, fragment).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundFraction(round)))
                .into(view);
    }

    /**
     * Square-cropped from the middle of the image.
     */
    public static void setCropSquareImage(Context context, Activity activity, Fragment fragment, ImageView view, Uri uri) {
        manager(context, activity, fragment).load(uri).apply(RequestOptions.centerCropTransform()).into(view);
    }

    public static void setCropSquareImage(Context context, Activity activity, Fragment fragment, ImageView view, String url, @DrawableRes int placeholder) {
        manager(context, activity, fragment).load(url)
                .apply(RequestOptions.centerCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    private static RequestManager manager(Context context, Activity activity, Fragment fragment) {
        if (fragment != null) {
            return Glide.with(fragment);
        }
        if (activity != null) {
            return Glide.with(activity);
        }
        return Glide.with(context);
    }

    /**
     * Rounds the corners by a radius that is a fraction of the bitmap's shorter side (0.5 on a
     * square gives a circle).
     */
    public static class RoundFraction extends BitmapTransformation {
        private static final String ID = "com.bratatia.base.image.ImageUtil.RoundFraction";
        private final float mFraction;

        public RoundFraction(float fraction) {
            mFraction = fraction;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int radius = (int) (Math.min(toTransform.getWidth(), toTransform.getHeight()) * mFraction);
            if (radius <= 0) {
                return toTransform;
            }
            return TransformationUtils.roundedCorners(pool, toTransform, radius);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof RoundFraction && ((RoundFraction) o).mFraction == mFraction;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 + Float.floatToIntBits(mFraction);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
            messageDigest.update(ByteBuffer.allocate(4).putFloat(mFraction).array());
        }
    }
}
