package com.bratatia.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap loading, resizing, cropping, compressing and saving. The boolean of scale, scaleCompress
 * and crop is whether the resampling filters; none of them recycles its source.
 */
public final class BitmapNativeUtil {
    private BitmapNativeUtil() {
    }

    /**
     * Loads the image at url as a bitmap (through Glide) into target.
     */
    public static void download(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static Bitmap scale(Bitmap src, boolean filter, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, filter);
    }

    /**
     * Scales the bitmap down so its longer side is at most maxSide, then lowers the JPEG quality
     * until it encodes to at most maxKB kilobytes (or the quality floor is reached), and returns
     * the bitmap decoded from that encoding.
     */
    public static Bitmap scaleCompress(Bitmap src, boolean filter, int maxSide, int maxKB) {
        Bitmap scaled = src;
        int longer = Math.max(src.getWidth(), src.getHeight());
        if (longer > maxSide) {
            float ratio = (float) maxSide / longer;
            int w = Math.max(1, Math.round(src.getWidth() * ratio));
            int h = Math.max(1, Math.round(src.getHeight() * ratio));
            scaled = Bitmap.createScaledBitmap(src, w, h, filter);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKB * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (scaled != src) {
            scaled.recycle();
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The largest centred part of the bitmap whose width:height is ratioW:ratioH.
     */
    public static Bitmap crop(Bitmap src, boolean filter, int ratioW, int ratioH) {
        int width = src.getWidth();
        int height = src.getHeight();
        int cropW = width;
        int cropH = (int) ((long) width * ratioH / ratioW);
        if (cropH > height) {
            cropH = height;
            cropW = (int) ((long) height * ratioW / ratioH);
        }
        int x = (width - cropW) / 2;
        int y = (height - cropH) / 2;
        return Bitmap.createBitmap(src, x, y, Math.max(1, cropW), Math.max(1, cropH), null, filter);
    }

    /**
     * Writes the bitmap to the file, as PNG when its name ends in .png and as JPEG otherwise;
     * mkdirs creates the missing parent folders first.
     *
     * @return whether it was written
     */
    public static boolean save(Bitmap bitmap, boolean mkdirs, File file) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (mkdirs && parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Recycles the bitmap; null and recycled bitmaps are left alone.
     */
    public static void destroy(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes an image from the app's assets; null when it cannot be read.
     */
    public static Bitmap getFromAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The pixel size of an image file without decoding it: {width, height}.
     */
    public static int[] parseOutLine(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
