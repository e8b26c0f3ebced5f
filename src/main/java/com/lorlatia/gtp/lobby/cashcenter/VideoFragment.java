/*
 * Embeds a YouTube player that cues the video given to newInstance without starting it. The string
 * is stored in the fragment arguments under "url". init then initializes the player with the app's
 * API key, and the success callback reads that argument back to cue the video.
 */
package com.lorlatia.gtp.lobby.cashcenter;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lorlatia.gtp.common.App;

public class VideoFragment extends YouTubePlayerSupportFragment {

    public static VideoFragment newInstance(String url) {
        VideoFragment videoFragment = new VideoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        videoFragment.setArguments(bundle);
        // Initialization begins only after the arguments are set, so the success callback can read
        // "url" from them.
        videoFragment.init();

        return videoFragment;
    }

    private void init() {
        initialize(App.getInstance().getAPIKey(), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                YouTubePlayer youTubePlayer,
                                                boolean wasRestored) {
                // A restored player already holds its video, so cueing happens only on a fresh
                // initialization.
                if (!wasRestored) {
                    youTubePlayer.cueVideo(getArguments().getString("url"));
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult error) {

            }
        });
    }
}
