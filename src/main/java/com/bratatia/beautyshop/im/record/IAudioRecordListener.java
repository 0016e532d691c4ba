package com.bratatia.beautyshop.im.record;

import android.net.Uri;

/**
 * What AudioRecordManager tells its owner during a recording. The tip-view calls drive the
 * "recording / release to cancel / too short / n seconds left" popup; all calls come on the main
 * thread.
 */
public interface IAudioRecordListener {
    /** A recording starts: show the tip popup. */
    void initTipView();

    /** Less than ten seconds are left; counter is the seconds left. */
    void setTimeoutTipView(int counter);

    /** Recording (again, after a cancel gesture was taken back). */
    void setRecordingTipView();

    /** The recording was too short to be kept. */
    void setAudioShortTipView();

    /** Releasing now would throw the recording away. */
    void setCancelTipView();

    /** The recording is over: remove the tip popup. */
    void destroyTipView();

    /** The recorder has started writing the file. */
    void onStartRecord();

    /** A recording was kept: its file and length in seconds. */
    void onFinish(Uri audioPath, int duration);

    /** Loudness of the sound being recorded, roughly 0..40 dB. */
    void onAudioDBChanged(int db);
}
