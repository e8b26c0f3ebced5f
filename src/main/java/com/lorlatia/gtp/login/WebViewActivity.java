package com.lorlatia.gtp.login;

import android.os.Bundle;

import com.lorlatia.gtp.rewards.GenericWebviewActivity;

/**
 * Shows the page given in the "EXTRA_URL" intent extra, through GenericWebviewActivity.
 */
public class WebViewActivity extends GenericWebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("WEBVIEW_URL", getIntent().getStringExtra("EXTRA_URL"));
        super.onCreate(savedInstanceState);
    }
}
