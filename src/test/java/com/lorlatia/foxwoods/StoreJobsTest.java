/*
 * Drives the app end to end under Robolectric against a local BBEServer, and checks both what the
 * screens show and what the server's Player record holds afterwards. Each test gets a fresh server
 * and player from startServer, and most sign in through signInToLobby. The test then steps through
 * the UI with the shared AppDriver, tapping views and waiting with runUntil or settle. Player
 * fields such as coins, orders, salesClosed and dailyDay are the ground truth for what the app
 * sent. Whether a purchase is paid depends on the static BillingClient.testPurchasesSucceed flag.
 * Many screens are dialogs rather than activities, so helpers search the view trees of shown
 * dialogs.
 */
package com.lorlatia.foxwoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lorlatia.gtp.amazon.AmazonPurchaseHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.WatchAndLearnActivity;
import com.lorlatia.gtp.common.models.CurrencyPackage;
import com.lorlatia.gtp.common.util.AlarmReceiver;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.lobby.sidebar.SideBarButton;
import com.lorlatia.gtp.returnbonus.ReturnBonusActivity;
import com.lorlatia.gtp.settings.KYCActivity;
import com.lorlatia.stub.server.BBEServer;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The coin store, purchases, sales, bonuses, watch-and-earn and promo codes. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    /**
     * The one account every test signs in as. server.player(EMAIL) must use the same string, so
     * that the Player edited before sign-in is the record the app signs into.
     */
    private static final String EMAIL = "player@example.com";
    private BBEServer server;
    private BBEServer.Player player;
    /**
     * JUnit 4 makes a new instance for each test method, so each test has its own driver; only
     * closeAll in stopServer ties it to the server's lifetime.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() {
        // Runs before every test, so each test starts with a new server and a new player, with no
        // orders, redeemed codes or closed sales left over.
        server = BBEServer.start();
        player = server.player(EMAIL);
    }

    @After
    public void stopServer() {
        // The flag is static and outlives the test. Without this reset, a later test that expects
        // an unpaid purchase would see it paid and credited.
        BillingClient.testPurchasesSucceed = false;
        app.closeAll();
        server.stop();
    }

    /** Signs in with today's daily bonus already taken (and KYC passed if asked), and closes the lobby's pop-ups. */
    private void signInToLobby(boolean kycPassed) {
        // Setting today's epoch day marks today's bonus as already taken, so sign-in goes straight
        // to the lobby. The bonus-wheel test leaves this unset and lands in ReturnBonusActivity
        // instead.
        player.dailyDay = LocalDate.now().toEpochDay();
        player.salesClosed.add("501"); // no sale offered: a sale once shown stays the lobby's active sale, and a store purchase would go as that sale
        // With kycPassed false the KYC fields stay unset, which is what sends the buy tap to
        // KYCActivity in buyingWithoutKycOpensTheKycGateNotTheStore.
        if (kycPassed) {
            player.kycDone = "yes";
            player.kycResult = "Pass";
        }
        app.signIn(EMAIL, "secret1");
        app.settle(2500);
        // If no welcome dialog is showing, clickInDialog finds nothing and returns, so this step
        // does no harm when the news does not appear.
        clickInDialog(R.id.welcome_news_close_button);
        app.settle(300);
    }

    private void clickInDialog(int id) {
        // Walks a copy of the list, because tapping can open or close dialogs while the loop is
        // still running.
        for (Dialog d : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
            // The shadow keeps dialogs that have already been dismissed, so isShowing filters them
            // out. Only the first showing dialog that holds the id is tapped.
            if (d.isShowing() && d.findViewById(id) != null) {
                app.tap(d.findViewById(id));
                return;
            }
        }
    }

    /**
     * A depth-first, pre-order search. It returns the root itself if the root matches, otherwise
     * the first match among the descendants in child order, or null when nothing matches.
     */
    private static View find(View v, Predicate<View> f) {
        if (f.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), f);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps the sidebar's Coin Store button (a touch, as the button reads touches) until the store shows. */
    private void openStore() {
        // The label is read from the string resource, so the match follows whatever text the app
        // shows for the button.
        String label = app.current().getString(R.string.sbb_coin_store);
        // The button is found by the label in its mButtonDetails rather than by an id. If no
        // sidebar button has this label, b is null.
        View b = find(app.current().getWindow().getDecorView(),
                v -> v instanceof SideBarButton && label.equals(((SideBarButton) v).mButtonDetails.mButtonLabel));
        // Up to four taps, each followed by a wait of up to 5 s for the store's buy button. If
        // none works, the loop just ends and the test's later checks are the ones that fail.
        for (int i = 0; i < 4; i++) {
            app.tap(b);
            if (app.runUntil(() -> app.current().findViewById(R.id.cash_buy_button) != null, 5000)) break;
        }
        app.settle(1000);
        app.tapOverlay(); // the store's first-visit spotlight
    }

    /** The app's own "toast": a quick-message dialog with this text. */
    private static boolean quickMessageShown(String message) {
        // Searches the whole tree of every dialog that is still showing. contentEquals compares
        // the TextView's CharSequence to the message exactly.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(),
                    v -> v instanceof TextView && message.contentEquals(((TextView) v).getText())) != null) {
                return true;
            }
        }
        return false;
    }

    private String text(int id) {
        // A missing view gives null, and getText then throws, so the test fails at the lookup
        // itself.
        return String.valueOf(((TextView) app.current().findViewById(id)).getText());
    }

    private static String text(Dialog d, int id) {
        return String.valueOf(((TextView) d.findViewById(id)).getText());
    }

    private String balanceShown() {
        return text(R.id.lobby_coin_balance_text);
    }

    /**
     * Pins the US locale so that grouping matches the app's balance text whatever the default
     * locale is; for example 270000 becomes "270,000".
     */
    private static String coins(long n) {
        return String.format(java.util.Locale.US, "%,d", n);
    }

    /** Opens the first slot game from the lobby and returns a sender of the game page's messages (the JS bridge). */
    private Method openGame(Object[] bridge) throws Exception {
        app.click(R.id.lobby_slots_button);
        app.click(R.id.single_game_frame_overlay); // the card, which takes the tap
        // describe() is the failure message, so a timeout prints what was on screen instead.
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("GameFragment"), 10_000));
        app.settle(1000);
        WebView wv = (WebView) find(app.current().getWindow().getDecorView(), v -> v instanceof WebView);
        // Gets the object the page registered under this JavaScript name. Its PostMessageListener
        // takes messages such as "BET:2000".
        bridge[0] = shadowOf(wv).getJavascriptInterface("AndroidWebAppInterface");
        // getDeclaredMethod together with setAccessible lets the call go through even if the
        // method is not public.
        Method m = bridge[0].getClass().getDeclaredMethod("PostMessageListener", String.class);
        m.setAccessible(true);
        return m;
    }

    @Test
    public void coinStoreShowsServerPackagesWithStorePricesAndAnUnpaidPurchaseCreditsNothing() {
        signInToLobby(true);
        openStore();
        assertTrue(app.describe(), app.describe().contains("common.cashcenter.CashCenterFragment"));
        View list = app.current().findViewById(R.id.cash_center_items_recycler_view);
        // The server's package amounts have to appear as text somewhere inside the store's list.
        assertNotNull(find(list, v -> v instanceof TextView && "66,000".contentEquals(((TextView) v).getText())));
        assertNotNull(find(list, v -> v instanceof TextView && "375,000".contentEquals(((TextView) v).getText())));
        assertTrue(text(R.id.cash_buy_button).endsWith("0.99")); // the billing stand-in's price
        for (int id : new int[]{R.id.cash_buy_button, R.id.cash_center_coin_collect_button, R.id.cash_center_watch_video_button, R.id.promo_code_button})
            assertTrue(AppDriver.inWindow(app.current().findViewById(id)));

        app.click(R.id.cash_buy_button);
        app.settle(2000);
        // No order reached the server, and both the server balance and the lobby text stay at the
        // starting 250,000.
        assertTrue(player.orders.isEmpty());
        assertEquals(250_000, player.coins);
        assertEquals("250,000", balanceShown());
    }

    @Test
    public void buyingWithoutKycOpensTheKycGateNotTheStore() {
        signInToLobby(false);
        openStore();
        // Clearing first means only log lines written after the buy tap are checked.
        ShadowLog.clear();
        app.click(R.id.cash_buy_button);
        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof KYCActivity, 5000));
        // None of the app's log lines mentions launchPurchaseFlowForSku, so billing was never
        // started.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Foxwoods")) {
            assertTrue(l.msg, !l.msg.contains("launchPurchaseFlowForSku"));
        }
    }

    @Test
    public void paidPurchaseIsCreditedByTheServerConsumedAndReportedToTheApp() {
        signInToLobby(true);
        openStore();
        ShadowLog.clear();
        // Set only after the store is open, so that only the tap that follows is paid.
        BillingClient.testPurchasesSucceed = true;
        app.click(R.id.cash_buy_button);
        app.settle(3000);
        assertEquals(1, player.orders.size());
        // 270,000 is the starting 250,000 plus a 20,000 credit, the same credit the out-of-coins
        // test expects for its one-tap buy.
        assertEquals(270_000, player.coins);
        assertEquals("270,000", balanceShown());
        boolean consumed = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Foxwoods")) {
            // |= keeps the flag true once any line matches, across all of the tag's log lines.
            consumed |= l.msg.equals("BBEPurchaseHelper: product consumed: consumed");
        }
        assertTrue(consumed);
    }

    @Test
    public void dynamicSaleShowsItsOfferingsAndClosingItDismissesTheSaleOnTheServer() {
        signInToLobby(false);
        // With salesClosed empty, sale "501" is on offer. Going back to the lobby's home is what
        // makes the app ask for sales.
        player.salesClosed.clear(); // the sale comes on offer; back on the lobby's home the app asks for sales
        openStore();
        app.click(R.id.lobby_home_button);
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dts_offer_sale) != null, 8000));
        app.settle(1500);
        Dialog sale = ShadowDialog.getLatestDialog();
        assertEquals("Starter Sale", text(sale, R.id.dts_offer_sale));
        assertEquals("90,000", text(sale, R.id.dts_coins_text));
        assertEquals("60,000", text(sale, R.id.dts_was_amount));
        assertEquals("25", text(sale, R.id.dts_bonus_value));
        // The timer is expected to read just under 24 hours, in the form "23:59:ss".
        assertTrue(text(sale, R.id.dts_timer), text(sale, R.id.dts_timer).matches("23:59:\\d\\d"));

        app.tap(sale.findViewById(R.id.dts_close_button));
        // Closing the pop-up has to reach the server, which then lists the sale as closed.
        assertTrue(app.runUntil(() -> player.salesClosed.contains("501"), 5000));
        assertTrue(!sale.isShowing());
    }

    @Test
    public void signingInWithTheSaleOpenReachesTheLobbyAndStaysThere() {
        // Only the daily bonus is marked taken; salesClosed stays empty, so the sale is offered
        // during sign-in.
        player.dailyDay = LocalDate.now().toEpochDay(); // the starter sale stays open
        app.signIn(EMAIL, "secret1");
        app.settle(2500);
        clickInDialog(R.id.welcome_news_close_button);
        app.settle(3000); // the sale arrives and its pop-up is asked for
        assertTrue(app.describe(), app.current() instanceof LobbyActivity);
        // Signing in alone must not close the sale on the server.
        assertTrue(!player.salesClosed.contains("501"));
    }

    @Test
    public void inAGameLowBalanceThenOutOfCoinsDialogsShowAndLowBalanceLeadsToTheStore() throws Exception {
        // 6,000 coins: a 2,000 bet and spin leave 4,000, which triggers the low-balance dialog. A
        // balance of 1,000 below the 2,000 bet later means out of coins.
        player.coins = 6000;
        signInToLobby(true);
        Object[] bridge = new Object[1];
        Method send = openGame(bridge);
        // Clears the dialog record, so that getLatestDialog only sees dialogs raised by the game
        // messages that follow.
        ShadowDialog.reset();
        send.invoke(bridge[0], "BET:2000");
        send.invoke(bridge[0], "GAME_MODE:SPINNING");
        app.settle(1000);
        assertTrue(app.describe(), app.describe().contains("LowBalanceDialog"));
        assertEquals("4,000", balanceShown());

        send.invoke(bridge[0], "BALANCE:1000");
        send.invoke(bridge[0], "GAME_MODE:READY");
        app.settle(1000);
        // The app's dialogs take turns: out of coins waits until the low balance dialog closes.
        assertTrue(app.describe(), ShadowDialog.getLatestDialog() instanceof com.lorlatia.resone.common.dialogs.LowBalanceDialog);

        clickInDialog(R.id.low_balance_coin_store_button);
        app.settle(300);
        // Still in a game: the app asks to leave it first.
        android.app.AlertDialog exit = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Confirms leaving the game. Only then does the store open and the waiting out-of-coins
        // dialog appear.
        app.tap(exit.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("cashcenter.CashCenterFragment")
                && ShadowDialog.getLatestDialog() instanceof com.lorlatia.resone.common.dialogs.OutOfCoinsDialog, 5000));
        Dialog ooc = ShadowDialog.getLatestDialog();
        // The out-of-coins dialog offers the 20,000 package.
        assertEquals("20,000", text(ooc, R.id.out_of_coins_contents));
        app.tap(ooc.findViewById(R.id.out_of_coins_close_button));
    }

    @Test
    public void outOfCoinsOneTapBuyPaidCreditsThePackageAndSaysSo() throws Exception {
        signInToLobby(true);
        Object[] bridge = new Object[1];
        Method send = openGame(bridge);
        send.invoke(bridge[0], "BET:2000");
        send.invoke(bridge[0], "BALANCE:1000");
        send.invoke(bridge[0], "GAME_MODE:READY");
        app.settle(1500);
        // The latest dialog is taken to be the out-of-coins one, raised by a 1,000 balance under
        // the 2,000 bet.
        Dialog ooc = ShadowDialog.getLatestDialog();
        BillingClient.testPurchasesSucceed = true;
        app.tap(ooc.findViewById(R.id.out_of_coins_buy_button));
        assertTrue(app.runUntil(() -> quickMessageShown("Purchase complete!"), 5000));
        assertTrue(!ooc.isShowing());
        // The paid one-tap buy credits the same 20,000 on top of 250,000.
        assertEquals(270_000, player.coins);
    }

    @Test
    public void dailyBonusWheelThenStreakResultsThenLobbyWithTheNewBalanceOnce() {
        player.salesClosed.add("501"); // no sale pop-up racing the lobby's start (see report)
        app.signIn(EMAIL, "secret1");
        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof ReturnBonusActivity, 10_000));
        // The balance is read before the spin, because the server has already credited the bonus
        // by the time the wheel shows.
        long credited = player.coins;
        assertTrue(credited > 250_000);
        assertEquals(LocalDate.now().toEpochDay(), player.dailyDay);

        // The prizes stand around the wheel: prize i points 360/n degrees on from the one at the top (under the pointer), out past the spin button.
        ViewGroup wheel = app.current().findViewById(R.id.return_bonus_wheel);
        // Waits for all six prizes, since the angle check below expects exactly six children.
        assertTrue(app.runUntil(() -> wheel.getChildCount() == 6, 5000));
        Rect centre = new Rect(), prize = new Rect();
        app.current().findViewById(R.id.ui_bonus_spin_wheel_button).getGlobalVisibleRect(centre);
        for (int i = 0; i < 6; i++) {
            assertTrue(wheel.getChildAt(i).findViewById(R.id.bonus_spinner_reward_amount).getGlobalVisibleRect(prize));
            double dx = prize.exactCenterX() - centre.exactCenterX(), dy = prize.exactCenterY() - centre.exactCenterY();
            // Screen y grows downward, so 270° is straight up. Prize 0 sits at 270°, prize 1 at
            // 330° and prize 3 at 90°, straight down. Adding 360 and taking % 360 maps atan2's
            // −180..180 range onto 0..360, and the tolerance is 3°.
            assertEquals("prize " + i, (i * 60 + 270) % 360, (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360, 3);
            // The prize's centre lies farther from the wheel's centre than half the spin button's
            // width, so it sits outside the button.
            assertTrue(Math.hypot(dx, dy) > centre.width() / 2.0);
        }

        app.click(R.id.return_bonus_spin);
        assertTrue(app.runUntil(() -> app.describe().contains("ReturnBonusResultsFragment"), 20_000));
        // With dailyDay unset, this sign-in is day 1 of the streak.
        assertEquals("1", text(R.id.daily_bonus_streak_day));
        app.settle(6000);
        ViewGroup streak = app.current().findViewById(R.id.daily_bonus_streak_checkbox_layout);
        assertEquals(10, streak.getChildCount()); // ten boxes, side by side in the window
        for (int i = 0; i < 10; i++)
            assertTrue("box " + i, AppDriver.inWindow(streak.getChildAt(i)) && (i == 0 || streak.getChildAt(i).getLeft() >= streak.getChildAt(i - 1).getRight()));
        // The total shown is whatever the server added above 250,000 at sign-in.
        assertEquals(coins(credited - 250_000), text(R.id.daily_bonus_total_coin_winnings)); // the coins the server credited
        app.click(R.id.daily_bonus_layout);
        assertTrue(app.runUntil(() -> app.current() instanceof LobbyActivity, 10_000));
        app.settle(4000);
        // The bonus was handed out once: the lobby shows it and does not open the wheel again.
        assertTrue(app.describe(), app.current() instanceof LobbyActivity);
        // The balance is unchanged since the capture above, so the bonus was not credited a second
        // time.
        assertEquals(credited, player.coins);
        assertEquals(coins(credited), balanceShown());
    }

    @Test
    public void backFromACompletedStreaksResultsBeforeItsFireworksCrashesNothing() {
        player.salesClosed.add("501");
        player.dailyDay = LocalDate.now().toEpochDay() - 1; // yesterday was the streak's 9th day: today completes it
        player.streakDays = 9;
        app.signIn(EMAIL, "secret1");
        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof ReturnBonusActivity, 10_000));
        // The results animate on and on; Robolectric by default moves the clock on for each frame asked for, so the
        // tap's idle would run past the fireworks: here frames come only as the clock moves, as on a device.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        app.click(R.id.return_bonus_spin);
        assertTrue(app.runUntil(() -> app.describe().contains("ReturnBonusResultsFragment"), 20_000));
        // Yesterday was day 9 with streakDays 9, so today shows day 10.
        assertEquals("10", text(R.id.daily_bonus_streak_day));
        android.app.Activity results = app.current();
        results.onBackPressed(); // at once: the fireworks are due 7.5 s after the results show
        app.settle(9000);
        assertTrue(results.isDestroyed());
        // Nothing logged an exception while the destroyed results screen's timers ran out.
        assertNull(AppDriver.loggedException());
    }

    @Test
    public void hourlyBonusCollectsOnceThenCountsDownAndRemindsThroughANotification() {
        signInToLobby(false);
        openStore();
        app.click(R.id.cash_center_coin_collect_button);
        app.settle(2000);
        // The hourly collect adds 2,500 to the starting 250,000.
        assertEquals(252_500, player.coins);
        assertEquals("252,500", balanceShown());
        assertTrue(app.current().findViewById(R.id.cash_center_timed_bonus_timer).isShown());
        // "00:59:" means the countdown starts at about an hour.
        assertTrue(text(R.id.cash_center_timed_bonus_timer).startsWith("00:59:"));
        // Collect again while the timer runs: nothing more is credited.
        app.tap(app.current().findViewById(R.id.cash_center_coin_reward_collect_frame));
        app.settle(1000);
        // The second collect leaves the balance at 252,500.
        assertEquals(252_500, player.coins);

        AlarmManager am = (AlarmManager) app.current().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The reminder alarm is due no sooner than an hour from now.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() >= 3_600_000L);
        // Delivers the alarm's saved intent straight to the receiver instead of moving the clock
        // forward an hour.
        new AlarmReceiver().onReceive(app.current(), shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) app.current().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is expected under notification id 100.
        Notification n = shadowOf(nm).getNotification(100);
        assertNotNull(n);
        assertEquals(1, App.getInstance().getNumberOfNoticationsNewUser());
    }

    @Test
    public void watchAndEarnPlaysTheVideoThenCollectCreditsTheReward() {
        signInToLobby(false);
        openStore();
        View watch = app.current().findViewById(R.id.cash_center_watch_video_button); // its own purple art, not the coin bonus's green
        // Reads the drawable's current state, and expects its colour to match the purple the
        // existing comment describes.
        assertEquals(0xFF7B1FA2, ((GradientDrawable) watch.getBackground().getCurrent()).getColor().getDefaultColor());
        app.click(R.id.cash_center_watch_video_button);
        assertTrue(app.runUntil(() -> app.current() instanceof WatchAndLearnActivity, 5000));
        // This only waits; the assertion on the next line is what checks the text.
        app.runUntil(() -> text(R.id.video_reward).contains("1,500"), 5000);
        assertEquals("Collect 1,500", text(R.id.video_reward));
        assertTrue(app.runUntil(() -> app.current().findViewById(R.id.video_collect_button).isEnabled(), 8000));
        server.expireSessions(EMAIL); // the collect meets a 401, the session restarts and the collect goes again
        app.click(R.id.video_collect_button);
        assertTrue(app.runUntil(() -> app.current() instanceof LobbyActivity, 5000));
        // assertFalse on runUntil means the full 3 s pass without any dialog text containing
        // "Trouble".
        assertFalse(app.runUntil(() -> ShadowDialog.getShownDialogs().stream() // and no "Trouble collecting reward" for the first try
                .map(d -> (TextView) d.findViewById(R.id.generic_dialog_text)).anyMatch(t -> t != null && t.getText().toString().contains("Trouble")), 3000));
        assertEquals(1, player.videosWatched);
        // The watched video adds 1,500 to 250,000.
        assertEquals(251_500, player.coins);
        assertEquals("251,500", balanceShown());
    }

    @Test
    public void promoCodeCreditsOnceAndAnEmptyUsedOrUnknownCodeShowsTheMessage() {
        signInToLobby(false);
        openStore();
        // Each row is the code typed, the expected error or null for success, and the server
        // balance afterwards. "welcome10k" adds 10,000; its upper-case form is expected to count
        // as the same code and be refused.
        String[][] cases = {
                {"", "Please enter a promo code!", "250000"},
                {"welcome10k", null, "260000"},
                {"WELCOME10K", "You have already redeemed this promo code.", "260000"},
                {"NOPE", "This promo code is not valid.", "260000"}};
        for (String[] c : cases) {
            app.click(R.id.promo_code_button);
            Dialog d = ShadowDialog.getLatestDialog();
            ((TextView) d.findViewById(R.id.promo_code_entry_field)).setText(c[0]);
            app.tap(d.findViewById(R.id.promo_code_submit_button));
            app.settle(1500);
            if (c[1] == null) {
                assertTrue(!d.findViewById(R.id.promo_code_error_text).isShown());
                assertEquals("10,000", text(d, R.id.promo_code_reward_amount));
            } else {
                assertTrue(c[0], d.findViewById(R.id.promo_code_error_text).isShown());
                assertEquals(c[1], text(d, R.id.promo_code_error_text));
            }
            // The code typed is the failure message, so a failing row names its own case.
            assertEquals(c[0], Long.parseLong(c[2]), player.coins);
            assertEquals(coins(player.coins), balanceShown());
            // Each dialog is closed, so the next click opens a fresh one and getLatestDialog finds
            // it.
            app.tap(d.findViewById(R.id.promo_code_close_button));
            app.settle(300);
        }
    }

    @Test
    public void amazonStoreListsTheSkuAndAnUnpaidPurchaseCreditsNothing() {
        signInToLobby(true);
        LobbyActivity lobby = (LobbyActivity) app.current();
        String[] price = new String[1];
        // The listener records the store's price for the SKU, and the wait below ends once a price
        // has arrived.
        lobby.getAmazonPurchaseHelper(new String[]{"coins_020k"}, new AmazonPurchaseHelper.AmazonStoreInteractionListener() {
            @Override public void onReadyForPurchases(com.amazon.device.iap.model.ProductDataResponse r) {
                price[0] = r.getProductData().get("coins_020k").getPrice();
            }
            @Override public void onAmazonStoreConnectionIssue(String reason) { }
            @Override public void onFailedToGetAvailablePurchases(String sku) { }
        });
        assertTrue(app.runUntil(() -> price[0] != null, 3000));
        // Buys the first out-of-coins package from the app's data through the Amazon helper;
        // doPurchase must return true.
        CurrencyPackage pkg = App.getInstance().bbeClient.getAppDataManager().getOutOfCoinsPackages().get(0);
        assertTrue(AmazonPurchaseHelper.getInstance().doPurchase(pkg, lobby));
        app.settle(2000);
        // Left unpaid, this purchase creates no order and adds no coins.
        assertTrue(player.orders.isEmpty());
        assertEquals(250_000, player.coins);
    }
}
