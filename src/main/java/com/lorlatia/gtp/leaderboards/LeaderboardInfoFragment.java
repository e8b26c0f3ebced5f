/*
 * Fragment that shows the leaderboard help page, a bundled HTML file, inside a WebView.
 */
package com.lorlatia.gtp.leaderboards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lorlatia.gtp.R;

public class LeaderboardInfoFragment extends Fragment {
    public static LeaderboardInfoFragment newInstance(){
        return new LeaderboardInfoFragment();
    }


    public LeaderboardInfoFragment(){
        //nothing to do here...
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leaderboard_info, container, false);

        WebView  webView = rootView.findViewById(R.id.ldb_info_webview);
        // The android_asset file URL reads from the app's packaged assets folder, so the page
        // loads from inside the installed app rather than from the network.
        webView.loadUrl("file:///android_asset/documents/LeaderboardsHelp.html");

        return rootView;
    }
}
