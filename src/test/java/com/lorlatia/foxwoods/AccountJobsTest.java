/*
 * Runs end-to-end Robolectric tests of account features. Each test drives the UI through AppDriver
 * and then checks the Player record held by a local BBEServer. Before every test, startServer
 * creates a fresh server and player, sets the daily day to today and closes sale 501, so no extra
 * screens come between sign-in and the lobby. Afterwards, stopServer closes activities, clears the
 * Facebook test login and token, and stops the server. Every test reaches the lobby through
 * toLobby. The tests then find screens by sidebar tags and visible texts, tap the clickable
 * ancestor of a text, and read dialogs by collecting all their texts.
 */
package com.lorlatia.foxwoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.messaging.RemoteMessage;
import com.lorlatia.foxwoods.rewards.RewardsFragment;
import com.lorlatia.gtp.common.util.FBMessagingService;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerDeepLinkActivity;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.messageinbox.MessageInboxFragment;
import com.lorlatia.gtp.settings.LoyaltyCardActivity;
import com.lorlatia.stub.server.BBEServer;
import com.zendesk.sdk.support.SupportActivity;

import ie.nordavex.extremepush.NotificationOnClickHandlerService;
import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.api.model.MessageAction;
import ie.nordavex.extremepush.util.UrlUtils;

import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rewards, loyalty card, inbox, settings, help, Facebook, push and deep links, run as a player would. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The sign-in email. startServer creates the player under it, and toLobby signs in with it and
     * the password "secret1".
     */
    private static final String EMAIL = "player@example.com";
    /**
     * The extra key under which the push SDK's click service reads the Message; clickButton puts
     * the message under this key.
     */
    private static final String MSG = "ie.nordavex.extremepush.GCMIntenService.extras_push_message";
    private BBEServer server;
    private BBEServer.Player player;
    /**
     * One driver per test, since JUnit makes a new instance of the test class for each test
     * method.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() {
        server = BBEServer.start();
        player = server.player(EMAIL);
        player.dailyDay = java.time.LocalDate.now().toEpochDay(); // no daily bonus screen in between
        player.salesClosed.add("501"); // nor the dynamic sale pop-up (the coin store's job)
    }

    @After
    public void stopServer() {
        app.closeAll();
        // Clears the login result and token set by the Facebook test, so the next test starts with
        // no Facebook session.
        LoginManager.setTestLoginResult(null);
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    @Test
    public void rewardsStoreBuysOfferWithLoyaltyPointsAndListsItInHistory() {
        toLobby();
        sidebar("More");
        sidebar("Rewards");
        // app.describe() is the failure message, so a timeout reports what was on screen at the
        // time.
        assertTrue(app.describe(), app.runUntil(() -> shown("Dinner for Two") != null, 8000));
        assertTrue(app.describe().contains(RewardsFragment.class.getName()));
        assertTrue(AppDriver.inWindow(shown("Dinner for Two")) && AppDriver.inWindow(shown("One Night Stay")));
        app.tap(shown("Dinner for Two"));
        assertTrue(app.runUntil(() -> app.current().findViewById(R.id.rewards_details_layout).isShown(), 8000));
        assertTrue(AppDriver.inWindow(app.current().findViewById(R.id.reward_detail_title)) && AppDriver.inWindow(app.current().findViewById(R.id.reward_buy_button)));
        assertEquals("500 loyalty points", textOf(R.id.reward_offer_buy_now_cost));
        app.click(R.id.reward_buy_button);
        answer(DialogInterface.BUTTON_POSITIVE); // "Are you sure you want to trade 500 loyalty points..."
        assertTrue(app.runUntil(() -> dialogText().contains("You bought Dinner for Two."), 8000));
        // Worked number: the player starts with 1500 points and the offer costs 500, which leaves
        // 1000.
        assertEquals(1000, player.loyalty);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The balance view uses a thousands separator, so 1000 shows as "1,000".
        assertEquals("1,000", textOf(R.id.reward_loyalty_balance));

        app.click(R.id.reward_detail_back_button);
        app.click(R.id.rewards_history_tab);
        assertTrue(app.runUntil(() -> app.current().findViewById(R.id.history_item_name) != null, 8000));
        assertEquals("Dinner for Two", textOf(R.id.history_item_name));
        // The purchase date depends on the day the test runs, so only its shape is checked:
        // dd/dd/dddd.
        assertTrue(textOf(R.id.history_item_date).matches("\\d\\d/\\d\\d/\\d{4}"));
    }

    @Test
    public void rewardDearerThanTheBalanceIsRefusedWithoutBuying() {
        toLobby();
        sidebar("More");
        sidebar("Rewards");
        app.runUntil(() -> shown("One Night Stay") != null, 8000);
        clickOn(shown("One Night Stay"));
        assertTrue(app.runUntil(() -> app.current().findViewById(R.id.rewards_details_layout).isShown(), 8000));
        app.click(R.id.reward_buy_button);
        // One Night Stay costs more than the 1500 points held, so the buy button leads to a
        // refusal and the balance and purchase list stay unchanged.
        assertTrue(app.runUntil(() -> dialogText().contains("Not enough loyalty points"), 4000));
        assertEquals(1500, player.loyalty);
        assertTrue(player.purchases.isEmpty());
    }

    @Test
    public void settingsRewardsCardLinksTheCardAfterAWrongPin() {
        toLobby();
        openSettings();
        clickOn(shown("Rewards card"));
        assertTrue(app.runUntil(() -> app.current() instanceof LoyaltyCardActivity, 5000));
        // Card 600123456 with PIN 1111 is refused by the server; the retry with PIN 4321 links the
        // card.
        app.type(R.id.register_reward_loyalty_card_number, "600123456");
        app.type(R.id.register_reward_loyalty_card_pin, "1111");
        app.click(R.id.new_user_next);
        assertTrue(app.runUntil(() -> dialogText().contains("Card number or PIN is incorrect."), 8000));
        // An empty casinoId means no card is linked.
        assertEquals("", player.casinoId);
        dismissDialogs();

        // Only the PIN is retyped; the card number entered before is still in its field.
        app.type(R.id.register_reward_loyalty_card_pin, "4321");
        app.click(R.id.new_user_next);
        assertTrue(app.runUntil(() -> dialogText().contains("Card linked"), 8000));
        assertEquals("600123456", player.casinoId);
        assertEquals(1750, player.loyalty); // the first link's bonus
        answer(DialogInterface.BUTTON_POSITIVE);
        // The cancel button finishes LoyaltyCardActivity, which brings back the lobby underneath
        // it.
        app.click(R.id.gtp_register_loyalty_cancel_button);
        assertTrue(app.runUntil(() -> app.current() instanceof LobbyActivity, 5000));
        // The app's own settings must record the linked card too, not just the server.
        assertTrue(com.lorlatia.gtp.common.App.getInstance().bbeClient.getAppDataManager().getSettings().hasLinkedRewardsCard());
    }

    @Test
    public void inboxOpensGiftMessageAndCollectsItsReward() {
        toLobby();
        sidebar("Social");
        // The tab label carries the count of unread messages, and there is one gift at the start.
        assertTrue(app.runUntil(() -> shown("Gifts (1)") != null, 8000));
        assertTrue(app.describe().contains(MessageInboxFragment.class.getName()));
        app.tap(shown("Gifts (1)"));
        assertTrue(app.runUntil(() -> shown("A gift for you") != null, 5000));
        clickOn(shown("A gift for you"));
        assertTrue(app.runUntil(() -> app.current().findViewById(R.id.msg_details_collect_button).isShown(), 8000));
        assertEquals("Thanks for playing with us. Here are 5,000 coins.", textOf(R.id.msg_body_text));
        assertTrue(AppDriver.inWindow(app.current().findViewById(R.id.msg_details_collect_button)) && AppDriver.inWindow(app.current().findViewById(R.id.msg_close_button)));
        app.click(R.id.msg_details_collect_button);
        assertTrue(app.runUntil(() -> "COLLECTED".equals(textOf(R.id.msg_details_collect_button)), 8000));
        // Worked numbers: from 250,000 coins and 1,500 points, collecting the gift adds 5,000
        // coins and 10 points.
        assertEquals(255000, player.coins);
        assertEquals(1510, player.loyalty);
        assertTrue(player.messagesCollected.contains("m1"));
        app.click(R.id.msg_details_action_button); // the gift's action "gotostore": the coin store
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("CashCenterFragment"), 5000));
        sidebar("Social");
        // Once its only gift is collected, the Gifts tab loses its count.
        assertTrue(app.runUntil(() -> shown("Gifts") != null && shown("Gifts (1)") == null, 8000));

        app.tap(shown("News (1)")); // a message's action button does what it names
        assertTrue(app.runUntil(() -> shown("Tournaments are here") != null, 5000));
        clickOn(shown("Tournaments are here"));
        app.click(R.id.msg_details_action_button);
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("TournamentListFragment"), 5000));
    }

    @Test
    public void settingsRowsToggleSoundShowInfoAndOpenPagesAndPromoCode() {
        toLobby();
        openSettings();
        View sw = app.current().findViewById(R.id.settings_switch);
        assertTrue(AppDriver.inWindow(sw) && AppDriver.inWindow(shown("Promo code")));
        // Turning the switch off must reach both the server and the local settings.
        app.tap(sw);
        assertTrue(app.runUntil(() -> !player.soundEffects, 5000));
        assertFalse(com.lorlatia.gtp.common.App.getInstance().bbeClient.getAppDataManager().getSettings().sfxEnabled());
        ArrayList<View> info = new ArrayList<>();
        // Exactly one view shows the player's ID line.
        app.current().getWindow().getDecorView().findViewsWithText(info, "Player ID: " + player.id, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, info.size());
        clickOn(shown("Promo code"));
        assertTrue(app.runUntil(() -> app.describe().contains("PromoCodeDialog"), 3000));
        dismissDialogs();
        // The fan page row starts an outside activity. Its intent is read back from the shadow
        // application, because nothing is shown in the app.
        app.tap(parentOf(shown("Fan page")));
        Intent fan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.facebook.com/casino.example", fan.getDataString());
        app.settle(300); // the rows' click handler takes no second click until the looper has run
        clickOn(shown("Terms and conditions"));
        app.settle(500);
        // The terms page is a dialog fragment tagged "tac_dialog", held by the activity's
        // framework fragment manager.
        assertTrue(app.current().getFragmentManager().findFragmentByTag("tac_dialog") != null);
        assertTrue(dialogText().contains("Terms and conditions"));
        // Each shown dialog is closed through its own action button, so the dialog's normal close
        // path runs before the next row is tapped.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) app.tap(d.findViewById(R.id.dialog_action_button));
        app.settle(300);
        clickOn(shown("Privacy policy"));
        // The privacy page must replace the terms dialog, not open on top of it.
        assertTrue(dialogText().contains("Privacy policy") && !dialogText().contains("Terms and conditions"));
    }

    @Test
    public void helpFromSidebarAndSettingsOpensSupportWithThePlayersIdentity() {
        toLobby();
        sidebar("More");
        sidebar("Help");
        assertTrue(app.runUntil(() -> app.current() instanceof SupportActivity, 5000));
        // The support screen's text is read from the first child of the activity's content view.
        String help = ((TextView) ((ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        // The identity's email is the one stored at sign-up or profile update; an email sign-in stores none.
        assertTrue(help, help.contains("Player ID: " + player.id) && help.contains("Contact us"));
        app.current().finish();
        assertTrue(app.runUntil(() -> app.current() instanceof LobbyActivity, 5000));
        closeNews(); // it shows again back in the lobby
        openSettings();
        clickOn(shown("Help"));
        assertTrue(app.runUntil(() -> app.current() instanceof SupportActivity, 8000));
        help = ((TextView) ((ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        // Opened from settings, the support screen also shows "My conversations".
        assertTrue(help, help.contains("My conversations") && help.contains("Player ID: " + player.id));
    }

    @Test
    public void connectFacebookCancelledLeavesAccountThenSignInLinksIt() {
        toLobby();
        openSettings();
        clickOn(shown("Connect"));
        // With no test login result set, the Facebook login ends as cancelled and no Facebook ID
        // is stored.
        assertTrue(app.runUntil(() -> dialogText().contains("Facebook login canceled"), 8000));
        assertEquals("", player.fbId);
        dismissDialogs();

        // An access token for user "fb-42" that expires one hour (3,600,000 ms) from now.
        LoginManager.setTestLoginResult(new LoginResult(new AccessToken("fb-token", "fb-42", new Date(System.currentTimeMillis() + 3_600_000))));
        clickOn(shown("Connect"));
        assertTrue(app.runUntil(() -> !player.fbId.isEmpty(), 8000));
        assertEquals("fb-42", player.fbId);
        // After linking, the lobby's settings no longer show the Connect row.
        assertTrue(app.runUntil(() -> app.current() instanceof LobbyActivity && shown("Connect") == null, 8000));
        assertTrue(app.runUntil(() -> dialogText().contains("Linked FB Account"), 3000));
        app.settle(2500); // its 2-s timer fires within the run: dismissing a window already gone throws here
        // Any exception the app logged while the dialog timer ran fails the test here.
        assertNull(AppDriver.loggedException());
    }

    @Test
    public void pushClicksOpenTheNamedActivityFollowButtonsAndTurnTheCarousel() throws Exception {
        toLobby();
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.buildService(FBMessagingService.class).create().get() // a data message, as FCM hands it in
                .onMessageReceived(new RemoteMessage(java.util.Map.of("payload", "{\"bbg_cid\":\"cid-77\"}")));
        // The app stores the bbg_cid value from the message payload.
        assertEquals("cid-77", com.lorlatia.gtp.common.App.getInstance().bbeClient.getAppDataManager().getBBGCID());
        Message open = new Message();
        open.id = "7";
        // notifyintent names the activity opened by a click on the notification; the carousel
        // lists two pages.
        open.data.put("notifyintent", LobbyActivity.class.getName());
        open.data.put("carousel", "[{\"url\":\"https://a.example/1\",\"deeplink\":\"null\"},{\"url\":\"https://a.example/2\",\"deeplink\":\"null\"}]");
        UrlUtils.generateNotification(ctx, UrlUtils.setCarouselDeeplink(open), null, false);
        // The notification text shows the current carousel page's URL, starting with the first
        // page. It is found under id 7, the message id.
        assertEquals("https://a.example/1", shadowOf(notification()).getContentText().toString());
        notification().actions[1].actionIntent.send(); // ">"
        // The button only starts the click service; runService runs that service so the
        // notification is rebuilt.
        runService();
        assertEquals("https://a.example/2", shadowOf(notification()).getContentText().toString());
        notification().actions[0].actionIntent.send(); // "<"
        runService();
        assertEquals("https://a.example/1", shadowOf(notification()).getContentText().toString());

        // Kept so the check can prove that a new LobbyActivity opened, rather than the existing
        // one staying in place.
        Activity before = app.current();
        notification().contentIntent.send();
        runService();
        assertTrue(app.runUntil(() -> app.current() != before && app.current() instanceof LobbyActivity, 8000));
        // The started intent's action is "open activity" followed by the message id.
        assertEquals("open activity7", app.current().getIntent().getAction());

        Message buttons = new Message();
        buttons.id = "8";
        buttons.actions = new ArrayList<>();
        // The url is percent-encoded twice: "%253A" decodes to "%3A" and then to ":". Because the
        // assertion expects the plain URL, the click path must decode it twice.
        buttons.actions.add(action("url", "https%253A%252F%252Fshop.example%252Fsale", "null", "background", null));
        buttons.actions.add(action("deep", "null", "foxwoods://app/redeempromocode?code=WELCOME10K", "background", null));
        // The share button carries a raw intent, DIAL with data "tel:123", and the started
        // activity must get that data.
        buttons.actions.add(action("share", "null", "null", "background", new org.json.JSONObject("{\"action\":\"android.intent.action.DIAL\",\"data\":\"tel:123\"}")));
        assertEquals("https://shop.example/sale", clickButton(buttons, "url").getDataString());
        assertEquals("tel:123", clickButton(buttons, "share").getDataString());
        openLink(clickButton(buttons, "deep")); // the deep link reaches the lobby's handler: the promo dialog
        assertTrue(app.describe(), app.runUntil(() -> dialogText().contains("WELCOME10K"), 5000));
    }

    /** Browser links: a bonus link, opened while the app is in the background, is credited; a store link opens the store. */
    @Test
    public void browserLinksCreditABonusLinkAndOpenTheStore() throws Exception {
        // The AppsFlyer SDK (6.12.2) keeps its state per process and listens to the Application it first
        // started with; Robolectric keeps that state from test to test while each test has a new
        // Application: start it afresh, as a new process would.
        Class<?> sdk = Class.forName("com.appsflyer.internal.AFa1eSDK");
        // Reads the SDK's private static field afRDLog, which is then replaced with a newly
        // constructed instance of the same class.
        java.lang.reflect.Field af = sdk.getDeclaredField("afRDLog");
        af.setAccessible(true);
        af.set(null, sdk.getConstructor().newInstance());
        com.appsflyer.internal.AFb1sSDK.valueOf = null; // and its last deep link
        toLobby();
        // The balance before the link, so the credit can be checked as a difference.
        long coins = player.coins;
        app.closeAll(); // the player leaves the app; it stays in memory
        // Runs two seconds of queued work after the close, before the link is opened.
        app.settle(2000);
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("foxwoods://bonus/?blink_id=blink-1&blink_hash=h1a2b3")).addCategory(Intent.CATEGORY_BROWSABLE));
        // The link first resolves to the deep-link activity, which then hands over to the lobby
        // within the longer 20-second limit.
        assertTrue(app.describe(), app.current() instanceof AppsFlyerDeepLinkActivity);
        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof LobbyActivity, 20_000));
        app.current().onWindowFocusChanged(true); // the lobby's window gets the focus, as on a device
        assertTrue(app.runUntil(() -> dialogText().contains("You received 7500 coins."), 8000));
        // Worked number: the bonus link adds exactly 7500 coins to the balance held before it.
        assertEquals(coins + 7500, player.coins);
        dismissDialogs();
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("foxwoods://app/gotostore")).addCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("CashCenterFragment"), 8000));
    }

    @Test
    public void appLinkWithNoPathKeepsTheLobbyUp() throws Exception {
        toLobby();
        // A link with no path must leave the lobby showing, not finish it, and must log no
        // exception.
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("foxwoods://app")).addCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("LobbyFragment"), 8000));
        assertTrue(app.current() instanceof LobbyActivity && !app.current().isFinishing());
        assertNull(AppDriver.loggedException());
    }

    /** Opens a VIEW intent as the system does: the manifest's intent filters pick the activity. */
    private void openLink(Intent link) throws Exception {
        // resolveActivity picks the activity whose manifest intent filter matches the link's
        // action, scheme, host and category.
        ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // Naming the class makes the intent explicit, so launch starts exactly the activity that
        // was resolved.
        link.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        app.launch(Class.forName(r.activityInfo.name).asSubclass(Activity.class), link);
    }

    private MessageAction action(String id, String url, String deeplink, String mode, org.json.JSONObject intent) {
        MessageAction a = new MessageAction();
        // Every button dismisses ("1"). The string "null" is passed wherever a button has no url
        // or deeplink.
        a.id = id; a.url = url; a.deeplink = deeplink; a.mode = mode; a.dismiss = "1"; a.intent = intent;
        return a;
    }

    /** A click on one of the message's buttons, as the push SDK hands it to the service; returns the activity it starts. */
    private Intent clickButton(Message m, String buttonId) {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), NotificationOnClickHandlerService.class)
                .putExtra(MSG, m).putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked", buttonId);
        // Creates the service and delivers the click as a start command, as the system would after
        // a tap.
        Robolectric.buildService(NotificationOnClickHandlerService.class, click).create().startCommand(0, 1);
        // Returns the activity the click started, or null if it started none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Notification notification() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Only notification id 7 is looked up, which matches the carousel message's id.
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
    }

    private void runService() {
        // Takes the next service started by a notification action and runs it; settle then lets
        // the rebuilt notification be posted.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(NotificationOnClickHandlerService.class, started).create().startCommand(0, 1);
        app.settle(300);
    }

    private void toLobby() {
        app.signIn(EMAIL, "secret1");
        closeNews();
    }

    /** Closes the lobby's welcome news, once it shows. */
    private void closeNews() {
        // Waits up to 12 seconds for the welcome news. The result is ignored, so a lobby without
        // news simply goes on after the wait.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.welcome_news_close_button) != null, 12_000);
        Dialog d = ShadowDialog.getLatestDialog();
        // Checked again before tapping, because the wait may have ended with no news showing.
        if (d != null && d.isShowing() && d.findViewById(R.id.welcome_news_close_button) != null) app.tap(d.findViewById(R.id.welcome_news_close_button));
        app.settle(1000);
    }

    private void openSettings() {
        sidebar("More");
        sidebar("Settings");
        // The Sound effects row showing means the settings screen has loaded.
        app.runUntil(() -> shown("Sound effects") != null, 5000);
    }

    /** Taps a sidebar button (found by its label tag) with a down and an up touch. */
    private void sidebar(String label) {
        // Sidebar buttons are found by a view tag equal to their label, not by their text.
        app.tap(app.current().getWindow().getDecorView().findViewWithTag(label));
        app.settle(300);
    }

    private View shown(String text) {
        ArrayList<View> out = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also returns partial, case-insensitive matches, such as "Gifts" inside
        // "Gifts (1)". This keeps only visible views whose whole text matches.
        for (View v : out) if (v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        return null;
    }

    private String textOf(int id) {
        View v = app.current().findViewById(id);
        // Null when the id is not in the current activity's views.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The nearest ancestor of v that takes clicks (a row or card). */
    private View parentOf(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // Returns v itself if it has a click listener; if no ancestor has one, the walk stops at
        // the top of the view tree.
        return v;
    }

    private void clickOn(View v) {
        app.tap(parentOf(v));
        // Each click is followed by 300 ms of queued work, so its result is visible before the
        // next check.
        app.settle(300);
    }

    /** The texts of the dialogs showing now. */
    private String dialogText() {
        StringBuilder sb = new StringBuilder();
        // ShadowDialog also lists dialogs that were dismissed, so only those still showing count.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private void collect(View v, StringBuilder sb) {
        // A depth-first walk that puts each TextView's text on its own line, including buttons,
        // since Button is a TextView.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    private void answer(int which) {
        // The latest dialog must be an android.app.AlertDialog, and which must be one of
        // DialogInterface's BUTTON_ constants.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        app.tap(d.getButton(which));
        app.settle(300);
    }

    private void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.getWindow().getDecorView().getParent() != null) d.dismiss(); // still in a window
        app.settle(300);
    }
}
