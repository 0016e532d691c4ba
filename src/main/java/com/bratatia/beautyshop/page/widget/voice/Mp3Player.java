/*
 * An audio play button built on JCVideoPlayer: a 28dp square view whose start button, circular
 * progress view and loading spinner are shown or hidden by player state. setDataSource binds a
 * URL. When the manager's current player already holds that URL, this view takes over that
 * player's state, so it shows playback that is already under way. Seek-bar progress from the
 * library is copied into the circular view, and the start image is updated on each state or
 * progress change.
 */
package com.bratatia.beautyshop.page.widget.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.widget.CircleProcessView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

public class Mp3Player extends JCVideoPlayer {
    private CircleProcessView mProcessView;
    private ProgressBar loadingProgressBar;

    public Mp3Player(Context context) {
        super(context);
    }

    public Mp3Player(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mProcessView = (CircleProcessView) findViewById(R.id.process);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
    }

    public void setDataSource(String url) {
        setUp(url, 0, "");
        JCVideoPlayer player = JCVideoPlayerManager.getCurrentJcvd();
        // On a match, the current player's state is copied and this view is registered as the
        // manager's first-floor player. A null or different URL leaves the view in the state setUp
        // gave it.
        if (player != null && player.url != null && url != null && player.url.equals(url)) {
            setUiWitStateAndScreen(player.currentState);
            JCVideoPlayerManager.setFirstFloor(this);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // Other states leave the views as they are
        switch (currentState) {
            case 0:
                startButton.setVisibility(VISIBLE);
                mProcessView.setVisibility(VISIBLE);
                loadingProgressBar.setVisibility(INVISIBLE);
                break;
            case 1:
            case 3:
                startButton.setVisibility(INVISIBLE);
                mProcessView.setVisibility(INVISIBLE);
                loadingProgressBar.setVisibility(VISIBLE);
                break;
            case 2:
                startButton.setVisibility(VISIBLE);
                mProcessView.setVisibility(VISIBLE);
                loadingProgressBar.setVisibility(INVISIBLE);
                break;
        }
        updateStartImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.makeMeasureSpec(DeviceUtil.dp2px(getContext(), 28), View.MeasureSpec.EXACTLY);
        for (int i = 0; i <= getChildCount(); i++) {
            measureChildren(width, width);
        }
        setMeasuredDimension(width, width);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mp3_player;
    }

    private void updateStartImage() {
        // Only state 2 gets the pause image; every other state shows play.
        if (currentState == 2) {
            startButton.setImageResource(R.drawable.btn_mp3_pause);
        } else if (currentState == 7) {
            startButton.setImageResource(R.drawable.btn_mp3_play);
        } else {
            startButton.setImageResource(R.drawable.btn_mp3_play);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // Progress runs from 0 to 100, so 50 fills half the ring (0.5). At 100 the ring is drawn
        // full and then reset to empty.
        mProcessView.setProcess(progress / 100.f);
        updateStartImage();
        if (progress == 100) {
            mProcessView.setProcess(0.0f);
        }
    }
}
