package com.lorlatia.foxwoods;

import android.content.Intent;

import com.lorlatia.gtp.splash.SplashActivity;
import com.lorlatia.stub.server.BBEServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test; `mvn test -Dtest=StartApp`): starts the server stand-in, launches
 * the launcher activity, lets the app settle, prints what shows and saves a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BBEServer server = BBEServer.start();
        try {
            AppDriver app = new AppDriver();
            app.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            app.runUntil(() -> !(app.current() instanceof SplashActivity), 20_000);
            app.settle(Long.getLong("settle.ms", 5_000));
            System.out.println(app.describe());
            System.out.println("screenshot: " + app.screenshot("start.png"));
        } finally {
            server.stop();
        }
    }
}
