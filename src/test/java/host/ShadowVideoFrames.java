package host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Android's media framework reads a frame out of a video file. The JVM has no video decoder, so a
 * video file that is there and not empty gives a plain frame of its own (frames a test registers
 * through ShadowMediaMetadataRetriever.addFrame still come first).
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoFrames extends ShadowMediaMetadataRetriever {
    private String mPath;

    @Override
    @Implementation
    protected void setDataSource(String path) {
        mPath = path;
        super.setDataSource(path);
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap frame = super.getFrameAtTime(timeUs, option);
        if (frame == null && mPath != null && new File(mPath).length() > 0) {
            frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
        }
        return frame;
    }
}
