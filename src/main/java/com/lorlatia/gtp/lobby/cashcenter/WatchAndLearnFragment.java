/*
 * Plays a reward video and lets the user claim the reward once playback finishes. On view creation
 * it asks the backend client for a video. A good response sets the URI, wires the VideoView
 * callbacks and labels the collect button with the reward amount and icon. Completion without a
 * prior playback error enables collecting. Collecting calls the complete endpoint, then refreshes
 * the video inventory and closes the fragment. The wait spinner is shown and hidden by posting
 * GenericEvent messages on the default EventBus.
 */
package com.lorlatia.gtp.lobby.cashcenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.CheckInventory;
import com.lorlatia.gtp.common.models.WatchAndLearnVideo;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.DebugPanelEvent;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.VideoWatchedEvent;
import com.lorlatia.gtp.lobby.LobbyUIInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * The host must be a FragmentActivity that also implements LobbyUIInterface, since onAttach and
 * onCreate cast it to both types.
 */
public class WatchAndLearnFragment extends Fragment {

    private FragmentActivity myContext;
    private WatchAndLearnVideo mVideo;

    private VideoView mPlayerView;

    private Uri mVideoUri;

    /**
     * Host activity seen as the lobby UI; it is used only to splash coins after a collect
     * succeeds.
     */
    protected LobbyUIInterface mUIControl;

    @BindView(R.id.btn_collect)
    protected Button mCollectButton;

    @BindView(R.id.video_reward_type_icon)
    protected ImageView mRewardIcon;

    private Context mCtx;

    private WatchAndLearnVideo.Reward mReward;

    /**
     * Set when a collect request is sent, so repeated taps cannot send a second one; cleared only
     * when that request fails at the network level.
     */
    private boolean mVideoCollectStarted = false;

    /**
     * True only after playback completes without an error; together with mVideoCollectStarted it
     * gates onCollectClicked.
     */
    private boolean mCollectEnabled = false;

    /**
     * Latched on any playback error and never reset, so a later completion callback cannot enable
     * collecting.
     */
    private boolean mVideoErrorOccurred = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myContext = (FragmentActivity) context;
        mCtx = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the activity does not implement LobbyUIInterface.
        mUIControl = (LobbyUIInterface)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_and_learn, container, false);

        // Binding must happen before disableCollect and getVideoUrl, because both touch
        // mCollectButton.
        ButterKnife.bind(this, view);

        // mCtx is re-read from the activity here; it supplies the string resources and colors used
        // for the collect button.
        mCtx = getActivity();

        // The close button is hidden; if the layout has no such view, the resulting exception is
        // swallowed.
        try {
            View closeButton = view.findViewById(R.id.dialog_close_button);
            closeButton.setVisibility(View.GONE);
        } catch (Exception e) {
            // no close button
        }

        // The button starts disabled, and only a completed, error-free playback re-enables it.
        disableCollect();

        View infoView = view.findViewById(R.id.watch_and_learn_info);
        // Touching the info area runs the same collect path, which the flags turn into a no-op
        // before completion. Returning false leaves the touch unconsumed, so the view's normal
        // handling continues.
        infoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onCollectClicked();
                return false;
            }
        });

        mPlayerView = (VideoView) view.findViewById(R.id.player_view);

        // mPlayerView must already be assigned, because a successful response calls
        // preparePlayback, which uses it.
        getVideoUrl();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Configures the video view and starts playback once it is prepared
     */
    public void preparePlayback() {
        // Requires mVideoUri to be set; it is called only from the successful video response.
        Log.d("Foxwoods", "WatchAndLearnFragment: starting to prepare playback");

        mPlayerView.setVideoURI(mVideoUri);
        mPlayerView.requestFocus();

        mPlayerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // A failed video can still reach this callback, and this check keeps it from
                // unlocking the reward.
                if (mVideoErrorOccurred) {
                    return;
                }

                enableCollect();
                mCollectEnabled = true;
            }
        });

        mPlayerView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // The spinner is hidden here too, because an error can arrive before onPrepared
                // ever runs.
                EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
                mCollectEnabled = false;
                mVideoErrorOccurred = true;

                disableCollect();

                // Returning false leaves the error unhandled, so VideoView's default handling
                // continues and may invoke the completion listener; hence the check in
                // onCompletion.
                return false;
            }
        });

        mPlayerView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The spinner shown by getVideoUrl stays up until playback is prepared or fails.
                EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
                mPlayerView.start();
            }
        });
    }

    /**
     * Shows the spinner and requests a video. The success path leaves the spinner for the player
     * callbacks to hide, while both failure paths hide it at once.
     */
    private void getVideoUrl() {
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_WAIT_SPINNER));

        App.getInstance().bbeClient.startWatchAndLearn(
                new Response.Listener<WatchAndLearnVideo>() {
                    @Override
                    public void onResponse(WatchAndLearnVideo response) {
                        // Only a successful response with a non-empty URL is played; anything else
                        // falls to the branch that hides the spinner.
                        if (response.success && !response.url.isEmpty()) {
                            mVideo = response;

                            mReward = response.reward;

                            Uri videoUri = Uri.parse(response.url);

                            mVideoUri = videoUri;

                            preparePlayback();

                            // Collect stays disabled for the newly loaded video until its playback
                            // completes.
                            disableCollect();

                            // set the collect amounts
                            mCollectButton.setText(mCtx.getResources().getString(R.string.collect).toUpperCase() + " " + ConversionHelper.formatAsCurrency(mReward.amount));

                            // The currency is matched case-insensitively by substring. For
                            // example, "Bonus Coins" lowercases to "bonus coins" and gets the coin
                            // stack icon, "Loyalty Points" gets the loyalty icon, and "gems" hides
                            // the icon.
                            if (mReward.currency.toLowerCase().contains("coins")) {
                                mRewardIcon.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("ui_coinstack_icon"));
                            } else if (mReward.currency.toLowerCase().contains("loyalty")) {
                                mRewardIcon.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("ui_loyalty_icon"));
                            } else {
                                mRewardIcon.setVisibility(View.GONE);
                            }

                        } else {
                            EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
                            // errorCode is null-checked before equals. The already-watched code
                            // announces that all videos are watched so subscribers can react.
                            if (response.errorCode != null) {
                                if (response.errorCode.equals(WatchAndLearnVideo.ERROR_CODE_ALREADY_WATCHED)) {
                                    EventBus.getDefault().post(new VideoWatchedEvent(VideoWatchedEvent.VideoWatchedEventType.ALL_VIDEOS_WATCHED));
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the fragment stays open with collect disabled, and
                        // only a toast explains it.
                        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
                        String message = "Trouble finding video";
                        MessageHelpers.showToastMessage(message);
                    }
                }
        );
    }

    @OnClick(R.id.dialog_close_button)
    protected void onClose() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.btn_collect)
    protected void onCollectClicked() {
        // Collecting needs a finished playback and no request already in flight.
        if (mCollectEnabled && !mVideoCollectStarted) {
            mVideoCollectStarted = true;

            App.getInstance().bbeClient.completeWatchAndLearn(
                    new Response.Listener<WatchAndLearnVideo>() {
                        @Override
                        public void onResponse(WatchAndLearnVideo response) {
                            // A refused claim closes the fragment without clearing
                            // mVideoCollectStarted, so this instance cannot retry.
                            if (!response.success) {
                                MessageHelpers.showToastMessage("Trouble collecting reward");
                                onClose();
                                return;
                            }

                            // check the inventory to see if there are any more videos available
                            App.getInstance().bbeClient.getInventory(
                                    new Response.Listener<CheckInventory>() {
                                        @Override
                                        public void onResponse(CheckInventory response) {
                                            // The remaining count is stored in the app data
                                            // manager; a count of 0 or less posts
                                            // ALL_VIDEOS_WATCHED.
                                            App.getInstance().bbeClient.getAppDataManager().setVideosAvailable(response.availableVideos);
                                            if (response.availableVideos <= 0) {
                                                EventBus.getDefault().post(new VideoWatchedEvent(VideoWatchedEvent.VideoWatchedEventType.ALL_VIDEOS_WATCHED));
                                            }

                                            EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_COIN_SPLASH_1));
                                            // The coin splash waits for the inventory reply. The
                                            // inventory error listener does nothing, so a failed
                                            // inventory call means no splash and no count update.
                                            mUIControl.splashCoins();
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                        }
                                    }
                            );

                            // The fragment is popped right after the inventory request is sent,
                            // not after its reply, so that callback runs later through the
                            // mUIControl reference kept from onCreate.
                            onClose();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only a network-level failure clears the flag, which lets the user
                            // tap collect again.
                            mVideoCollectStarted = false;
                            MessageHelpers.showToastMessage("Trouble collecting reward");
                        }
                    }
            );
        } // if collect enabled
    }

    private void enableCollect() {
        // The enabled state is changed through post, so it runs on the view's UI thread after
        // already queued work, while the text color changes immediately.
        mCollectButton.post(new Runnable() {
            @Override
            public void run() {
                mCollectButton.setEnabled(true);
            }
        });
        mCollectButton.setTextColor(ContextCompat.getColor(mCtx, R.color.commonBlack));
    }

    private void disableCollect() {
        mCollectButton.post(new Runnable() {
            @Override
            public void run() {
                mCollectButton.setEnabled(false);
            }
        });

        // Dark grey text marks the disabled state, and commonBlack restores it in enableCollect.
        mCollectButton.setTextColor(ContextCompat.getColor(mCtx, R.color.commonDarkererGrey));
    }
}
