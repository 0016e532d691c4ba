// Stand-in for the BGA QR code scanner (cn.bingoogolapple.qrcode), which no registry serves.
// The scanner view. The stand-in cannot open the camera, so each request to start scanning is
// answered with Delegate.onScanQRCodeOpenCameraError(); decoding a picture is QRCodeDecoder's job.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private CameraPreview mPreview;
    private Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new CameraPreview(context);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startSpot() {
        openCameraFailed();
    }

    public void startSpotAndShowRect() {
        openCameraFailed();
    }

    public void stopCamera() {
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        mDelegate = null;
    }

    private void openCameraFailed() {
        if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
