/*
 * Acts as a pass-through entry point: when created, it immediately starts SplashActivity, so
 * whatever launched this activity carries on into the normal splash flow.
 */
package com.lorlatia.gtp.common.util.appsflyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlatia.gtp.splash.SplashActivity;

public class AppsFlyerDeepLinkActivity extends AppCompatActivity {
    private Context mCtx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }
}
