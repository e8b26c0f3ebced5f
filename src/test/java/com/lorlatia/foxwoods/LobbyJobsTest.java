package com.lorlatia.foxwoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorlatia.gtp.common.util.ftue.FTUEManager;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.lobby.sidebar.SideBarButton;
import com.lorlatia.stub.server.BBEServer;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Lobby, game rooms, games, favourites, level up and the lobby's pop-ups, run from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so sizes and positions are the window's
public class LobbyJobsTest {
    private static final String EMAIL = "player@example.com";
    private BBEServer server;
    private BBEServer.Player player;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() {
        server = BBEServer.start();
        player = server.player(EMAIL);
        player.dailyDay = LocalDate.now().toEpochDay(); // today's bonus is taken: sign-in goes to the lobby
        player.salesClosed.add("501"); // and the starter sale was dismissed, so the welcome news comes first
    }

    @After
    public void stopServer() {
        app.closeAll();
        server.stop();
    }

    @Test
    public void lobbyShowsPlayerStateTilesAndSidebarOpensEachScreen() {
        lobby();
        
        assertTrue(text(R.id.lobby_coin_balance_text), text(R.id.lobby_coin_balance_text).replace(",", "").contains("250000"));
        assertTrue(text(R.id.lobby_loyalty_points_text), text(R.id.lobby_loyalty_points_text).replace(",", "").contains("1500"));
        assertEquals("5", text(R.id.level_text));
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogsForTag("CasinoApp"))
            assertFalse(l.msg, l.msg.startsWith("BBEClient: error")); // initapp/'s answer parses whole
        Rect label = new Rect();
        for (int tile : new int[]{R.id.lobby_slots_button, R.id.lobby_high_limit_room_button, R.id.lobby_table_games_button, R.id.lobby_tournaments_button}) {
            View text = inWindow(app.current().findViewById(tile).findViewById(R.id.lobby_item_text));
            assertTrue(text.getGlobalVisibleRect(label) && label.height() == text.getHeight()); // the tile's label is not cut off
        }

        ViewGroup grid = app.current().findViewById(R.id.sidebar_navigation_layout);
        assertEquals(10, grid.getChildCount());
        String[][] screens = {{"Coin Store", "CashCenterFragment"}, {"Favourites", "FavouritesFragment"}, {"Social", "MessageInboxFragment"},
                {"Rewards", "RewardsFragment"}, {"Settings", "SettingsFragment"},
                {"Leaderboards", "LeaderboardsFragment"}, {"Help", "SupportActivity"}};
        for (String[] s : screens) {
            if (!sidebar(grid, s[0]).isShown() || sidebar(grid, s[0]).getWidth() < 10) {
                app.tap(sidebar(grid, "More")); // opens the second column
                app.settle(800);
            }
            app.tap(sidebar(grid, s[0]));
            assertTrue(s[0] + ": " + app.describe(), app.runUntil(() -> app.describe().contains(s[1]), 5000));
            app.settle(1000);
            app.tapOverlay(); // the store's first-visit spotlight
        }
    }

    @Test
    public void gameRoomsListTheirGamesLockByLevelAndPageBetweenRooms() {
        lobby();
        app.click(R.id.lobby_slots_button);
        assertTrue(app.runUntil(() -> cards().size() == 4, 8000));
        assertEquals("Slots", text(R.id.multi_room_name));
        View moonPalace = cards().get(3); // unlocks at level 12, the player is level 5
        app.runUntil(() -> moonPalace.findViewById(R.id.single_game_locked_layout).getVisibility() == View.VISIBLE, 2000);
        assertEquals(View.VISIBLE, moonPalace.findViewById(R.id.single_game_locked_layout).getVisibility());
        assertEquals("Level 12", ((TextView) moonPalace.findViewById(R.id.single_game_unlock_level)).getText().toString());
        assertEquals(View.GONE, cards().get(2).findViewById(R.id.single_game_locked_layout).getVisibility());

        app.tap(moonPalace.findViewById(R.id.single_game_frame_overlay));
        app.settle(1000);
        assertTrue(app.runUntil(() -> message().contains("Game not yet unlocked"), 3000));
        assertFalse(app.describe(), app.describe().contains("GameFragment"));

        swipeUp(app.current().findViewById(R.id.multi_room_game_selector)); // to the next room
        app.runUntil(() -> "High Limit".equals(text(R.id.multi_room_name)), 3000);
        assertEquals("High Limit", text(R.id.multi_room_name));
        assertEquals(1, cards().size());
        inWindow(cards().get(0));
        swipeUp(app.current().findViewById(R.id.multi_room_game_selector));
        app.runUntil(() -> "Table Games".equals(text(R.id.multi_room_name)), 3000);
        assertEquals("Table Games", text(R.id.multi_room_name));
    }

    @Test
    public void unlockAllGamesBoostOpensALockedGameUntilItIsOver() {
        lobby();
        app.click(R.id.lobby_slots_button);
        assertTrue(app.runUntil(() -> cards().size() == 4, 8000));
        org.robolectric.shadows.ShadowChoreographer.setPostFrameCallbackDelay(16); // the boost's animations wait for the clock
        assertEquals("UNLOCK ALL GAMES FOR 1\u00bc HOURS!", text(R.id.gr_boost_text)); // a 60-minute boost
        long loyalty = player.loyalty;
        app.click(R.id.gr_boost_purchase_button);
        assertTrue(app.runUntil(() -> player.boostEnds.containsKey("12"), 5000));
        assertEquals(loyalty - 100, player.loyalty);
        View moonPalace = cards().get(3); // level 12, the player is level 5
        assertTrue(app.runUntil(() -> moonPalace.findViewById(R.id.single_game_locked_layout).getVisibility() != View.VISIBLE, 3000));
        app.tap(moonPalace.findViewById(R.id.single_game_frame_overlay));
        assertTrue(app.runUntil(() -> "104".equals(player.lastPlayed), 5000));
        player.boostEnds.put("12", System.currentTimeMillis()); // the boost is over
        player.lastPlayed = null;
        open("https://foxwoods.example/gameid?game=104");
        assertTrue(app.runUntil(() -> "Game is locked".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, player.lastPlayed);
    }

    @Test
    public void otherRoomsListsTheRoomsAndATapOnOneOpensIt() {
        lobby();
        app.click(R.id.lobby_slots_button);
        assertTrue(app.runUntil(() -> cards().size() == 4, 8000));
        app.click(R.id.multi_room_go_to_other_rooms_button);
        android.widget.ListPopupWindow rooms = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(rooms.isShowing());
        View highLimit = rooms.getListView().getChildAt(1);
        assertEquals("High Limit", ((TextView) highLimit.findViewById(R.id.menu_text)).getText().toString());
        assertTrue(AppDriver.inWindow(highLimit));
        app.tap(highLimit);
        assertTrue(app.runUntil(() -> "High Limit".equals(text(R.id.multi_room_name)), 3000));
        assertFalse(rooms.isShowing());
    }

    @Test
    public void vipRoomBelowThresholdShowsItAndRefusesGames() {
        player.loyalty = 400; // the High Limit room asks 1000 loyalty
        player.favourites.add("301"); // its game, a favourite too
        lobby();
        app.click(R.id.lobby_high_limit_room_button);
        assertTrue(app.runUntil(() -> "High Limit".equals(text(R.id.multi_room_name)) && cards().size() == 1, 8000));
        inWindow(app.current().findViewById(R.id.multi_room_buy_coins_button));
        assertTrue(text(R.id.multi_room_no_games_text), text(R.id.multi_room_no_games_text).contains("1,000"));
        app.tap(cards().get(0).findViewById(R.id.single_game_frame_overlay));
        app.settle(1500);
        assertFalse(app.describe().contains("GameFragment"));
        assertEquals(null, player.lastPlayed);

        app.click(R.id.lobby_home_button); // its favourite tile weighs the loyalty too, not the coins
        app.settle(800);
        app.tap(sidebar(app.current().findViewById(R.id.sidebar_navigation_layout), "Favourites"));
        List<View> tiles = new ArrayList<>();
        assertTrue(app.runUntil(() -> { tiles.clear(); favourites(app.current().getWindow().getDecorView(), "301", tiles); return !tiles.isEmpty(); }, 5000));
        app.tap(tiles.get(0).findViewById(R.id.fav_button_border_circle));
        app.settle(1500);
        assertFalse(app.describe().contains("GameFragment"));
        assertEquals(null, player.lastPlayed);
    }

    @Test
    public void gamesFromTwoRoomsLoadTheirAddressAndExitReturnsToTheRoom() {
        lobby();
        app.click(R.id.lobby_slots_button);
        assertTrue(app.runUntil(() -> cards().size() == 4, 8000));
        playCard(2, "103");
        app.click(R.id.lobby_home_button);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Exit Game?", shadowOf(exit).getTitle().toString());
        app.tap(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("GameRoomFragment") && !app.describe().contains("GameFragment"), 5000));
        // the room's view is made again and asks for the rooms; their answer resets the pager, so it is awaited
        assertTrue(app.runUntil(() -> cards().size() == 4, 8000));

        ViewPager pager = app.current().findViewById(R.id.multi_room_game_selector);
        pager.setCurrentItem(pager.getCurrentItem() + 1); // Slots -> High Limit -> Table Games
        assertTrue(app.runUntil(() -> "High Limit".equals(text(R.id.multi_room_name)) && cards().size() == 1, 5000));
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertTrue(app.runUntil(() -> "Table Games".equals(text(R.id.multi_room_name)) && cards().size() == 1, 5000));
        playCard(0, "201");
    }

    @Test
    public void aWinAboveTheIntRangeIsCreditedToTheHeaderBalance() throws Exception {
        lobby();
        app.click(R.id.lobby_slots_button);
        assertTrue(app.runUntil(() -> cards().size() == 4, 8000));
        WebView game = playCard(0, "101");
        long coins = Long.parseLong(text(R.id.lobby_coin_balance_text).replace(",", ""));
        bridge(game, "PAID:3000000000");
        assertTrue(text(R.id.lobby_coin_balance_text), app.runUntil(() ->
                text(R.id.lobby_coin_balance_text).replace(",", "").equals(String.valueOf(coins + 3_000_000_000L)), 3000));
        assertNull(AppDriver.loggedException());
    }

    @Test
    public void lockedGameAndDeepLinksAndNewsActions() {
        lobby();
        open("https://foxwoods.example/gotostore");
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("CashCenterFragment"), 5000));
        open("https://foxwoods.example/redeempromocode?code=SPRING");
        assertTrue(app.runUntil(() -> dialog() != null && dialog().getClass().getSimpleName().equals("PromoCodeDialog"), 5000));
        dialog().dismiss();
        // the deep link gameid?game= launches through initgame/, which refuses a game above the level
        open("https://foxwoods.example/gameid?game=104");
        assertTrue(app.runUntil(() -> "Game is locked".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, player.lastPlayed);
        open("https://foxwoods.example/gameid?game=102");
        assertTrue(app.runUntil(() -> "102".equals(player.lastPlayed), 5000));
    }

    @Test
    public void newsCarouselGameActionLaunchesTheGame() {
        lobby();
        app.click(R.id.lobby_slots_button); // to a room and back: the lobby's view, and its carousel, are made again
        app.settle(1500);
        app.current().onBackPressed();
        app.settle(1500);
        List<View> slides = new ArrayList<>();
        find(app.current().getWindow().getDecorView(), R.id.iv_carousel_image, slides);
        slides.removeIf(slide -> slide.getWidth() == 0);
        assertEquals(2, slides.size()); // one slide a news item
        app.tap(slide(0)); // the first news item, "gotostore", opens the coin store
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("CashCenterFragment"), 5000));
        app.settle(1000); // the spotlight shows 500 ms after the store is laid out
        app.tapOverlay(); // the coin store's first-visit spotlight
        app.click(R.id.lobby_home_button);
        assertTrue(app.runUntil(() -> app.describe().contains("LobbyFragment"), 5000));
        app.tap(slide(1)); // the second, "game:102", plays Golden Orchard
        assertTrue(app.runUntil(() -> "102".equals(player.lastPlayed) && app.describe().contains("GameFragment"), 5000));
        assertNull(AppDriver.loggedException());
    }

    @Test
    public void optionalUpgradeIsOfferedInTheLobby() {
        server.setUpgrade("should");
        app.signIn(EMAIL, "secret1");
        assertTrue(app.describe(), app.runUntil(() -> app.describe().contains("dialog: com.lorlatia.gtp.common.dialogs.UpgradeDialog"), 12000));
        app.settle(1000);
        assertEquals(app.describe(), 2, app.describe().split("UpgradeDialog").length); // shown once
    }

    @Test
    public void welcomeNewsActionRunsItsNewsAction() {
        app.signIn(EMAIL, "secret1");
        assertTrue(app.runUntil(() -> dialog() != null, 12000));
        assertEquals("WelcomeNewsDialog", dialog().getClass().getSimpleName());
        Dialog news = dialog();
        app.tap(news.findViewById(R.id.welcome_news_action_button));
        app.settle(1000);
        assertFalse(news.isShowing());
        assertTrue(com.lorlatia.gtp.common.App.getInstance().bbeClient.getAppDataManager().welcomeNewsShown());
        assertTrue(app.describe().contains("LobbyFragment")); // its action "lobby" keeps the player in the lobby
    }

    @Test
    public void longPressTogglesFavouriteOnServerAndFavouritesScreenListsIt() {
        lobby();
        app.click(R.id.lobby_slots_button);
        assertTrue(app.runUntil(() -> cards().size() == 4, 8000));
        View starSeven = cards().get(2);
        app.longPress(starSeven.findViewById(R.id.single_game_frame_overlay));
        assertTrue(app.runUntil(() -> player.favourites.contains("103"), 5000));
        assertNull(player.lastPlayed); // the long press opened no game
        app.settle(500);
        assertTrue(starSeven.findViewById(R.id.fav_game_fave_flag_on).isShown());
        closeQuickMessages();
        app.longPress(starSeven.findViewById(R.id.single_game_frame_overlay)); // and off again (removefavgame/)
        assertTrue(app.runUntil(() -> !player.favourites.contains("103") && starSeven.findViewById(R.id.fav_game_fave_flag_off).isShown(), 5000));
        app.settle(500);
        closeQuickMessages();
        app.longPress(starSeven.findViewById(R.id.single_game_frame_overlay));
        assertTrue(app.runUntil(() -> player.favourites.contains("103"), 5000));
        app.settle(500);
        closeQuickMessages();
        app.click(R.id.lobby_home_button);
        app.settle(800);
        ViewGroup grid = app.current().findViewById(R.id.sidebar_navigation_layout);
        app.tap(sidebar(grid, "Favourites"));
        assertTrue(app.runUntil(() -> app.describe().contains("FavouritesFragment"), 5000));
        List<View> tiles = new ArrayList<>();
        assertTrue(app.runUntil(() -> { tiles.clear(); favourites(app.current().getWindow().getDecorView(), "103", tiles); return !tiles.isEmpty(); }, 5000));
        app.tap(tiles.get(0).findViewById(R.id.fav_button_border_circle)); // plays the game from its favourite
        assertTrue(app.runUntil(() -> "103".equals(player.lastPlayed) && app.describe().contains("GameFragment"), 5000));
    }

    private void closeQuickMessages() {
        Dialog[] shown = new Dialog[1]; // each quick message, shown one a second, closes on a tap
        while (app.runUntil(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).reduce((a, b) -> b).orElse(null)) != null, 1500))
            app.tap(shown[0].findViewById(R.id.generic_dialog_layout));
    }

    private static void favourites(View v, String gameId, List<View> out) {
        if (v instanceof com.lorlatia.gtp.favourites.FavouriteWidget && ((com.lorlatia.gtp.favourites.FavouriteWidget) v).game != null
                && gameId.equals(((com.lorlatia.gtp.favourites.FavouriteWidget) v).game.id)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) favourites(((ViewGroup) v).getChildAt(i), gameId, out);
    }

    @Test
    public void xpReportedByTheGamePastTheThresholdLevelsUpAndOffersTheUnlockedGame() throws Exception {
        player.level = 11;
        player.xp = 10995; // 5 XP short of level 12, which unlocks Moon Palace (104)
        lobby();
        app.click(R.id.lobby_slots_button);
        assertTrue(app.runUntil(() -> cards().size() == 4, 8000));
        WebView game = playCard(0, "101");
        long coins = player.coins;
        bridge(game, "BET:200");
        for (int spin = 0; spin < 2; spin++) {
            player.xp += 3; // the game server books the spin's XP (1 + 1% of the bet)
            bridge(game, "GAME_MODE:SPINNING");
        }
        assertTrue(app.describe(), app.runUntil(() -> dialog() != null && dialog().getClass().getSimpleName().equals("LevelUpDialog"), 6000));
        assertEquals(12, player.level);
        assertEquals(coins + 12000, player.coins); // the level-12 reward (1000 a level)
        Dialog levelUp = dialog();
        app.tap(inWindow(levelUp.findViewById(R.id.dialog_close_button))); // shows the unlocked game
        app.settle(500);
        app.tap(inWindow(levelUp.findViewById(R.id.dialog_play_new_game)));
        assertFalse(levelUp.isShowing());
        assertTrue(app.runUntil(() -> "104".equals(player.lastPlayed), 5000));
    }

    @Test
    public void levelWidgetShowsCoinBoostAndBoostIsBoughtWithCoins() {
        lobby();
        app.click(R.id.level_widget_placeholder);
        assertTrue(app.runUntil(() -> dialog() != null && dialog().getClass().getSimpleName().equals("CoinBoostDialog"), 3000));
        assertEquals("X6.0", ((TextView) dialog().findViewById(R.id.coin_boost_dialog_future_multiplier)).getText().toString()); // level 6's coins: 6 x 1,000
        dialog().dismiss();
        TextView offer = inWindow(app.current().findViewById(R.id.boost_text)); // the offer reads whole, every line of it inside its view
        assertEquals("GET A X2 XP BOOST FOR 35 MINUTES", offer.getText().toString());
        assertTrue(offer.getLayout().getHeight() + offer.getTotalPaddingTop() + offer.getTotalPaddingBottom() <= offer.getHeight());
        long coins = player.coins;
        // the boost's sparkles animate for its whole length: frames 16 ms apart, as a display draws them, so they
        // wait for the clock instead of running it on to the boost's end at once
        org.robolectric.shadows.ShadowChoreographer.setPostFrameCallbackDelay(16);
        app.click(R.id.boost_purchase_button);
        assertTrue(app.runUntil(() -> player.boostEnds.containsKey("11"), 5000));
        assertEquals(coins - 5000, player.coins);
        app.settle(11_000); // the boost's sparkles run on the level widget
        assertTrue(app.describe(), app.describe().contains("LobbyFragment"));
        assertNull(AppDriver.loggedException());
        inWindow(app.current().findViewById(R.id.boost_badge_xp_boost)); // the boost's badge in the header
        app.click(R.id.buy_button); // the header kept its one row
        assertTrue(app.runUntil(() -> app.describe().contains("CashCenterFragment"), 5000));
    }

    @Test
    public void firstGameShowsOneTutorialSpotlightAStepOnTheControlThatATapCompletes() throws Exception {
        lobby();
        app.click(R.id.lobby_slots_button);
        assertTrue(app.runUntil(() -> cards().size() == 4, 8000));
        WebView game = playCard(0, "101");
        ViewGroup root = (ViewGroup) game.getRootView();
        int views = root.getChildCount();
        bridge(game, "GAME_MODE:READY"); // step 1 on the start text
        bridge(game, "{\"event\":\"loaded\"}"); // step 1 on the spin button, 2 s on
        app.settle(2500);
        spotlight(root, views, R.id.tut_start_screen, 1);
        bridge(game, "{\"event\":\"loaded\"}");
        app.settle(2500);
        assertEquals(views, root.getChildCount()); // a step done shows no more
        bridge(game, "BET:200");
        bridge(game, "GAME_MODE:SPINNING"); // each spin asks for step 2
        bridge(game, "GAME_MODE:SPINNING");
        app.settle(2500);
        spotlight(root, views, R.id.tut_bet_more_target, 2);
    }

    /** One spotlight shows, around the step's control where the player sees it, and a tap on it completes the step. */
    private void spotlight(ViewGroup root, int views, int control, int step) {
        assertEquals(views + 1, root.getChildCount());
        View spotlight = root.getChildAt(views);
        assertEquals(inWindow(app.current().findViewById(control)), ReflectionHelpers.getField(spotlight, "mTarget"));
        app.tap(spotlight);
        assertEquals(views, root.getChildCount());
        assertTrue(FTUEManager.getInstance().isStepComplete(step));
    }

    // ---- helpers ----

    /** Signs in from the launcher and closes the welcome news. */
    private LobbyActivity lobby() {
        app.signIn(EMAIL, "secret1");
        assertTrue(app.describe(), app.runUntil(() -> dialog() != null, 12000));
        app.tap(dialog().findViewById(R.id.welcome_news_close_button));
        app.settle(500);
        return (LobbyActivity) app.current();
    }

    /** Taps the room's card and waits for the game's page, from initgame/, in the game's web view. */
    private WebView playCard(int index, String gameId) {
        app.tap(cards().get(index).findViewById(R.id.single_game_frame_overlay));
        assertTrue(app.runUntil(() -> gameId.equals(player.lastPlayed), 5000));
        WebView wv = app.current().findViewById(R.id.game_webview);
        assertTrue(app.runUntil(() -> String.valueOf(shadowOf(wv).getLastLoadedUrl()).contains("/games/" + gameId + "/?player=" + player.id), 5000));
        assertTrue(app.describe().contains("GameFragment"));
        inWindow(wv); // the game gets the room below the header
        return wv;
    }

    /** A message from the game page, through the app's JavaScript bridge object as the page calls it. */
    private void bridge(WebView wv, String message) throws Exception {
        Object bridge = shadowOf(wv).getJavascriptInterface("AndroidWebAppInterface");
        Method m = bridge.getClass().getDeclaredMethod("PostMessageListener", String.class);
        m.setAccessible(true);
        m.invoke(bridge, message);
        app.settle(100);
    }

    private void open(String link) {
        app.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        app.settle(500);
    }

    private String text(int id) {
        TextView t = app.current().findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** The text of the dialog on screen (the app's quick messages show as dialogs). */
    private static String message() {
        Dialog d = dialog();
        StringBuilder sb = new StringBuilder();
        if (d != null) texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The game cards of the room on screen (the pager's page at its scroll position), in the room's order. */
    private List<View> cards() {
        List<View> out = new ArrayList<>();
        ViewGroup pager = app.current().findViewById(R.id.multi_room_game_selector);
        if (pager == null || !pager.isShown()) return out;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) collect(pager.getChildAt(i), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v.getId() == R.id.gtp_game_tile_container) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The carousel's slide of the given news item, swiped to the front of its pager. */
    private View slide(int index) {
        View[] found = new View[1];
        app.runUntil(() -> {
            List<View> slides = new ArrayList<>();
            find(app.current().getWindow().getDecorView(), R.id.iv_carousel_image, slides);
            slides.removeIf(s -> !s.isShown() || s.getWidth() == 0);
            for (View s : slides) {
                ViewPager pager = (ViewPager) s.getParent().getParent();
                if (pager.getCurrentItem() != index) {
                    pager.setCurrentItem(index, false); // a swipe
                    return false;
                }
            }
            for (View s : slides) if (((View) s.getParent()).getLeft() == 0) found[0] = s; // in front
            return found[0] != null;
        }, 3000);
        assertNotNull("no slide " + index, found[0]);
        return found[0];
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static View sidebar(ViewGroup grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((SideBarButton) grid.getChildAt(i)).mButtonDetails.mButtonLabel.equals(label)) return grid.getChildAt(i);
        throw new AssertionError("no sidebar button " + label);
    }

    /** Fails unless the view is shown with a size inside its window, where a finger can reach it. */
    static <T extends View> T inWindow(T v) {
        assertTrue(v.toString(), AppDriver.inWindow(v));
        return v;
    }

    /** A finger's swipe up by 150 px from the middle of the view, through the window. */
    static void swipeUp(View v) {
        Rect r = new Rect();
        inWindow(v).getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        for (int i = 0, action = MotionEvent.ACTION_DOWN; i <= 10; i++, action = i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP)
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, r.exactCenterX(), r.exactCenterY() - 15 * i, 0));
    }
}
