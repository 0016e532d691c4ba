package com.bratatia.beautyshop.im.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one voice clip at a time. Starting a clip stops the one playing (its listener gets
 * onStop); starting the clip that is already playing just stops it.
 */
public class AudioPlayManager {
    private static AudioPlayManager sInstance;

    private MediaPlayer mPlayer;
    private Uri mUri;
    private IAudioPlayListener mListener;

    private AudioPlayManager() {
    }

    public static AudioPlayManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayManager();
        }
        return sInstance;
    }

    /**
     * Plays uri (a local file or a remote URL); network clips start once they are buffered.
     */
    public void startPlay(Context context, final Uri uri, IAudioPlayListener listener) {
        boolean same = mUri != null && mUri.equals(uri);
        stopPlay();
        if (same) {
            return;
        }
        mUri = uri;
        mListener = listener;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) {
                return;
            }
            mp.start();
            if (mListener != null) {
                mListener.onStart(mUri);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mPlayer) {
                finish();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mPlayer) {
                finish();
            }
            return true;
        });
        try {
            player.setDataSource(context.getApplicationContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Stops the clip that is playing, if any; its listener gets onStop.
     */
    public void stopPlay() {
        if (mPlayer == null) {
            return;
        }
        Uri uri = mUri;
        IAudioPlayListener listener = mListener;
        release();
        if (listener != null) {
            listener.onStop(uri);
        }
    }

    private void finish() {
        Uri uri = mUri;
        IAudioPlayListener listener = mListener;
        release();
        if (listener != null) {
            listener.onComplete(uri);
        }
    }

    private void release() {
        MediaPlayer player = mPlayer;
        mPlayer = null;
        mUri = null;
        mListener = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet.
            }
            player.release();
        }
    }
}
