/*
 * Shows a web page inside the app: onCreate inflates a layout that holds a WebView, turns on
 * JavaScript in its settings, and loads the address passed in the launching intent under the extra
 * "WEBVIEW_URL".
 */
package com.lorlatia.gtp.rewards;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;

public class GenericWebviewActivity extends TrackedAppCompatActivity {
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_register);
        mContentView = findViewById(R.id.fullscreen_content);
        WebView myWebView = (WebView) findViewById(R.id.generic_web_view);
        // Installing a WebViewClient makes the WebView load followed links itself instead of
        // handing them to an outside browser app.
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.loadUrl(getIntent().getStringExtra("WEBVIEW_URL"));
    }
}
