/*
 * Plays one reward video in a YouTube player and lets the user claim the reward only after the
 * video has ended. onCreate binds the views, disables the collect button and starts player
 * initialization. onInitializationSuccess keeps the player, attaches the listeners and, for a
 * fresh player, asks the backend client for a video through getVideoUrl. That response either
 * loads the video and shows the reward, or hides the player and shows an already-watched or error
 * message. onVideoEnded sets videoWatchedCompletely, which onCollectClicked needs before it
 * reports completion, refreshes the available-video count and closes the activity.
 */
package com.lorlatia.gtp.common.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.CheckInventory;
import com.lorlatia.gtp.common.models.WatchAndLearnVideo;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.VideoWatchedEvent;

import org.greenrobot.eventbus.EventBus;

public class WatchAndLearnActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{
    @BindView(R.id.watch_and_learn_info) protected View mInfo;
    @BindView(R.id.youtube_player) protected YouTubePlayerView mYouTubePlayerView;
    @BindView(R.id.video_collect_button) protected LinearLayout mCollectButton;
    @BindView(R.id.video_reward) protected TextView mVideoRewardAmount;
    @BindView(R.id.video_reward_type_icon) protected ImageView mRewardTypeIcon;
    @BindView(R.id.already_watched_message) protected TextView mAlreadyWatchedMessage;

    private Context mCtx;
    /**
     * Set only by onVideoEnded; until it is true, onCollectClicked ignores taps, so the reward
     * cannot be claimed partway through the video.
     */
    private boolean videoWatchedCompletely = false;
    /**
     * Blocks a second completeWatchAndLearn request while one is running. It goes back to false
     * only on error, because success finishes the activity.
     */
    private boolean videoCollectStarted;
    private WatchAndLearnVideo mVideo;
    /**
     * Null until onInitializationSuccess stores it, which is why onDestroy and getVideoUrl check
     * it before use.
     */
    private YouTubePlayer mYouTubePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_watch_and_learn);
        ButterKnife.bind(this);

        mCtx = this;
        Log.d("CasinoApp", "WATCH AND EARN on create");
        // Stays disabled until onVideoEnded enables it and raises its alpha from the 0.25 set in
        // getVideoUrl.
        mCollectButton.setEnabled(false);

        initVideo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as leaving the app, closes the activity, so watch progress and
        // videoWatchedCompletely are lost and the video must be started over.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // release frees the player's resources. The null check covers the case where
        // initialization failed or never completed.
        if(mYouTubePlayer != null){
            mYouTubePlayer.release();
        }
        super.onDestroy();
    }

    private void initVideo() {
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        // Initialization is asynchronous, and its result arrives through onInitializationSuccess
        // or onInitializationFailure on this activity.
        youTubePlayerView.initialize(App.getInstance().getAPIKey(), this);

    }

    @OnClick(R.id.dialog_close_button)
    protected void onClose(){
        dismissDialog();
    }

    @OnClick(R.id.video_collect_button)
    protected void onCollectClicked(){
        // Both conditions must hold: the video has ended, and no collect request is already in
        // progress.
        if(videoWatchedCompletely && !videoCollectStarted) {

            // The flag is set before the request goes out, so taps that arrive while it is pending
            // are ignored.
            videoCollectStarted = true;

            App.getInstance().bbeClient.completeWatchAndLearn(
                    new Response.Listener<WatchAndLearnVideo>() {
                        @Override
                        public void onResponse(WatchAndLearnVideo video) {
                            // After the server confirms the reward, the inventory is read again so
                            // the stored available-video count matches the server. A count of zero
                            // or less posts ALL_VIDEOS_WATCHED.
                            App.getInstance().bbeClient.getInventory(new Response.Listener<CheckInventory>() {
                                @Override
                                public void onResponse(CheckInventory checkInventory) {
                                    App.getInstance().bbeClient.getAppDataManager().setVideosAvailable(checkInventory.availableVideos);
                                    if (checkInventory.availableVideos <= 0) {
                                        EventBus.getDefault().post(new VideoWatchedEvent(VideoWatchedEvent.VideoWatchedEventType.ALL_VIDEOS_WATCHED));
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            });
                            // finish runs as soon as the inventory request is sent, without
                            // waiting for its result. The inner listener still updates the
                            // app-wide data when the result arrives.
                            finish();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Clearing the flag lets the user tap collect again to retry.
                            videoCollectStarted = false;
                            MessageHelpers.showToastMessage("Trouble collecting reward");
                        }
                    });
        }
    }

    private void dismissDialog(){
        this.finish();
    }

    private void getVideoUrl() {
        App.getInstance().bbeClient.startWatchAndLearn(
                new Response.Listener<WatchAndLearnVideo>() {
                    @Override
                    public void onResponse(final WatchAndLearnVideo video) {

                        String videoId = video.getYouTubeId();
                        mVideo = video;

                        // A failed response, or one with a null or empty YouTube id, replaces the
                        // player, info and collect views with a single message.
                        if (video.success == false || videoId == null || videoId.isEmpty()){
                            mInfo.setVisibility(View.INVISIBLE);
                            mYouTubePlayerView.setVisibility(View.GONE);
                            mCollectButton.setVisibility(View.GONE);

                            // The null check comes before equals so that a missing errorCode takes
                            // the generic-error branch. Only the already-watched code also tells
                            // the rest of the app that no videos remain.
                            if(video.errorCode != null  && video.errorCode.equals(WatchAndLearnVideo.ERROR_CODE_ALREADY_WATCHED)) {
                                mAlreadyWatchedMessage.setText(getString(R.string.already_watched_video));
                                EventBus.getDefault().post(new VideoWatchedEvent(VideoWatchedEvent.VideoWatchedEventType.ALL_VIDEOS_WATCHED));
                            }
                            else
                                mAlreadyWatchedMessage.setText(getString(R.string.error_loading_watch_and_learn));

                            mAlreadyWatchedMessage.setVisibility(View.VISIBLE);
                            return;
                        }

                        if(mYouTubePlayer != null){
                            try {
                                // loadVideo both cues and starts playback, so the video plays
                                // without any further user action.
                                mYouTubePlayer.loadVideo(videoId);
                            } catch (IllegalStateException se){
                                // player is no longer usable; leave the views unchanged
                                return;
                            }
                        }

                        // The dimmed alpha shows that collect is not yet available. onVideoEnded
                        // restores it to 1.0.
                        mCollectButton.setAlpha(0.25f);
                        // The label is the localized collect string, a space, then reward.amount
                        // as formatted by ConversionHelper.formatAsCurrency.
                        mVideoRewardAmount.setText(getResources().getString(R.string.collect) + " " + ConversionHelper.formatAsCurrency(video.reward.amount));
                        mCollectButton.setVisibility(View.VISIBLE);
                        mInfo.setVisibility(View.VISIBLE);

                        mRewardTypeIcon.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("ui_coinstack_icon"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MessageHelpers.showToastMessage("Trouble finding video");
                    }
                }
        );
    }

    /**
     * All callbacks are empty. The listener is registered in onInitializationSuccess, but playback
     * events change nothing here.
     */
    private YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onBuffering(boolean b) {
        }

        @Override
        public void onSeekTo(int i) {
        }
    };

    private YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
            // This is the only place that unlocks the reward. Skipping or seeking does not set the
            // flag unless the player reports that the video ended.
            videoWatchedCompletely = true;
            mCollectButton.setEnabled(true);
            mCollectButton.setAlpha(1.0f);
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // Player errors are only logged, and the collect button stays disabled.
            Log.d("CasinoApp", "%%% onError");
        }
    };

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        mYouTubePlayer = youTubePlayer;
        mYouTubePlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
        mYouTubePlayer.setPlaybackEventListener(mPlaybackEventListener);
        // The MINIMAL style shows only a time bar and play/pause control, not the full controls.
        mYouTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

        // b is the library's restored flag. A restored player keeps its previous state, so a new
        // video is requested only when b is false.
        if(!b)
            getVideoUrl();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Hides the same views as the failure path in getVideoUrl, but always shows the generic
        // loading error and posts no event.
        mInfo.setVisibility(View.INVISIBLE);
        mYouTubePlayerView.setVisibility(View.GONE);
        mCollectButton.setVisibility(View.GONE);

        mAlreadyWatchedMessage.setText(getString(R.string.error_loading_watch_and_learn));
        mAlreadyWatchedMessage.setVisibility(View.VISIBLE);
    }
}
