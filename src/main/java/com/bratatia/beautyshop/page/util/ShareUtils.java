/*
 * Shares content to WeChat friends, WeChat timeline or QQ, selected by three type-string
 * constants. share takes a ShareModel. The WeChat path first downloads the model's image behind a
 * cancellable progress dialog. It then sends a web page to the timeline, or to friends either a
 * mini-program card or a web page. The QQ path hands the URLs straight to the Tencent SDK.
 * shareImg sends a bitmap the caller already has. Every outcome goes through callBack, which
 * accepts a null callback. All WeChat requests use PayUtil.getApi(true).
 */
package com.bratatia.beautyshop.page.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratatia.base.exts.LogExKt;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.BitmapNativeUtil;
import com.bratatia.base.util.IOUtil;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.AppConfiger;
import com.bratatia.beautyshop.model.ShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class ShareUtils {

    /**
     * The switch statements compare against these values. Any other type string does nothing and
     * never calls the callback.
     */
    public final static String TYPE_FRIEND = "share_friend";
    public final static String TYPE_TIME_LINE = "share_time_line";
    public final static String TYPE_QQ = "share_qq";

    /**
     * QQ image sharing needs a local file. Every image share overwrites this single path.
     */
    private final static String FILE_PATH = IOUtil.ROOT_PATH + "/xmmz/upload_cache/shareImage.jpg";

    /**
     * 分享到各个平台微信 QQ等
     */
    public static void share(final Activity activity, final ShareModel shareModel, ShareCallBack callBack) {
        if (shareModel == null) {
            return;
        }
        // An unmatched type falls through both cases silently, with no callback.
        switch (shareModel.share_type()) {
            case TYPE_FRIEND:
            case TYPE_TIME_LINE:
                shareWx(activity, shareModel, callBack);
                break;
            case TYPE_QQ:
                shareQQ(activity, shareModel, callBack);
                break;
        }
    }

    public static void shareImg(final Activity activity, String shareType, Bitmap bitmap, int size, int thumbHeight, ShareCallBack callBack) {
        switch (shareType) {
            case ShareUtils.TYPE_FRIEND:
            case ShareUtils.TYPE_TIME_LINE:
                // Both WeChat types take the same route; only the timeline comparison decides the
                // scene.
                ShareUtils.sendImgToWx(bitmap, size, thumbHeight, ShareUtils.TYPE_TIME_LINE.equals(shareType), callBack);
                break;
            case ShareUtils.TYPE_QQ:
                ShareUtils.shareImgToQQ(activity, bitmap, callBack);
                break;
        }
    }

    private static void shareWx(final Activity mContext, final ShareModel shareModel, final ShareCallBack callBack) {
        if (shareModel == null) {
            return;
        }
        // When the client is missing, the user gets a toast and the callback is not called.
        if (!PayUtil.installWx()) {
            ToastEx.show("请先安装微信!");
            return;
        }
        String shareType = shareModel.share_type();
        String imgPath = shareModel.img_url();
        log(imgPath);

        // The dialog can be cancelled, but cancelling does not stop the download. The callback
        // still fires when it finishes.
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, "启动微信", "加载中，请稍后……");
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setCancelable(true);

        // The model's image is downloaded first because it becomes the message thumbnail.
        BitmapNativeUtil.download(AppApplication.getInstance(), imgPath, new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                progressDialog.dismiss();
                callBack(callBack, false);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                progressDialog.dismiss();
                // A null or already-recycled bitmap counts as a failure instead of being sent.
                if (resource == null || resource.isRecycled()) {
                    callBack(callBack, false);
                } else {
                    // The timeline choice uses the type read before the download started.
                    boolean res = sendWebToWx(shareModel, resource, TYPE_TIME_LINE.equals(shareType));
                    callBack(callBack, res);
                }
            }
        });
    }


    /**
     * QQ receives the image by URL, so nothing is downloaded here. A cancel in QQ calls neither
     * success nor error.
     */
    private static void shareQQ(Activity activity, final ShareModel model, final ShareCallBack callBack) {
        if (model == null) {
            return;
        }
        String APP_ID_QQ = "YOUR_QQ_APP_ID";
        Tencent tencentTpi = Tencent.createInstance(APP_ID_QQ, activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", model.title());
        params.putString("summary", model.sub_title());
        params.putString("targetUrl", model.url());
        params.putString("imageUrl", model.img_url());
        // The app name passed to QQ is a fixed label with the QQ app id appended.
        params.putString("appName", "熊猫美妆" + APP_ID_QQ);
        tencentTpi.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                callBack(callBack, true);
            }

            @Override
            public void onError(UiError uiError) {
                callBack(callBack, false);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Sends the bitmap itself as the image. A scaled copy, built from size and thumbHeight,
     * becomes the thumbnail.
     */
    private static void sendImgToWx(Bitmap bitmap, int size, int thumbHeight, boolean timeLine, final ShareCallBack callBack) {

        // 初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(bitmap);

        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 设置缩略图
        Bitmap thumbBmp = BitmapNativeUtil.scale(bitmap, true, size, thumbHeight);
        msg.setThumbImage(thumbBmp);

        // setThumbImage copies the thumbnail into the message's byte data, so the scaled bitmap
        // can be destroyed right away.
        destroyBitmap(thumbBmp);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = sceneType(timeLine);

        // 调用api接口，发送数据到微信
        boolean res = getWxApi().sendReq(req);
        // Success here means only that sendReq accepted the request, not that the user finished
        // sharing.
        callBack(callBack, res);
    }

    private static void shareImgToQQ(Activity activity, Bitmap bitmap, final ShareCallBack callBack) {
        // Writes the bitmap to FILE_PATH first, because QQ reads the image from that local path.
        BitmapNativeUtil.save(bitmap, true, new File(FILE_PATH));

        String APP_ID_QQ = "YOUR_QQ_APP_ID";
        Tencent tencent = Tencent.createInstance(APP_ID_QQ, activity);
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", FILE_PATH);
        params.putInt("req_type", 5);
        params.putString("appName", "熊猫美妆" + APP_ID_QQ);
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                callBack(callBack, true);
            }

            @Override
            public void onError(UiError uiError) {
                callBack(callBack, false);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 调取分享
     */
    private static boolean sendWebToWx(ShareModel shareModel, Bitmap thumbBmp, boolean timeLine) {
        // The timeline always gets a web page with a small thumbnail. Friends get a mini-program
        // card only when all three hold: the mini-program id is non-empty, the model has a path,
        // and the share_mini_wx config (default "true") is not exactly "false". Otherwise friends
        // get a web page. The mini-program card uses a larger scaled thumbnail that is then
        // cropped.
        if (timeLine) {
            return sendWxCircle(shareModel, BitmapNativeUtil.scaleCompress(thumbBmp, true, 200, 30));
        } else {
            if (TextUtils.isEmpty("YOUR_WX_MINI_PROGRAM_ID") || TextUtils.isEmpty(shareModel.path()) ||
                    AppConfiger.INSTANCE.get("share_mini_wx", "true").equals("false")) {
                return sendWxOriginal(shareModel, BitmapNativeUtil.scaleCompress(thumbBmp, true, 200, 30));
            } else {
                return sendWxMin(shareModel, BitmapNativeUtil.crop(BitmapNativeUtil.scaleCompress(thumbBmp, true, 800, 128), true, 5, 4));
            }
        }
    }

    /**
     * 微信好友
     */
    private static boolean sendWxOriginal(ShareModel shareModel, Bitmap thumbBmp) {
        //初始化WXWebpageObject，填写网页的url连接地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareModel.url();
        //初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareModel.title();// 标题
        msg.description = shareModel.sub_title();// 内容
        // The thumbnail is copied into the message and then destroyed. The caller's scaled bitmap
        // must not be reused afterwards.
        msg.setThumbImage(thumbBmp);

        destroyBitmap(thumbBmp);

        //初始化SendMessageToWX.Req,并放入我们初始化的WXMediaMessage对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = sceneType(false);      //微信朋友
        return getWxApi().sendReq(req);
    }


    /**
     * 微信小程序
     */
    private static boolean sendWxMin(ShareModel shareModel, Bitmap thumbBmp) {
        WXMiniProgramObject webpage = new WXMiniProgramObject();
        webpage.webpageUrl = shareModel.url();
        // The type comes from getProType, so debug and release builds send different mini-program
        // types.
        webpage.miniprogramType = getProType();

        webpage.userName = "YOUR_WX_MINI_PROGRAM_ID";//微信小程序名称
        webpage.path = shareModel.path();    //微信小程序路径

        //初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareModel.title();// 标题
        msg.description = shareModel.sub_title();// 内容
        msg.setThumbImage(thumbBmp);

        destroyBitmap(thumbBmp);

        //初始化SendMessageToWX.Req,并放入我们初始化的WXMediaMessage对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = sceneType(false);
        return getWxApi().sendReq(req);
    }

    /**
     * 微信朋友圈
     */
    private static boolean sendWxCircle(ShareModel shareModel, Bitmap thumbBmp) {
        //初始化WXWebpageObject，填写网页的url连接地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareModel.url();
        //初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareModel.title();// 标题
        msg.description = shareModel.sub_title();// 内容
        msg.setThumbImage(thumbBmp);

        destroyBitmap(thumbBmp);

        //初始化SendMessageToWX.Req,并放入我们初始化的WXMediaMessage对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = sceneType(true);       //微信朋友圈
        return getWxApi().sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, for example "webpage" followed by
        // the millis. A null type gives just the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    private static IWXAPI getWxApi() {
        return PayUtil.getApi(true);
    }

    private static int getProType() {
        // The value depends only on Macro.DEBUG.
        return Macro.DEBUG ? 2 : 0;
    }

    private static void destroyBitmap(Bitmap bitmap) {
        BitmapNativeUtil.destroy(bitmap);
    }

    /**
     * A null callback is ignored. On failure, after error(), a toast action is also handed to
     * Macro.debugMode.
     */
    private static void callBack(ShareCallBack callBack, boolean success) {
        if (callBack != null) {
            if (success) {
                callBack.success();
            } else {
                callBack.error();
                Macro.debugMode(() -> ToastEx.show("分享出错了,请重试!"));
            }
        }
    }


    /**
     * success follows an accepted WeChat send or a QQ onComplete, and error follows a failure.
     * Neither is called for an unknown type, a missing WeChat client or a QQ cancel.
     */
    public interface ShareCallBack {
        void success();

        void error();
    }

    private static void log(String message) {
        LogExKt.log("downloadImg-->", message);
    }


    /**
     * 分享朋友圈还是朋友
     */
    private static int sceneType(boolean timeLine) {
        // Maps the flag to the WeChat timeline scene or the friend-chat (session) scene.
        return timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }
}
