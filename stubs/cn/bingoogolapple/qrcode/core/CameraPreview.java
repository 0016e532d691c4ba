// Stand-in for the BGA QR code scanner (cn.bingoogolapple.qrcode), which no registry serves.
// The camera preview surface. The stand-in has no camera access, so nothing is previewed.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView {
    public CameraPreview(Context context) {
        super(context);
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }
}
