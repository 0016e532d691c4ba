/*
 * Scans QR codes with the camera, or decodes one picked from the gallery, and acts on the text it
 * finds. The first onResume asks PermissionManagerActivity for the camera permission. The answer
 * comes back as an EventBus PermissionModel that either starts spotting or closes the page.
 * Scanning restarts on later resumes once permission is granted, and again when the gallery
 * returns. The camera stops in onStop. A non-empty result opens a router link, a web page or a
 * toast, then finishes the page.
 */
package com.bratatia.beautyshop.page.scancode;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.CameraPreview;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.ReflectUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.PermissionModel;
import com.bratatia.beautyshop.page.other.PermissionManagerActivity;
import com.bratatia.beautyshop.page.other.WebActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/search/scan")
public class ScanCodeActivity extends BaseActivity {
    public static void Open() {
        ARouter.getInstance().build("/search/scan").navigation();
    }

    private ZXingView mZXingView;
    /**
     * Set on the first onResume, so the permission request is made once per instance.
     */
    private boolean mOnResumed;
    /**
     * Set only by a granted permission event, and later resumes restart scanning only when it is
     * true.
     */
    private boolean mCameraGranted;
    private final int REQUEST_CODE_SELECT_PHOTO = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        register_bus();
    }

    private void initView() {
        mZXingView = findViewById(R.id.zxingview);
        ScanCodeActivity ctx = this;
        // The button's own label holds the torch state. The "on" label opens the flashlight and
        // switches to the "off" label, and the reverse. Any other text is ignored.
        mHelper.setClick(R.id.open_flashlight, view -> {
            TextView btn = (TextView) view;
            switch (btn.getText().toString()) {
                case "开灯":
                    ctx.mZXingView.openFlashlight();
                    btn.setText("关灯");
                    break;
                case "关灯":
                    ctx.mZXingView.closeFlashlight();
                    btn.setText("开灯");
                    break;
            }
        });
        mHelper.setClick(R.id.choose_qrcde_from_gallery, view -> {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ctx.startActivityForResult(pickIntent, REQUEST_CODE_SELECT_PHOTO);
        });
        // Camera scans go to the same handler as the gallery path, and a failure to open the
        // camera only shows a toast.
        mZXingView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                ScanCodeActivity.this.onScanQRCodeSuccess(result);
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                ToastEx.show("打开相机出错");
            }
        });
        try {
            // Reads the view's private mPreview field by reflection and calls surfaceCreated with
            // a null holder. Any exception is caught, and its message is passed to Macro.debugMode
            // as a toast.
            CameraPreview preview = (CameraPreview) ReflectUtil.getFieldByUpFind("mPreview", mZXingView);
            preview.surfaceCreated((SurfaceHolder) null);
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("反射异常!" + e.getMessage()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mOnResumed) {
            // hashCode tags the request so that handlePermission can pick out its own answer.
            PermissionManagerActivity.Open(Manifest.permission.CAMERA, hashCode());
            mOnResumed = true;
        } else if (mCameraGranted) {
            startScan();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePermission(PermissionModel model) {
        // Events that needHandle rejects for this instance and the camera permission are ignored.
        if (!model.needHandle(hashCode(), Manifest.permission.CAMERA)) return;
        if (model.granted()) {
            mCameraGranted = true;
            startScan();
        } else {
            ToastEx.show("请授予相册权限!");
            finish();
        }
    }

    private void startScan() {
        mZXingView.startSpotAndShowRect();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts before the result code is checked, so scanning resumes even when the
        // picker was cancelled.
        if (mZXingView != null) mZXingView.startSpotAndShowRect();
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PHOTO:
                // The picked image is decoded synchronously here. An empty or null result ends up
                // in the toast branch of onScanQRCodeSuccess.
                String result = QRCodeDecoder.syncDecodeQRCode(FunctorHelper.getImageFromPhotos(data.getData()));
                onScanQRCodeSuccess(result);
                break;
        }
    }

    private void onScanQRCodeSuccess(String result) {
        vibrate();
        // Spotting continues, so after an empty result the user can scan again without leaving the
        // page.
        mZXingView.startSpot();
        if (TextUtils.isEmpty(result)) ToastEx.show("未发现有效连接,请重试!");
        else {
            // A result that starts with "xmmz:" goes to the router. One that starts with "http",
            // which also covers "https", opens a web page. Anything else is shown as text. All
            // three then close the page.
            if (result.startsWith("xmmz:"))
                FunctorHelper.OpenByRouter(result);
            else if (result.startsWith("http"))
                WebActivity.Open("扫一扫结果", result);
            else ToastEx.show(result);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Releases the camera when the page is hidden, and onResume starts spotting again if
        // permission was granted.
        if (mZXingView != null) mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mZXingView != null) mZXingView.onDestroy();
        super.onDestroy();
    }
}
