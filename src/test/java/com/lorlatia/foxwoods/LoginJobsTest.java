/*
 * Drives the app's start and login flows under Robolectric, against a BBEServer started before
 * each test and stopped after it, through an AppDriver that launches screens, clicks, types and
 * waits. Helpers seed the shared player record, restart from the launcher, and wait for a fragment
 * to appear in the driver's screen description. Other helpers catch the next dialog an action
 * opens by counting Robolectric's shown-dialog list before the action runs. Each test then checks
 * the screen reached, dialog texts, and the session token on both the app's and the server's side.
 */
package com.lorlatia.foxwoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatia.foxwoods.login.LoginLandingFragment;
import com.lorlatia.foxwoods.login.SignInFragment;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.dialogs.UpgradeDialog;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.lobby.sidebar.SideBarButton;
import com.lorlatia.gtp.login.LoginActivity;
import com.lorlatia.gtp.login.NewUserIDFragment;
import com.lorlatia.gtp.returnbonus.ReturnBonusActivity;
import com.lorlatia.gtp.splash.SplashActivity;
import com.lorlatia.stub.server.BBEServer;

import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher through splash, login landing, sign-in, forgot password and session restore. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Every test seeds, signs in and looks up sessions under this one email, through server.player
     * and server.sessionOf.
     */
    private static final String EMAIL = "player@example.com";
    /**
     * Gets a newly started server before each test and is stopped after it.
     */
    private BBEServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() {
        // The flag is static, so it is cleared before the server starts and again in stopServer,
        // letting each test's splash run its getmobileurls/ step as on a new start.
        SplashActivity.getUrlsCalled = false; // a fresh process
        server = BBEServer.start();
    }

    @After
    public void stopServer() {
        // Screens are closed first, then the server is stopped, then the splash flag is cleared
        // for the next test.
        app.closeAll();
        server.stop();
        SplashActivity.getUrlsCalled = false;
    }

    /**
     * Finishes the current screen and waits 100 ms, over and over, until no screen is current; a
     * finished activity must stop being current() or this loop never ends.
     */
    private void closeAll() {
        while (app.current() != null) {
            app.current().finish();
            app.settle(100);
        }
    }

    /** The seeded player, with today's daily bonus taken or waiting, and the running sale dismissed. */
    private BBEServer.Player player(boolean dailyWaiting) {
        // Returns the existing record for EMAIL, so changes made here reach the server.
        BBEServer.Player p = server.player(EMAIL);
        // dailyDay holds the epoch day the daily bonus was last taken: today's value marks it
        // taken, and -1 can never be today, so a bonus waits.
        p.dailyDay = dailyWaiting ? -1 : LocalDate.now().toEpochDay();
        // Marks sale 501 closed on the player so its pop-up does not cover the screens under test.
        p.salesClosed.add("501");
        return p;
    }

    /** Closes every screen, starts the launcher again and lets the app settle. */
    private void restart() {
        // Closing every screen first makes app.start() a fresh launch, so the splash decides again
        // between the login screen and the saved session.
        closeAll();
        app.start();
        app.settle(1000);
    }

    private boolean shows(Class<?> fragment) {
        // Looks for the fragment's full class name anywhere in the screen description for up to 10
        // s and returns false instead of failing, so callers assert with describe() as the failure
        // text.
        return app.runUntil(() -> app.describe().contains(fragment.getName()), 10_000);
    }

    private String text(int id) {
        // Gives null when the current screen has no view with this id; a view that is not a
        // TextView fails the cast.
        TextView v = app.current().findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Expects the login landing to show, which needs no saved session.
     */
    private void toSignIn() {
        app.start();
        app.click(R.id.login_landing_sign_in);
        assertTrue(app.describe(), shows(SignInFragment.class));
    }

    /**
     * Returns the newest dialog of the given type at index before or later in ShadowDialog's shown
     * list, or null after 10 s.
     */
    private <T extends Dialog> T nextDialog(Class<T> type, int before) {
        // A one-slot array lets the lambda hand back the dialog it found.
        Dialog[] found = new Dialog[1];
        app.runUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans from newest down to index before, so dialogs opened before the action never
            // count. Example: with 3 dialogs before and 5 now, it checks indexes 4 then 3.
            for (int i = shown.size() - 1; i >= before; i--) {
                if (type.isInstance(shown.get(i))) {
                    found[0] = shown.get(i);
                    return true;
                }
            }
            return false;
        }, 10_000);
        return type.cast(found[0]);
    }

    /** The text of the app's next quick message (a GenericDialog) after the action. */
    private String messageAfter(Runnable action) {
        // Counting before the action limits the search to dialogs the action opens.
        int before = ShadowDialog.getShownDialogs().size();
        action.run();
        GenericDialog d = nextDialog(GenericDialog.class, before);
        if (d == null) return null;
        String text = ((TextView) d.findViewById(R.id.generic_dialog_text)).getText().toString();
        View box = d.findViewById(R.id.child_layout); // the message on a solid box, not over the screen
        // Requires the message box to lie in the window on a ColorDrawable of alpha 255, fully
        // opaque; a background of another drawable type fails the cast.
        assertTrue(AppDriver.inWindow(box) && ((android.graphics.drawable.ColorDrawable) box.getBackground()).getAlpha() == 255);
        // Taps only while it still shows, so a message that already closed is left alone.
        if (d.isShowing()) app.tap(d.findViewById(R.id.generic_dialog_layout)); // a tap closes it
        return text;
    }

    private AlertDialog alertAfter(Runnable action) {
        int before = ShadowDialog.getShownDialogs().size();
        action.run();
        return nextDialog(AlertDialog.class, before);
    }

    private static String message(AlertDialog d) {
        // Reads the message through the dialog's Robolectric shadow.
        return shadowOf(d).getMessage().toString();
    }

    /** No saved session: getmobileurls/, the version check and initapp/ lead to the login landing. */
    @Test
    public void startWithoutSessionReachesLoginLanding() {
        // start() returns the activity it reached; without a saved session that must be the login
        // screen.
        assertTrue(app.describe(), app.start() instanceof LoginActivity);
        assertTrue(app.describe(), shows(LoginLandingFragment.class));
        assertTrue(App.getInstance().bbeClient.URLS.VERSION_ANDROID_URL.endsWith("/version/android"));
        assertEquals("2.3.7", App.getInstance().bbeClient.getAppDataManager().getCurrentVersion());
        assertFalse(App.getInstance().bbeClient.getAppDataManager().isUpdateRequired());
        assertFalse("no expired-session notice", app.current().findViewById(R.id.login_expired_session).isShown());
    }

    /** A message stored while no screen showed and two queued on the landing all show, one after another. */
    @Test
    public void storedAndQueuedMessagesAllShow() {
        app.start();
        assertTrue(app.describe(), shows(LoginLandingFragment.class));
        // Stored while the landing already shows; the test expects it along with the two queued
        // toast messages.
        com.lorlatia.gtp.common.util.MessageHelpers.storeMessage("Stored");
        com.lorlatia.gtp.common.util.MessageHelpers.showToastMessage("First");
        com.lorlatia.gtp.common.util.MessageHelpers.showToastMessage("Second");
        java.util.Set<String> texts = new java.util.HashSet<>();
        Dialog[] shown = new Dialog[1]; // each closes on a tap
        // Each pass waits up to 3 s for the newest dialog still showing, records its text and taps
        // it closed. The loop ends once none shows for 3 s, and the Set checks that all three
        // texts appeared, in any order.
        while (app.runUntil(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).reduce((a, b) -> b).orElse(null)) != null, 3000)) {
            texts.add(((TextView) shown[0].findViewById(R.id.generic_dialog_text)).getText().toString());
            app.tap(shown[0].findViewById(R.id.generic_dialog_layout));
        }
        assertEquals(java.util.Set.of("Stored", "First", "Second"), texts);
    }

    /** A newer "must" version holds the start on the splash; a "should" one is offered in the lobby. */
    @Test
    public void upgradeMustHoldsSplashShouldIsOffered() {
        server.setUpgrade("must");
        int before = ShadowDialog.getShownDialogs().size();
        app.start();
        // Only dialogs opened after the start count.
        UpgradeDialog must = nextDialog(UpgradeDialog.class, before);
        assertNotNull(app.describe(), must);
        assertTrue(app.current() instanceof SplashActivity);
        // A "must" upgrade hides the Later button, so the player cannot get past the splash.
        assertEquals(View.GONE, must.findViewById(R.id.button_upgrade_later).getVisibility());
        app.settle(500);
        // Splitting the description on the class name gives 2 parts when the name occurs once, so
        // after the 500 ms wait there is still only one upgrade dialog.
        assertEquals(app.describe(), 2, app.describe().split("UpgradeDialog").length); // shown once

        // The splash is closed before the server switches to "should", and the player is seeded
        // with today's bonus taken, so the sign-in ends in the lobby.
        closeAll();
        server.setUpgrade("should");
        player(false);
        before = ShadowDialog.getShownDialogs().size();
        app.signIn(EMAIL, "secret1");
        assertTrue(app.describe(), app.current() instanceof LobbyActivity);
        UpgradeDialog should = nextDialog(UpgradeDialog.class, before);
        assertNotNull(app.describe(), should);
        // A "should" upgrade keeps Later visible, so the offer can be put off.
        assertEquals(View.VISIBLE, should.findViewById(R.id.button_upgrade_later).getVisibility());
    }

    /** A failed getmobileurls/ shows the splash's own message and stays there. */
    @Test
    public void failedUrlsShowsMessage() {
        String msg = messageAfter(() -> {
            // Opens the splash with the package's launcher intent, as the home screen would.
            app.launch(SplashActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            // Stopping the server right after the launch leaves the splash's getmobileurls/
            // request unanswered. messageAfter counted dialogs before this block, so the failure
            // message is the one captured.
            server.stop();
        });
        assertEquals("Failed to contact server. Please try again.", msg);
        assertTrue(app.current() instanceof SplashActivity);
    }

    /** Sign in and New user open their screens; Facebook, answered cancelled, stays on the landing. */
    @Test
    public void landingButtonsGoWhereTheCodeSends() {
        toSignIn();
        // Back from each screen must return to the landing before the next button is pressed.
        app.current().onBackPressed();
        assertTrue(app.describe(), shows(LoginLandingFragment.class));
        app.click(R.id.login_landing_new_user);
        assertTrue(app.describe(), shows(NewUserIDFragment.class));
        app.current().onBackPressed();
        assertTrue(app.describe(), shows(LoginLandingFragment.class));

        // After the cancelled Facebook attempt the landing must be usable again: still showing,
        // sign-in enabled and the spinner hidden.
        app.click(R.id.login_landing_facebook_login);
        app.settle(500);
        assertTrue(app.current() instanceof LoginActivity);
        assertTrue(app.describe(), app.describe().contains(LoginLandingFragment.class.getName()));
        assertTrue("buttons enabled again", app.current().findViewById(R.id.login_landing_sign_in).isEnabled());
        assertFalse("spinner hidden", app.current().findViewById(R.id.wait_spinner_layout).isShown());
    }

    /** A held account signs in to the lobby, which shows the stand-in's balance and level. */
    @Test
    public void signInReachesLobbyWithBalanceAndLevel() {
        BBEServer.Player p = player(false);
        // Values set on the seeded record before sign-in must appear in the lobby; 123456 is shown
        // with a thousands comma as 123,456.
        p.coins = 123456;
        p.level = 7;
        app.signIn(EMAIL, "secret1");
        assertTrue(app.describe(), app.current() instanceof LobbyActivity);
        // The two current texts form the failure message if the wait runs out.
        assertTrue(text(R.id.lobby_coin_balance_text) + " / " + text(R.id.level_text),
                app.runUntil(() -> "123,456".equals(text(R.id.lobby_coin_balance_text)) && "7".equals(text(R.id.level_text)), 10_000));
        assertNotNull(server.sessionOf(EMAIL));
        // The token the app saved must be the session the server issued at sign-in.
        assertEquals(server.sessionOf(EMAIL), App.getInstance().sharedPreferences.getUserAccessToken());
        assertTrue(App.getInstance().sharedPreferences.getUserCurrentlyLoggedIn());
    }

    /** A wrong password gets the server's error and stays on sign-in, button enabled again. */
    @Test
    public void wrongPasswordShowsError() {
        toSignIn();
        app.type(R.id.new_user_edit_email, EMAIL);
        app.type(R.id.new_user_edit_password, "wrong");
        // The server's error text arrives in a GenericDialog, read and closed by messageAfter.
        assertEquals("The email or password is incorrect.", messageAfter(() -> app.click(R.id.sign_in_button)));
        assertTrue(app.describe(), app.describe().contains(SignInFragment.class.getName()));
        assertTrue(app.current().findViewById(R.id.sign_in_button).isEnabled());
        // A failed sign-in leaves the server with no session for the player.
        assertNull(server.sessionOf(EMAIL));
    }

    /** Forgot password: an empty email is the app's own check; forgotpassword/ answers known and unknown. */
    @Test
    public void forgotPassword() {
        toSignIn();
        app.type(R.id.new_user_edit_email, "");
        // An empty email gets the app's own message instead of a forgotpassword/ request.
        assertEquals("Please enter email", messageAfter(() -> app.click(R.id.sign_in_forgot_password)));

        app.type(R.id.new_user_edit_email, EMAIL);
        // Recovery takes two AlertDialogs: a confirmation, whose positive button sends
        // forgotpassword/, then the result. Each alertAfter sees only the dialog its own action
        // opened.
        AlertDialog ask = alertAfter(() -> app.click(R.id.sign_in_forgot_password));
        assertEquals("Recover the password for " + EMAIL + " ?", message(ask));
        AlertDialog done = alertAfter(() -> app.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertEquals("A reset link was sent to " + EMAIL, message(done));
        app.tap(done.getButton(DialogInterface.BUTTON_POSITIVE));

        // An email with no player record gets the server's refusal in the result dialog.
        app.type(R.id.new_user_edit_email, "nobody@example.com");
        AlertDialog ask2 = alertAfter(() -> app.click(R.id.sign_in_forgot_password));
        AlertDialog fail = alertAfter(() -> app.tap(ask2.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertEquals("No account uses this email.", message(fail));
    }

    /** A saved session starts straight into the lobby, or into the daily bonus when one waits. */
    @Test
    public void savedSessionStartsIntoLobbyOrDailyBonus() {
        player(false);
        app.signIn(EMAIL, "secret1");
        app.settle(1000);
        restart();
        assertTrue(app.describe(), app.current() instanceof LobbyActivity);
        // Starting from a saved session requests getskus/; a non-empty SKU list shows its answer
        // arrived.
        assertFalse("getskus/ answered", App.getInstance().bbeClient.getAppDataManager().getPurchaseSkus().getAllSkus().isEmpty());

        // Same record, now with today's bonus waiting, so the next fresh start must go to the
        // bonus screen.
        BBEServer.Player p = player(true);
        // Coins before the restart; the waiting bonus must raise them and set dailyDay to today.
        long coins = p.coins;
        restart();
        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof ReturnBonusActivity, 10_000));
        assertEquals(LocalDate.now().toEpochDay(), p.dailyDay);
        assertTrue(p.coins > coins);
    }

    /** A 401 leads to restartsession/ and one retry; a refused restart goes back to login. */
    @Test
    public void expiredSessionRestartsOrBouncesToLogin() {
        player(false);
        app.signIn(EMAIL, "secret1");
        String old = server.sessionOf(EMAIL);
        // With the session expired, the saved token's next request gets a 401. The app must call
        // restartsession/, retry once and store the new token.
        server.expireSessions(EMAIL);
        restart();
        assertTrue(app.describe(), app.current() instanceof LobbyActivity);
        assertNotNull(server.sessionOf(EMAIL));
        assertNotEquals(old, App.getInstance().sharedPreferences.getUserAccessToken());

        server.expireSessions(EMAIL);
        // A restart token of "revoked" makes the server refuse the restart, so the app must fall
        // back to login and the server must hold no session.
        server.player(EMAIL).restartToken = "revoked";
        restart();
        assertTrue(app.describe(), app.current() instanceof LoginActivity);
        assertNull(server.sessionOf(EMAIL));
    }

    /** Logout from settings returns to the login screen with the session cleared. */
    @Test
    public void logoutFromSettings() {
        player(false);
        app.signIn(EMAIL, "secret1");
        // Waits up to 12 s for a showing dialog in the lobby and closes it with the welcome-news
        // close button; if none appears the test goes on.
        if (app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 12_000))
            app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.welcome_news_close_button));
        // Sidebar buttons are found by icon name, More before Settings.
        touch(sidebarButton("ui_sidebar_more_normal"));
        touch(sidebarButton("ui_sidebar_settings_normal"));
        // Searches again after the wait, since runUntil only reports whether the text appeared.
        View logout = app.runUntil(() -> withText(app.current().getWindow().getDecorView(),
                app.current().getString(R.string.log_out)) != null, 10_000)
                ? withText(app.current().getWindow().getDecorView(), app.current().getString(R.string.log_out)) : null;
        assertNotNull(app.describe(), logout);
        // Climbs from the label to its settings row so the tap lands on the row; the label must
        // sit inside one.
        while (logout.getId() != R.id.settings_element_container) {
            logout = (View) logout.getParent();
        }
        app.tap(logout);
        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof LoginActivity, 10_000));
        assertTrue(app.describe(), shows(LoginLandingFragment.class));
        // Logout must clear both the saved token and the logged-in flag.
        assertNull(App.getInstance().sharedPreferences.getUserAccessToken());
        assertFalse(App.getInstance().sharedPreferences.getUserCurrentlyLoggedIn());
    }

    private SideBarButton sidebarButton(String icon) {
        View root = app.current().getWindow().getDecorView();
        // Reads mButtonDetails.mIconName directly; gives null when no button matches, which touch
        // then fails on.
        return find(root, SideBarButton.class, b -> icon.equals(b.mButtonDetails.mIconName));
    }

    private static View withText(View root, String text) {
        // Only views on screen count, so hidden copies of the text are skipped; contentEquals
        // takes any CharSequence.
        return find(root, TextView.class, t -> t.isShown() && text.contentEquals(t.getText()));
    }

    /**
     * Depth-first in child order, checking a view before its children; returns the first match or
     * null.
     */
    private static <T extends View> T find(View v, Class<T> type, java.util.function.Predicate<T> match) {
        if (type.isInstance(v) && match.test(type.cast(v))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, match);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Asserts the view was found, so a missing button fails with the screen description, then taps
     * it and waits 500 ms.
     */
    private void touch(View v) {
        assertNotNull(app.describe(), v);
        app.tap(v);
        app.settle(500);
    }
}
