/*
 * Downloads an update package to a fixed file path while a modal progress dialog shows its
 * progress, then passes the file to FunctorHelper.installApk. update() creates the dialog and the
 * downloader, and the downloader's error and progress callbacks are posted to the main thread. The
 * dialog's two buttons either dismiss it and leave the download running, or kill the downloader.
 * Each exit path, including completion, posts OnCloseUpdatePage on the event bus.
 */
package com.bratatia.beautyshop.helper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bratatia.base.downloader.MultiThreadDownloader;
import com.bratatia.base.downloader.OnDownloadListener;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.base.util.IOUtil;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.im.event.OnCloseUpdatePage;

public class UpdateAppManager {

    private static final String FILE_NAME = "autoupdate.apk";
    private static final String FILE_DIR = IOUtil.ROOT_PATH + "/xmmz/update/";
    /**
     * The downloader gets the directory and name separately, and this joined path is what gets
     * installed, so the three constants must stay consistent.
     */
    private static final String FILE_PATH = FILE_DIR + FILE_NAME;
    private String mDownloadUrl;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private MultiThreadDownloader mDownloader;

    public UpdateAppManager(Context context, String downloadUrl) {
        mContext = context;
        mDownloadUrl = downloadUrl;
    }

    public void update() {
        showWaitDialog();
        // Error and progress callbacks go through execute_main before touching the dialog or
        // showing a toast, while onComplete calls downloadComplete directly.
        mDownloader = new MultiThreadDownloader(mDownloadUrl, FILE_DIR, FILE_NAME, 4, new OnDownloadListener() {
            @Override
            public void onIntegrate() {

            }

            @Override
            public void onFileSize(long size) {

            }

            @Override
            public void onError(Exception e) {
                AppApplication.getInstance().execute_main(0, () -> ToastEx.show("下载出问题:" + e.getMessage()));
            }

            @Override
            public void onComplete() {
                downloadComplete();
            }

            @Override
            public void onProgress(int progress) {
                AppApplication.getInstance().execute_main(0, () -> updateProgress(progress));
            }
        });
    }

    @SuppressLint({"NewApi", "InlinedApi"})
    private void showWaitDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("软件更新");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "后台下载", (dialog, which) -> updateBackground());
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> cancel());
        // With back and outside touches both disabled, the two buttons are the only way to leave
        // the dialog.
        mProgressDialog.setCancelable(false);
        // With a max of 100, a reported progress of 37 fills 37% of the bar.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.show();
    }

    void updateProgress(int percent) {
        // After the background button the field is null, so later progress reports are dropped
        // while the download continues.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setProgress(percent);
        }
    }

    void downloadComplete() {
        // The install also runs after a switch to the background, because that path only dismissed
        // the dialog.
        cancelWaitDialog();
        closeUpdatePage();

        FunctorHelper.installApk(AppApplication.getInstance(), FILE_PATH);
    }

    private void updateBackground() {
        ToastEx.show("下载操作已转入后台!");

        cancelWaitDialog();
        closeUpdatePage();
    }

    private void cancelWaitDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void cancel() {
        // The downloader is killed before the dialog closes, since otherwise the download would go
        // on and its completion would still start the install.
        kill();
        cancelWaitDialog();
        closeUpdatePage();
    }

    private void kill() {
        if (mDownloader != null) {
            mDownloader.kill();
        }
    }

    private void closeUpdatePage() {
        EventBusUtil.post(new OnCloseUpdatePage());
    }
}
