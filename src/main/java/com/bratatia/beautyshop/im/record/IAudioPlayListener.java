package com.bratatia.beautyshop.im.record;

import android.net.Uri;

/**
 * Playback events of AudioPlayManager, on the main thread.
 */
public interface IAudioPlayListener {
    /** Playback of uri began. */
    void onStart(Uri uri);

    /** Playback of uri was stopped before its end (another clip started, or it was tapped again). */
    void onStop(Uri uri);

    /** Playback of uri reached its end (or could not be played). */
    void onComplete(Uri uri);
}
