package com.bratatia.beautyshop.im.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Press-to-talk recorder. {@link #startRecord()} starts writing an AMR file into the save path,
 * {@link #willCancelRecord()} / {@link #continueRecord()} follow the finger leaving and coming back
 * to the talk button, and {@link #destroyRecord()} ends the recording: it is thrown away when
 * cancelled or shorter than a second, otherwise handed to the listener's onFinish. A recording
 * that reaches the maximum length ends by itself the same way; in its last ten seconds the
 * listener gets a countdown.
 */
public class AudioRecordManager {
    private static final long MIN_DURATION_MS = 1000;
    private static final long TICK_MS = 150;
    private static final long SHORT_TIP_MS = 500;
    private static final int COUNTDOWN_SECONDS = 10;

    private static AudioRecordManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mMaxVoiceDuration = 60;
    private String mAudioSavePath;
    private IAudioRecordListener mListener;

    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mRecording;
    private boolean mCancel;
    private int mLastCounter = -1;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - mStartTime;
            long maxMs = mMaxVoiceDuration * 1000L;
            if (elapsed >= maxMs) {
                destroyRecord();
                return;
            }
            int left = (int) ((maxMs - elapsed + 999) / 1000);
            if (left <= COUNTDOWN_SECONDS && !mCancel && left != mLastCounter) {
                mLastCounter = left;
                mListener.setTimeoutTipView(left);
            }
            mListener.onAudioDBChanged(currentDb());
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    private final Runnable mHideShortTip = new Runnable() {
        @Override
        public void run() {
            if (!mRecording && mListener != null) {
                mListener.destroyTipView();
            }
        }
    };

    private AudioRecordManager() {
    }

    /**
     * The one recorder of the app; the context is not kept.
     */
    public static AudioRecordManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioRecordManager();
        }
        return sInstance;
    }

    /**
     * @param seconds longest recording, in seconds
     */
    public void setMaxVoiceDuration(int seconds) {
        mMaxVoiceDuration = seconds;
    }

    /**
     * Folder the recordings are written to; it must exist when recording starts.
     */
    public void setAudioSavePath(String path) {
        mAudioSavePath = path;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        mListener = listener;
    }

    /**
     * Starts a recording; does nothing while one is running. When the recorder cannot start (e.g.
     * no microphone permission) nothing is recorded.
     */
    public void startRecord() {
        if (mRecording) {
            return;
        }
        mHandler.removeCallbacks(mHideShortTip);
        mFile = new File(mAudioSavePath, System.currentTimeMillis() + ".amr");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            mFile.delete();
            mFile = null;
            return;
        }
        mRecorder = recorder;
        mRecording = true;
        mCancel = false;
        mLastCounter = -1;
        mStartTime = SystemClock.elapsedRealtime();
        mListener.initTipView();
        mListener.setRecordingTipView();
        mListener.onStartRecord();
        mHandler.postDelayed(mTick, TICK_MS);
    }

    /**
     * The finger left the button: releasing now cancels.
     */
    public void willCancelRecord() {
        if (mRecording && !mCancel) {
            mCancel = true;
            mListener.setCancelTipView();
        }
    }

    /**
     * The finger came back: releasing now keeps the recording.
     */
    public void continueRecord() {
        if (mRecording && mCancel) {
            mCancel = false;
            if (mLastCounter > 0) {
                mListener.setTimeoutTipView(mLastCounter);
            } else {
                mListener.setRecordingTipView();
            }
        }
    }

    /**
     * Ends the running recording (see the class comment); does nothing when none is running.
     */
    public void destroyRecord() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mTick);
        long elapsed = SystemClock.elapsedRealtime() - mStartTime;
        boolean stopped = stopRecorder();
        File file = mFile;
        mFile = null;

        if (mCancel) {
            file.delete();
            mListener.destroyTipView();
        } else if (elapsed < MIN_DURATION_MS || !stopped) {
            // A recorder stopped right after it started has written no usable file either.
            file.delete();
            mListener.setAudioShortTipView();
            mHandler.postDelayed(mHideShortTip, SHORT_TIP_MS);
        } else {
            mListener.destroyTipView();
            int seconds = (int) Math.min(mMaxVoiceDuration, Math.max(1, Math.round(elapsed / 1000.0)));
            mListener.onFinish(Uri.fromFile(file), seconds);
        }
    }

    /**
     * @return whether the recorder stopped cleanly (it fails when stopped right after starting)
     */
    private boolean stopRecorder() {
        MediaRecorder recorder = mRecorder;
        mRecorder = null;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        return ok;
    }

    /**
     * Loudness since the last call, as 20·log10(amplitude / 600): about 0 for quiet, 35 at most.
     */
    private int currentDb() {
        int amplitude = mRecorder == null ? 0 : mRecorder.getMaxAmplitude();
        double ratio = amplitude / 600.0;
        return ratio > 1 ? (int) (20 * Math.log10(ratio)) : 0;
    }
}
