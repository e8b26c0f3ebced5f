package com.lorlatia.gtp.common.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

/**
 * Shows the terms or privacy page whose address comes in the "URL" argument.
 */
public class PaTacFragmentView extends Fragment {

    @BindView(R.id.patac_web_view)
    protected WebView mWebView;

    public PaTacFragmentView() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patac_view, container, false);
        ButterKnife.bind(this, view);

        // Links open inside this view rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getArguments().getString("URL"));
        return view;
    }
}
