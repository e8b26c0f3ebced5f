// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: an androidx Fragment whose
// view is a YouTubePlayerView; initialisation asked for before the view exists is reported once it does.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener mListener;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mListener = listener;
        if (getView() != null) {
            ((YouTubePlayerView) getView()).initialize(this, listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YouTubePlayerView view = new YouTubePlayerView(inflater.getContext());
        if (mListener != null) {
            view.initialize(this, mListener);
        }
        return view;
    }
}
