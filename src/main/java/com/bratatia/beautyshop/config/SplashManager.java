/*
 * Keeps a splash image on local storage in step with the server. run() sends the signature of the
 * last saved image, or a fixed marker when no image file is present, and the reply supplies a URL
 * and a new signature. The image is then downloaded, cropped to the screen size and written to a
 * fixed file, and the new signature is stored only after that write. A failed download stores a
 * different marker signature instead.
 */
package com.bratatia.beautyshop.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratatia.base.util.BitmapNativeUtil;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.base.util.IOUtil;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.business.Http;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.retype.RetTypes;

import java.io.File;

public class SplashManager implements IConfig {
    /**
     * Holder idiom: the instance, and the directory its constructor creates, come into being on
     * the first instance() call.
     */
    private static class InstanceHolder {
        private static final SplashManager instance = new SplashManager();
    }

    public static SplashManager instance() {
        return InstanceHolder.instance;
    }

    private static final String SPLASH_PATH = IOUtil.ROOT_PATH + "/xmmz/splash/";
    private static final String SPLASH_NAME = "splash.png";

    private SplashManager() {
        IOUtil.createDir(SPLASH_PATH);
    }

    @Override
    public void run() {

        checkNeedDownLoad();
    }

    private void checkNeedDownLoad() {
        String localSig = FunctorHelper.getSplashSig();
        // Without the file, the stored signature would describe an image that is not there, so a
        // marker string is sent in its place.
        if (!hasDownLoadSplash()) {
            localSig = "has not download splash";
        }
        Requestor.system.splash(localSig, new Http.HttpCallBack<RetTypes.Splash>() {
            @Override
            public void onSuccess(RetTypes.Splash ret) {
                downLoadSplashImage(ret.url(), ret.sig());
            }

            @Override
            public void onError(RetTypes.Error error) {
            }
        });
    }

    private void downLoadSplashImage(String url, String sig) {
        AppApplication.getInstance().execute_main(0, () -> BitmapNativeUtil.download(getContext(), url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Crops the downloaded bitmap to the screen width and height read from the
                // application context before saving.
                Bitmap target = BitmapNativeUtil.crop(bitmap, true, DeviceUtil.getScreenWidth(getContext()), DeviceUtil.getScreenHeight(getContext()));
                BitmapNativeUtil.save(target, true, getSplashFile());
                // Set after save(), so the stored signature follows the file write.
                FunctorHelper.setSplashSig(sig);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Mark the failure so the next check does not send the signature of this download
                FunctorHelper.setSplashSig("splash download fail");
            }
        }));
    }

    public File getSplashFile() {
        return new File(SPLASH_PATH + SPLASH_NAME);
    }

    final Context getContext() {
        return AppApplication.getInstance();
    }

    /**
     * True only when the path exists and is a regular file, so a directory with that name counts
     * as no splash.
     */
    public boolean hasDownLoadSplash() {
        File file = getSplashFile();
        return file.exists() && file.isFile();
    }
}
