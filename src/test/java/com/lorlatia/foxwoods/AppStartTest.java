/*
 * Starts a local BBEServer before each test and stops it after. The test launches the splash
 * activity with the package's launcher intent through an AppDriver, which runs the main looper in
 * real time until the login activity is on top. It then checks that the client's URL map was
 * filled from the server's answer and that the login landing fragment shows.
 */
package com.lorlatia.foxwoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorlatia.foxwoods.login.LoginLandingFragment;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.login.LoginActivity;
import com.lorlatia.gtp.splash.SplashActivity;
import com.lorlatia.stub.server.BBEServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher and, with no saved session, reaches the login landing. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private BBEServer server;
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver, built with the
     * clock moved two minutes on.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() {
        server = BBEServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherStartsAppAndGetsUrlsThenShowsLoginLanding() {
        assertSame(App.getInstance(), RuntimeEnvironment.getApplication());
        assertNotNull("App.onCreate made the client", App.getInstance().bbeClient);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        app.launch(SplashActivity.class, launch);

        // The describe() text becomes the failure message, naming the resumed activity, its shown
        // fragments and its dialogs; runUntil gives false after 20 seconds of real time.
        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof LoginActivity, 20_000));
        // getmobileurls/ was answered by the stand-in: its URL map points back at the host asked.
        assertTrue(App.getInstance().bbeClient.URLS.VERSION_ANDROID_URL.startsWith("https://api.casino-"));
        // describe() lists only fragments whose view is shown, so half a second more of looper
        // time runs before it is read.
        app.settle(500);
        assertTrue(app.describe(), app.describe().contains(LoginLandingFragment.class.getName()));
    }
}
