package host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Android's recorder writes what the microphone hears into its output file. The JVM has no
 * microphone, so a recording that is stopped leaves an AMR file of silent frames (one per 20 ms
 * it ran) at the path the app gave.
 */
@Implements(MediaRecorder.class)
public class ShadowVoiceRecorder extends ShadowMediaRecorder {
    private long mStarted;

    @Override
    @Implementation
    protected void start() {
        super.start();
        mStarted = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) return;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            for (long t = mStarted; t < SystemClock.uptimeMillis(); t += 20) out.write(0x7C);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
