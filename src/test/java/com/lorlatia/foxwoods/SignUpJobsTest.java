/*
 * Runs the sign-up paths end to end under Robolectric against a BBEServer started before each
 * test. It covers new accounts by email or loyalty card number, the SSO sign-up and upgrade forms
 * with their terms step, and the KYC form that a coin purchase opens. Tests drive the screens
 * through AppDriver, wait on its screen description or on Robolectric's shown dialogs, and then
 * check what the app shows and which player records and sessions the server ended with. Facebook
 * login is answered through LoginManager's test result, which teardown clears along with the
 * current access token.
 */
package com.lorlatia.foxwoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.cashcenter.CashCenterFragment;
import com.lorlatia.gtp.common.dialogs.TOSConfirmationDialog;
import com.lorlatia.gtp.common.dialogs.WelcomeNewsDialog;
import com.lorlatia.gtp.common.kyc.KYCMessageFragment;
import com.lorlatia.gtp.common.widgets.PaTacFragmentView;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.lobby.sidebar.SideBarButton;
import com.lorlatia.gtp.login.LoginActivity;
import com.lorlatia.gtp.login.NewUserAccountFragment;
import com.lorlatia.gtp.login.SignUpFragment;
import com.lorlatia.gtp.login.SignUpResultsFragment;
import com.lorlatia.gtp.settings.KYCActivity;
import com.lorlatia.resone.common.settings.SettingsFragment;
import com.lorlatia.stub.server.BBEServer;

import java.time.LocalDate;
import java.util.Date;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up by email or loyalty card, SSO sign-up and upgrade with terms, KYC in that flow, the KYC gate before a purchase. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {
    /**
     * The seeded player that sign-ins, the taken email and the Facebook upgrade all use.
     */
    private static final String EMAIL = "player@example.com";
    private BBEServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() {
        server = BBEServer.start();
        // Setting dailyDay to today marks the daily bonus taken, so sign-ins go to the lobby and
        // not to the bonus screen.
        server.player(EMAIL).dailyDay = LocalDate.now().toEpochDay();
        // The sale pop-up can open on the login screen as it hands over to the lobby and crash
        // there (DynamicTriggeredSaleDialog); it is no part of these jobs.
        server.player(EMAIL).salesClosed.add("501");
    }

    @After
    public void stopServer() {
        app.closeAll();
        // Clearing both Facebook SDK statics keeps a login result set by one test from answering
        // another.
        LoginManager.setTestLoginResult(null);
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    private String text(int id) {
        // Casts only after the null check, so a missing view gives null instead of throwing.
        View v = app.current().findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /**
     * Depth-first, checking a view before its children; the predicate sees every view, so it must
     * check the type itself.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), p);
                if (r != null) return r;
            }
        return null;
    }

    /** Waits until a shown dialog (the app's quick messages are dialogs) holds the text, and taps it closed. */
    private boolean messageShows(String message) {
        Dialog[] m = new Dialog[1];
        // Looks through every showing dialog's whole view tree for a TextView that contains the
        // text, so part of a message is enough; gives up after 8 s.
        if (!app.runUntil(() -> (m[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && find(d.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(message)) != null)
                .findFirst().orElse(null)) != null, 8000)) return false;
        // AlertDialogs are closed with their positive button; any other dialog must have the
        // GenericDialog layout that a tap closes.
        app.tap(m[0] instanceof AlertDialog ? ((AlertDialog) m[0]).getButton(DialogInterface.BUTTON_POSITIVE) : m[0].findViewById(R.id.generic_dialog_layout));
        return true;
    }

    /** Signs in and closes the lobby's welcome news, as a player does. */
    private void toLobby() {
        app.signIn(EMAIL, "secret1");
        closeWelcomeNews();
    }

    private void closeWelcomeNews() {
        // Waits up to 12 s for the newest dialog to be a showing WelcomeNewsDialog; if none comes,
        // the caller goes on without tapping.
        if (app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof WelcomeNewsDialog && ShadowDialog.getLatestDialog().isShowing(), 12_000))
            app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.welcome_news_close_button));
    }

    private boolean fragmentShows(Class<?> cls) {
        // Needs the whole "fragment: name" line, so the newline stops a longer class name that
        // begins with this one from matching.
        return app.runUntil(() -> app.describe().contains("fragment: " + cls.getName() + "\n"), 10_000);
    }

    /** Landing "New user", then the ID screen with the given email or card number. */
    private void enterNewUserId(String id) {
        app.start();
        app.click(R.id.login_landing_new_user);
        // The ID field is typed only once it exists, since the new-user screen loads after the
        // tap.
        app.runUntil(() -> app.current().findViewById(R.id.new_user_id_input) != null, 10_000);
        app.type(R.id.new_user_id_input, id);
        app.click(R.id.new_user_next);
    }

    private void acceptTerms() {
        // Sign-up must first show a TOSConfirmationDialog within 5 s; the accept button of the
        // first showing one is tapped.
        app.click(R.id.new_user_sign_up);
        assertTrue(app.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof TOSConfirmationDialog), 5000));
        app.tap(ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d instanceof TOSConfirmationDialog).findFirst().get()
                .findViewById(R.id.terms_accept));
    }

    @Test
    public void newAccountByEmailSignsInTheNewPlayer() {
        enterNewUserId("ann@example.com");
        assertTrue(app.describe(), fragmentShows(NewUserAccountFragment.class));
        // The email entered on the ID screen carries over to the account form.
        assertEquals("ann@example.com", text(R.id.new_user_email));
        app.type(R.id.new_user_edit_first_name, "Ann");
        app.type(R.id.new_user_edit_last_name, "Lee");
        // "abc" has 3 characters, under the 6-character rule, so the error shows and sign-up stays
        // off. "secret9" then passes the length rule but no longer matches the confirm field.
        app.type(R.id.new_user_edit_password, "abc");
        app.type(R.id.new_user_edit_confirm_password, "abc");
        assertEquals("Password must be 6 or more characters", text(R.id.new_user_error_1));
        assertFalse(app.current().findViewById(R.id.new_user_sign_up).isEnabled());
        app.type(R.id.new_user_edit_password, "secret9");
        assertEquals("Passwords do not match", text(R.id.new_user_error_1));
        app.type(R.id.new_user_edit_confirm_password, "secret9");
        app.click(R.id.gtp_login_tac_layout); // the terms, closed with Back: the form takes taps again
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_web_view) != null, 5000));
        // Back must close the terms dialog so the form can take acceptTerms' taps.
        ShadowDialog.getLatestDialog().onBackPressed();
        app.settle(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        acceptTerms();

        // Leaving the login screen within 20 s shows the account was made and the player signed
        // in.
        assertTrue(app.describe(), app.runUntil(() -> !(app.current() instanceof LoginActivity), 20_000));
        // Searches all shown dialogs, not only those still showing, since the message may already
        // have closed itself.
        assertTrue("the message shows", app.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> find(d.getWindow().getDecorView(),
                v -> v instanceof TextView && "Successfully created account".equals(((TextView) v).getText().toString())) != null), 3000));
        app.settle(2500); // its 2-s timer fires within the run, the login screen gone
        // No exception may be logged while the login screen closes under that timer.
        assertNull(AppDriver.loggedException());
        BBEServer.Player p = server.player("ann@example.com");
        assertEquals("Ann", p.firstname);
        assertEquals("secret9", p.password);
        assertNotNull("signed in as the new player", server.sessionOf("ann@example.com"));
    }

    @Test
    public void newAccountByLoyaltyCardRegistersTheCard() {
        // A number instead of an email takes the loyalty card path: the form shows the card number
        // and hides the name fields.
        enterNewUserId("600123456");
        assertTrue(app.describe(), fragmentShows(NewUserAccountFragment.class));
        assertEquals("600123456", text(R.id.new_user_card_number));
        assertFalse(app.current().findViewById(R.id.new_user_edit_first_name).isShown());
        app.type(R.id.new_user_card_pin, "4321");
        app.type(R.id.new_user_edit_password, "cardpass");
        app.type(R.id.new_user_edit_confirm_password, "cardpass");
        assertFalse("the email is required in loyalty mode", app.current().findViewById(R.id.new_user_sign_up).isEnabled());
        app.type(R.id.new_user_edit_email, "card@example.com");
        acceptTerms();

        assertTrue(app.describe(), app.runUntil(() -> !(app.current() instanceof LoginActivity), 20_000));
        // The server stores the card number on the new player as casinoId.
        assertEquals("600123456", server.player("card@example.com").casinoId);
        assertNotNull(server.sessionOf("card@example.com"));
    }

    @Test
    public void newUserMistakesShowTheServersMessage() {
        // Each mistake comes back as a server message in a dialog, which messageShows closes so
        // the next try can go on.
        enterNewUserId("not-an-email");
        assertTrue(messageShows("Enter a valid email address or rewards card number."));
        app.type(R.id.new_user_id_input, EMAIL);
        app.click(R.id.new_user_next);
        assertTrue(messageShows("An account with this email already exists."));
        app.type(R.id.new_user_id_input, "600123456");
        app.click(R.id.new_user_next);
        assertTrue(app.describe(), fragmentShows(NewUserAccountFragment.class));
        // The server refuses PIN 0000 for this card, so no player is made under the email and the
        // form stays enabled.
        app.type(R.id.new_user_card_pin, "0000");
        app.type(R.id.new_user_edit_email, "card@example.com");
        app.type(R.id.new_user_edit_password, "cardpass");
        app.type(R.id.new_user_edit_confirm_password, "cardpass");
        acceptTerms();
        assertTrue(messageShows("Card number or PIN is incorrect."));
        assertNull(server.player("card@example.com"));
        assertTrue("the form is open for another try", app.current().findViewById(R.id.new_user_sign_up).isEnabled());
    }

    /** Nothing in the app opens SignUpFragment in sign-up mode (Settings opens it to upgrade): the test loads it through the login screen's own navigation. */
    private void openSsoSignUp() {
        app.start();
        ((LoginActivity) app.current()).loadFragmentWithTag(new SignUpFragment(), App.FRAGMENT_SIGNUP);
        // Waits for the form's first-name field before the fixed 2 s settle.
        app.runUntil(() -> app.current().findViewById(R.id.signup_input_first_name) != null, 10_000);
        app.settle(2000); // the form fills itself from getaddressforpurchase/ first
        app.type(R.id.signup_input_first_name, "Sam");
        app.type(R.id.signup_input_last_name, "Stone");
        // The date of birth is typed as text, day then month name then year.
        app.type(R.id.signup_edit_dob, "05 March 1990");
        app.type(R.id.signup_edit_pwd, "longpass1");
        app.type(R.id.signup_edit_pwd2, "longpass1");
    }

    @Test
    public void ssoSignUpWithTermsShowsTheNewMemberId() {
        openSsoSignUp();
        app.type(R.id.signup_input_email, "sam@example.com");
        // Submit leads to the terms step and not to a sign-up; the terms panel opens the terms
        // page in a WebView.
        app.click(R.id.signup_submit_button);
        app.click(R.id.patac_tac_panel);
        assertTrue(app.describe(), fragmentShows(PaTacFragmentView.class));
        assertTrue(((android.webkit.WebView) app.current().findViewById(R.id.patac_web_view)).getUrl().endsWith("/tc.html"));
        app.click(R.id.gtp_patac_cancel);
        // Submitting with the confirm switch off must not create a player.
        app.click(R.id.patac_submit_panel);
        app.settle(500);
        assertNull("no sign-up before the terms are agreed to", server.player("sam@example.com"));
        ((CompoundButton) app.current().findViewById(R.id.patac_confirm_switch)).setChecked(true);
        app.click(R.id.patac_submit_panel);

        // The results screen shows the new member ID, the casinoId the server gave the player.
        assertTrue(app.describe(), fragmentShows(SignUpResultsFragment.class));
        assertEquals("SIGNUP COMPLETE", text(R.id.kyc_results_title));
        assertEquals(server.player("sam@example.com").casinoId, text(R.id.kyc_results_code));
        app.click(R.id.kyc_results_ok_button);
        assertTrue(app.describe(), app.runUntil(() -> !(app.current() instanceof LoginActivity), 20_000));
        assertNotNull(server.sessionOf("sam@example.com"));
    }

    @Test
    public void ssoSignUpChecksAgeAndShowsServerError() {
        openSsoSignUp();
        app.type(R.id.signup_input_email, EMAIL);
        // A birth year ten years ago is under age, so the DOB error shows and the enabled submit
        // button stays hidden.
        app.type(R.id.signup_edit_dob, "05 March " + (LocalDate.now().getYear() - 10));
        assertEquals(app.current().getString(R.string.gtp_signup_dob_error), text(R.id.signup_dob_error));
        assertFalse(app.current().findViewById(R.id.signup_submit_button_enabled).isShown());
        // A confirm password that differs shows the invalid mark; matching it and fixing the DOB
        // clears the way to submit.
        app.type(R.id.signup_edit_pwd2, "longpass2");
        assertTrue(app.current().findViewById(R.id.signup_pwd_invalid).isShown());
        app.type(R.id.signup_edit_pwd2, "longpass1");
        app.type(R.id.signup_edit_dob, "05 March 1990");
        // EMAIL already has an account, so the results screen shows the server's refusal with its
        // error code where a member ID would go.
        app.click(R.id.signup_submit_button);
        app.runUntil(() -> app.current().findViewById(R.id.patac_confirm_switch) != null, 10_000);
        ((CompoundButton) app.current().findViewById(R.id.patac_confirm_switch)).setChecked(true);
        app.click(R.id.patac_submit_panel);

        assertTrue(app.describe(), fragmentShows(SignUpResultsFragment.class));
        assertEquals(app.current().getString(R.string.gtp_signup_error_title), text(R.id.kyc_results_title));
        assertEquals("An account with this email already exists.", text(R.id.kyc_results_message));
        assertEquals("bbe3api_ssosu_1", text(R.id.kyc_results_code));
    }

    /** A Facebook-signed-in player upgrades from Settings' "Upgrade your account" row; OK on the Member ID returns to Settings. */
    @Test
    public void ssoUpgradeFromSettingsShowsTheMemberId() {
        server.player(EMAIL).fbId = "fb-7"; // the seeded player, linked to Facebook
        // The SDK's test result answers the Facebook button with a token for fb-7, valid for one
        // hour (3,600,000 ms), so the app signs in as the seeded player.
        LoginManager.setTestLoginResult(new LoginResult(new AccessToken("fb-token", "fb-7", new Date(System.currentTimeMillis() + 3_600_000))));
        app.start();
        app.click(R.id.login_landing_facebook_login);
        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof LobbyActivity, 20_000));
        closeWelcomeNews();
        // Sidebar buttons are found by label tag, More before Settings.
        sidebar("More");
        sidebar("Settings");
        assertTrue(app.runUntil(() -> upgradeRow() != null, 5000));
        app.tap(upgradeRow());
        // Waits for the first name to read Pat, filled in from the server, before typing the other
        // fields.
        assertTrue(app.describe(), app.runUntil(() -> "Pat".equals(text(R.id.signup_input_first_name)), 10_000));
        assertEquals(app.current().getString(R.string.upgrade_account), text(R.id.gtp_signup_title));
        app.type(R.id.signup_edit_dob, "12 April 1980");
        app.type(R.id.signup_input_email, "pat@example.com");
        app.type(R.id.signup_edit_pwd, "newsecret1");
        app.type(R.id.signup_edit_pwd2, "newsecret1");
        app.click(R.id.signup_submit_button);

        assertTrue(app.describe(), fragmentShows(KYCMessageFragment.class));
        assertEquals("ACCOUNT UPGRADE COMPLETE", text(R.id.kyc_results_title));
        Rect title = new Rect(), header = new Rect(); // the title shows whole, below the lobby's header
        app.current().findViewById(R.id.top_menu_linear_layout).getGlobalVisibleRect(header);
        View shown = app.current().findViewById(R.id.kyc_results_title);
        // getGlobalVisibleRect is true only if part of the view shows; equal heights mean none of
        // the title is clipped, and its top at or below the header's bottom means the header does
        // not cover it.
        assertTrue(shown.getGlobalVisibleRect(title) && title.height() == shown.getHeight() && title.top >= header.bottom);
        BBEServer.Player p = server.player("pat@example.com");
        assertEquals("newsecret1", p.password);
        assertEquals(p.casinoId, text(R.id.kyc_results_code));
        app.click(R.id.kyc_results_ok_button);
        // The trailing newline makes SettingsFragment match exactly in the description.
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains(SettingsFragment.class.getName() + "\n"), 5000));
        assertFalse(app.describe(), app.describe().contains(SignUpFragment.class.getName()));
        // Once the player is registered, the upgrade row must no longer appear.
        assertNull("the row is gone for the registered player", upgradeRow());
    }

    private View upgradeRow() {
        // Finds the label on screen with the upgrade text, then climbs to the first ancestor with
        // a click listener, the row a player taps; gives null when the label is absent.
        View label = find(app.current().getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && app.current().getString(R.string.upgrade_account).equals(((TextView) v).getText().toString()));
        while (label != null && !label.hasOnClickListeners()) label = (View) label.getParent();
        return label;
    }

    /** Taps a sidebar button (found by its label tag). */
    private void sidebar(String label) {
        // findViewWithTag searches the whole window for the button tagged with this label.
        app.tap(app.current().getWindow().getDecorView().findViewWithTag(label));
        app.settle(300);
    }

    @Test
    public void kycGateBeforeAPurchaseReturnsItsResultToTheStore() {
        toLobby();
        String label = app.current().getString(R.string.sbb_coin_store);
        // The coin store button is matched by its mButtonLabel field.
        View button = find(app.current().getWindow().getDecorView(), v -> v instanceof SideBarButton
                && label.equals(((SideBarButton) v).mButtonDetails.mButtonLabel));
        app.tap(button);
        app.settle(1500);
        app.tapOverlay(); // the store's first-visit spotlight
        // Buying opens the KYC form for this player, whose KYC is not done.
        app.click(R.id.cash_buy_button);

        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof KYCActivity, 10_000));
        // The form fills its address from the server before the checks below.
        assertTrue(app.runUntil(() -> "1 George Street".equals(text(R.id.new_user_edit_address_1)), 10_000));
        // Without a date of birth the app refuses the form itself, and the server's record stays
        // "no".
        app.click(R.id.new_user_sign_up);
        assertTrue(messageShows("Please fill out all the fields"));
        assertEquals("no", server.player(EMAIL).kycDone);

        app.click(R.id.new_user_edit_date_of_birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 3 is April: the date set is 12 April 1980.
        picker.updateDate(1980, 3, 12);
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        app.click(R.id.new_user_sign_up);

        // After a passing KYC the app returns to the lobby with the store still open, and the
        // app's settings mark KYC done.
        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof LobbyActivity, 10_000));
        assertEquals("Pass", server.player(EMAIL).kycResult);
        assertTrue(app.describe().contains(CashCenterFragment.class.getName()));
        assertTrue("the store took the result", App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.isDone());
    }
}
