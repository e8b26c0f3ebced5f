// Stand-in for the YouTube Android Player API's YouTubePlayerView. It plays no media: it is a framework
// view that shows the loaded video's id, reports its initialisation to the listener on the main thread,
// and hands out a player whose loaded video runs for VIDEO_LENGTH_MS, reported through the player's
// listeners (loading, loaded, started, playing, then ended).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** How long every video the stand-in player loads runs, in milliseconds. */
    public static final long VIDEO_LENGTH_MS = 3000;

    private final TextView mTitle;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        initialize(this, listener);
    }

    void initialize(final YouTubePlayer.Provider provider, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(provider, new Player(), false));
    }

    private class Player implements YouTubePlayer {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private PlayerStateChangeListener mStateListener;
        private PlaybackEventListener mPlaybackListener;
        private boolean mReleased;

        @Override
        public void cueVideo(String videoId) {
            if (mReleased) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
            mHandler.removeCallbacksAndMessages(null);
            mTitle.setText(videoId);
            if (mStateListener != null) {
                mStateListener.onLoading();
                mStateListener.onLoaded(videoId);
            }
        }

        @Override
        public void loadVideo(String videoId) {
            cueVideo(videoId);
            if (mStateListener != null) {
                mStateListener.onVideoStarted();
            }
            if (mPlaybackListener != null) {
                mPlaybackListener.onPlaying();
            }
            mHandler.postDelayed(() -> {
                if (mPlaybackListener != null) {
                    mPlaybackListener.onStopped();
                }
                if (mStateListener != null) {
                    mStateListener.onVideoEnded();
                }
            }, VIDEO_LENGTH_MS);
        }

        @Override
        public void release() {
            mReleased = true;
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            mStateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            mPlaybackListener = listener;
        }
    }
}
