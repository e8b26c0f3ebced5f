package com.lorlatia.foxwoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlatia.foxwoods.quests.QuestRewardDialog;
import com.lorlatia.foxwoods.quests.QuestsFragment;
import com.lorlatia.gtp.challenges.ChallengeInfoDialog;
import com.lorlatia.gtp.challenges.ChallengePrizeDialog;
import com.lorlatia.gtp.leaderboards.LeaderboardResultsDialog;
import com.lorlatia.gtp.leaderboards.LeaderboardsFragment;
import com.lorlatia.gtp.tournaments.TournamentDetailsDialog;
import com.lorlatia.gtp.tournaments.TournamentDoneDialog;
import com.lorlatia.gtp.tournaments.TournamentHistoryDialog;
import com.lorlatia.gtp.tournaments.TournamentListFragment;
import com.lorlatia.stub.server.BBEServer;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Quests, challenges, leaderboards and tournaments, each from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so sizes and positions are the window's
public class CompetitionJobsTest {
    private BBEServer server;
    private BBEServer.Player player;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        // A new app process starts without the leaderboards singleton an earlier test in this JVM made.
        java.lang.reflect.Field helper = com.lorlatia.gtp.common.util.LeaderboardsHelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        server = BBEServer.start();
        player = server.player("player@example.com");
        player.dailyDay = LocalDate.now().toEpochDay(); // today's daily bonus already taken
        player.salesClosed.add("501"); // and the starter sale dismissed
    }

    @After
    public void stopServer() {
        app.closeAll();
        server.stop();
    }

    @Test
    public void questProgressGivesRewardDialogAndQuestsScreenShowsNextTask() {
        player.questProgress = 20; // the first task of "Getting Started": spin 20 times
        long coins = player.coins;
        toLobby();
        assertTrue(app.describe(), app.runUntil(() -> shown(QuestRewardDialog.class) != null, 10_000));
        Dialog reward = shown(QuestRewardDialog.class);
        assertEquals("2,000 COINS!", text(reward.findViewById(R.id.quest_reward_details)));
        assertEquals(coins + 2000, player.coins);
        app.tap(reward.findViewById(R.id.reward_ok_button));

        tapSidebar("Quests");
        assertTrue(app.runUntil(() -> "Win 10,000 coins".equals(text(app.current().findViewById(R.id.quest_information_text))), 10_000));
        assertTrue(app.describe().contains(QuestsFragment.class.getName()));
        assertEquals("10,000", text(app.current().findViewById(R.id.task_remaining_qty)));
        assertEquals("5,000 coins", text(app.current().findViewById(R.id.quest_information_reward_text)));
        LobbyJobsTest.inWindow(app.current().findViewById(R.id.quests_reward_detail_container)); // the task panel shows
        // The cards of the tasks still to do (the current one and the two after it) read on their card.
        ViewGroup cards = app.current().findViewById(R.id.quests_widget_container);
        int next = 0;
        for (int i = 0; i < cards.getChildCount(); i++) {
            for (int id : new int[] {R.id.task_current_reward_label, R.id.task_rewarded_label}) {
                TextView label = cards.getChildAt(i).findViewById(id);
                if (label.isShown() && label.getText().toString().startsWith("NEXT")) {
                    next++;
                    assertTrue(label.getText() + " on card " + i, contrast(label) >= 4.5);
                }
            }
        }
        assertEquals(3, next);
        assertNull(AppDriver.loggedException());
    }

    @Test
    public void secondQuestShowsItsTasksAndAllCompleteUnlockEndsUnpaid() {
        player.questIndex = 1;
        player.questProgress = 20;
        player.kycDone = "yes"; // identity already checked, so the store is reached
        player.kycResult = "Pass";
        toLobby();
        tapSidebar("Quests");
        assertTrue(app.runUntil(() -> "Spin 50 times".equals(text(app.current().findViewById(R.id.quest_information_text))), 10_000));
        assertEquals("30", text(app.current().findViewById(R.id.task_remaining_qty)));
        assertEquals("spins to go", text(app.current().findViewById(R.id.task_remaining_action)));

        // Every task done: the screen offers more quests through the store, which answers unpaid.
        player.taskIndex = 4;
        tapSidebar("Favourites");
        tapSidebar("Quests");
        assertTrue(app.runUntil(() -> "ALL COMPLETE!".equals(text(app.current().findViewById(R.id.quests_quest_more))), 10_000));
        View unlock = app.current().findViewById(R.id.quests_buy_more_quests_price);
        assertEquals("Unlock now for $0.99", text(unlock));
        app.tap(unlock);
        app.settle(2000);
        assertTrue(player.purchases.isEmpty());
        assertEquals(4, player.taskIndex);
        assertTrue(app.describe(), app.describe().contains(QuestsFragment.class.getName()));
    }

    @Test
    public void challengeWidgetOpensInfoDialog() {
        player.challengeProgress.put("1", 10L);
        toLobby();
        View icon = app.current().findViewById(R.id.challenge_bar_icon);
        assertTrue(app.runUntil(icon::isShown, 5000));
        app.tap(icon);
        assertTrue(app.runUntil(() -> shown(ChallengeInfoDialog.class) != null, 5000));
        assertNull(shown(ChallengePrizeDialog.class));
    }

    @Test
    public void completedChallengeClaimsPrizeOnceAndShowsBalance() {
        player.challengeProgress.put("1", 30L); // 30 of 30 cherries
        long coins = player.coins;
        toLobby();
        assertTrue(app.describe(), app.runUntil(() -> shown(ChallengePrizeDialog.class) != null, 10_000));
        Dialog prize = shown(ChallengePrizeDialog.class);
        int back = pixel(prize.findViewById(R.id.prize_background_image), 0, 0);
        for (int card : new int[] {R.id.prize_one, R.id.prize_two, R.id.prize_three}) { // face down: the back hides the prize
            View amount = prize.findViewById(card).findViewById(R.id.prize_amount);
            assertEquals(back, pixel(amount, amount.getWidth() / 2, amount.getHeight() / 2));
        }
        app.tap(prize.findViewById(R.id.prize_two));
        assertTrue(app.runUntil(() -> player.challengesClaimed.contains("1"), 5000));
        app.settle(1000);
        assertEquals(coins + 15000, player.coins);
        assertEquals("Reward claimed", text(prize.findViewById(R.id.challenge_title_one)));
        assertEquals(View.INVISIBLE, prize.findViewById(R.id.prize_two).findViewById(R.id.prize_background_image).getVisibility()); // turned over
        assertEquals(String.format("%,d", coins + 15000), text(app.current().findViewById(R.id.lobby_coin_balance_text)));

        app.tap(prize.findViewById(R.id.prize_one)); // a second card claims nothing more
        app.settle(1000);
        assertEquals(coins + 15000, player.coins);
    }

    @Test
    public void leaderboardsShowBoardsAndPlayersRank() throws Exception {
        toLobby();
        tapSidebar("More");
        tapSidebar("Leaderboards");
        assertTrue(app.runUntil(() -> app.describe().contains(LeaderboardsFragment.class.getName()), 10_000));
        assertTrue(app.runUntil(() -> "3rd".equals(text(app.current().findViewById(R.id.ldb_rank_label))), 5000));
        ListView list = app.current().findViewById(R.id.ldb_elements_list_view);
        assertEquals(5, list.getAdapter().getCount());
        for (int row = 0; row < 2; row++) { // 1st on gold, 2nd on silver
            assertTrue(contrast(list.getChildAt(row).findViewById(R.id.ldb_element_name)) >= 4.5);
        }
        assertEquals(View.GONE, app.current().findViewById(R.id.ldb_tab_vip_daily).getVisibility()); // not a VIP
        app.tap(app.current().findViewById(R.id.ldb_tab_level_weekly));
        app.settle(500);
        assertEquals(5, list.getAdapter().getCount());
        LobbyJobsTest.swipeUp(list); // scrolls to the last row
        app.settle(500);
        assertEquals(4, list.getLastVisiblePosition());
        LobbyJobsTest.inWindow(list.getChildAt(list.getChildCount() - 1));

        tapSidebar("More"); // the sidebar, narrowed while a screen shows, opens out
        tapSidebar("Settings"); // to another screen and back: the board's view is made again
        app.current().onBackPressed();
        app.settle(1500);
        ListView again = app.current().findViewById(R.id.ldb_elements_list_view);
        assertTrue(app.describe(), again != list && again.isShown());
        java.lang.reflect.Field listeners = com.lorlatia.gtp.common.util.LeaderboardsHelper.class.getDeclaredField("mLeaderboardStateListeners");
        listeners.setAccessible(true); // the first view's listener went with it
        assertEquals(1, ((java.util.List<?>) listeners.get(com.lorlatia.gtp.common.util.LeaderboardsHelper.getInstance())).size());
        assertEquals(5, again.getCount());
        assertTrue(app.runUntil(() -> again.getChildCount() > 0, 3000));
    }

    @Test
    public void endedBoardsShowResultsWithPrizesPaid() {
        player.leaderboardWins.put("hourly", 1L);
        player.leaderboardWins.put("weekly", 2L);
        long coins = player.coins;
        toLobby();
        // Boards answered while the login screen was in front are shown on a retry 30 s later; shown over
        // the first lobby (which restarts itself after login) they close with it: the shown dialog is read.
        if (!app.runUntil(() -> everShown(LeaderboardResultsDialog.class) != null, 5000)) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        assertTrue(app.describe(), app.runUntil(() -> everShown(LeaderboardResultsDialog.class) != null, 5000));
        Dialog results = everShown(LeaderboardResultsDialog.class);
        assertEquals("50,000", text(results.findViewById(R.id.ldb_hourly_reward_amount)));
        assertEquals("2nd", text(results.findViewById(R.id.ldb_weekly_rank)));
        assertEquals("75,000", text(results.findViewById(R.id.ldb_total_coin_winnings)));
        assertTrue(text(results.findViewById(R.id.ldb_hourly_ldb_info)).matches("\\d\\d/\\d\\d/\\d{4}")); // the board's end as a date
        assertEquals(coins + 75000, player.coins);
        assertTrue(app.runUntil(() -> shown(LeaderboardResultsDialog.class) != null, 5000));
        app.tap(results.findViewById(R.id.leaderboards_results_collect_button));
        assertNull(shown(LeaderboardResultsDialog.class));
    }

    @Test
    public void vipPlayerSeesVipBoard() {
        player.vip = true;
        toLobby();
        tapSidebar("More");
        tapSidebar("Leaderboards");
        assertTrue(app.runUntil(() -> app.current().findViewById(R.id.ldb_tab_vip_daily) != null, 10_000));
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.ldb_tab_vip_daily).getVisibility());
        app.tap(app.current().findViewById(R.id.ldb_tab_vip_daily));
        app.settle(500);
        assertEquals("3rd", text(app.current().findViewById(R.id.ldb_rank_label)));
        assertEquals(5, ((ListView) app.current().findViewById(R.id.ldb_elements_list_view)).getAdapter().getCount());
    }

    @Test
    public void tournamentTileListsTournamentsAndLockedOnesDoNotOpen() throws Exception {
        toLobby();
        app.click(R.id.lobby_tournaments_button);
        assertTrue(app.runUntil(() -> app.describe().contains(TournamentListFragment.class.getName()), 10_000));
        RecyclerView cards = app.current().findViewById(R.id.tournament_list_recycler_view);
        assertTrue(app.runUntil(() -> cards.getChildCount() == 4, 5000));
        assertEquals("250,000", text(cards.getChildAt(0).findViewById(R.id.tournament_card_prize_pool)));
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.tournament_card_overlay).getVisibility());
        // "Orchard Open" is full (20 of 20) and "Star Seven Weekly" closed: both locked, a tap opens nothing.
        for (int i = 1; i <= 2; i++) {
            assertEquals(View.VISIBLE, cards.getChildAt(i).findViewById(R.id.tournament_card_locked_overlay).getVisibility());
            app.tap(cards.getChildAt(i).findViewById(R.id.tournament_card_click_area));
        }
        assertNull(shown(TournamentDetailsDialog.class));

        java.lang.reflect.Field data = BBEServer.class.getDeclaredField("data"); // now none is open or upcoming
        data.setAccessible(true);
        for (com.google.gson.JsonElement t : ((com.google.gson.JsonObject) data.get(server)).getAsJsonArray("tournaments"))
            t.getAsJsonObject().addProperty("status", "closed");
        app.current().onBackPressed();
        app.settle(1000);
        app.click(R.id.lobby_tournaments_button); // the list still shows, with no countdown to refresh it for
        assertTrue(app.runUntil(() -> app.current().findViewById(R.id.tournament_list_recycler_view) != cards
                && ((RecyclerView) app.current().findViewById(R.id.tournament_list_recycler_view)).getChildCount() == 4, 10_000));
    }

    @Test
    public void openTournamentIsJoinedPlayedOutAndListedInHistory() throws Exception {
        // The tournament clock's lights animate without a pause; Robolectric by default moves the clock on for each
        // frame asked for, so idle would never end: here frames come only as the clock moves, as on a device.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        long coins = player.coins;
        toLobby();
        app.click(R.id.lobby_tournaments_button);
        assertTrue(app.runUntil(() -> app.current().findViewById(R.id.tournament_list_recycler_view) != null, 10_000));
        RecyclerView cards = app.current().findViewById(R.id.tournament_list_recycler_view);
        assertTrue(app.runUntil(() -> cards.getChildCount() == 4, 5000));
        app.tap(cards.getChildAt(0).findViewById(R.id.tournament_card_click_area)); // "Lucky Reels Sprint", open
        assertTrue(app.runUntil(() -> shown(TournamentDetailsDialog.class) != null
                && "Lucky Reels Sprint".equals(text(shown(TournamentDetailsDialog.class).findViewById(R.id.tournament_details_title))), 5000));
        app.tap(shown(TournamentDetailsDialog.class).findViewById(R.id.tournament_details_enter_button));
        assertTrue(app.runUntil(() -> player.tournaments.containsKey("t1"), 5000));
        assertEquals(coins - 10_000, player.coins); // the entry fee

        // The game in tournament mode: its panel ranks the players and counts the points the game reports.
        assertTrue(app.describe(), app.runUntil(() -> app.current().findViewById(R.id.game_webview) != null, 5000));
        WebView game = app.current().findViewById(R.id.game_webview);
        assertTrue(app.runUntil(() -> String.valueOf(shadowOf(game).getLastLoadedUrl()).contains("/games/101/?tournament=t1"), 5000));
        RecyclerView ranks = app.current().findViewById(R.id.tournament_panel_recycler_view);
        assertTrue(app.runUntil(() -> ranks.getChildCount() == 1, 5000));
        bridge(game, "BET:5000");
        bridge(game, "GAME_MODE:SPINNING");
        bridge(game, "PAID:5000");
        player.tournaments.get("t1")[1] = 5000; // the game server books the win as points
        assertEquals("5,000", text(app.current().findViewById(R.id.tournament_panel_my_score)));
        // the panel's rankings, refreshed every 30 s, rank the player by the points the server holds
        assertTrue(app.runUntil(() -> "5,000".equals(text(ranks.getChildAt(0).findViewById(R.id.tournament_ranking_score))), 35_000));
        for (int spin = 1; spin < 21; spin++) bridge(game, "GAME_MODE:SPINNING"); // 21 bets of 5,000 spend 100,000 + 5,000
        bridge(game, "BALANCE:0");
        bridge(game, "GAME_MODE:READY"); // out of coins: the tournament is done
        assertTrue(app.runUntil(() -> shown(TournamentDoneDialog.class) != null, 5000));
        Dialog done = shown(TournamentDoneDialog.class);
        assertEquals("5,000", text(done.findViewById(R.id.tournament_done_score)));

        app.tap(done.findViewById(R.id.tournament_done_history));
        assertTrue(app.runUntil(() -> shown(TournamentHistoryDialog.class) != null, 5000));
        Dialog historyDialog = shown(TournamentHistoryDialog.class);
        RecyclerView history = historyDialog.findViewById(R.id.tournament_history_recycler_view);
        assertTrue(app.runUntil(() -> history.getChildCount() == 1, 5000));
        View endTime = history.getChildAt(0).findViewById(R.id.tournament_history_box_end_time);
        assertTrue(endTime.toString(), app.runUntil(() -> AppDriver.inWindow(endTime), 5000));
        assertTrue(text(endTime).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        app.tap(history.getChildAt(0).findViewById(R.id.tournament_history_box_backer));
        assertTrue(app.runUntil(() -> "Lucky Reels Sprint".equals(text(historyDialog.findViewById(R.id.tournament_history_title))), 5000));
    }

    /** Signs in from the launcher, and closes the welcome news if it shows. */
    private void toLobby() {
        app.signIn("player@example.com", "secret1");
        if (app.runUntil(() -> shown(com.lorlatia.gtp.common.dialogs.WelcomeNewsDialog.class) != null, 6000)
                && ShadowDialog.getLatestDialog() instanceof com.lorlatia.gtp.common.dialogs.WelcomeNewsDialog) { // on top, not under a prize
            app.tap(shown(com.lorlatia.gtp.common.dialogs.WelcomeNewsDialog.class).findViewById(R.id.welcome_news_close_button));
        }
        app.settle(500);
    }

    private Dialog shown(Class<? extends Dialog> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }

    private Dialog everShown(Class<? extends Dialog> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d)) return d;
        }
        return null;
    }

    private static String text(View v) {
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The colour drawn at a point of a view, as its window shows it. */
    private static int pixel(View v, int x, int y) {
        View root = v.getRootView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return bmp.getPixel(at[0] + x, at[1] + y);
    }

    /** The contrast ratio (WCAG) of a text's colour on the nearest solid background behind it. */
    private static double contrast(View v) {
        View p = v;
        while (!(p.getBackground() instanceof ColorDrawable || p.getBackground() instanceof GradientDrawable)) p = (View) p.getParent();
        int back = p.getBackground() instanceof ColorDrawable ? ((ColorDrawable) p.getBackground()).getColor()
                : ((GradientDrawable) p.getBackground()).getColor().getDefaultColor();
        double a = luminance(((TextView) v).getCurrentTextColor()), b = luminance(back);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int colour) {
        double l = 0;
        double[] weight = {0.0722, 0.7152, 0.2126}; // blue, green, red
        for (int i = 0; i < 3; i++) {
            double c = (colour >> (8 * i) & 255) / 255.0;
            l += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** A message from the game page, through the app's JavaScript bridge object as the page calls it. */
    private void bridge(WebView wv, String message) throws Exception {
        Object bridge = shadowOf(wv).getJavascriptInterface("AndroidWebAppInterface");
        java.lang.reflect.Method m = bridge.getClass().getDeclaredMethod("PostMessageListener", String.class);
        m.setAccessible(true);
        m.invoke(bridge, message);
        app.settle(100);
    }

    /** Taps a sidebar button (found by its label tag) with a touch down and up at its centre. */
    private void tapSidebar(String label) {
        app.tap(app.current().getWindow().getDecorView().findViewWithTag(label));
        app.settle(1500);
    }
}
