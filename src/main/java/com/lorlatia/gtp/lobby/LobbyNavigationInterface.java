/*
 * The callback contract that lobby screens and widgets call on the host activity to swap
 * fragments, open dialogs, launch regular and tournament games, and report when a game starts or
 * closes.
 */
package com.lorlatia.gtp.lobby;

import androidx.fragment.app.Fragment;

import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.models.PlayerTournament;
import com.lorlatia.gtp.common.models.Tournament;

public interface LobbyNavigationInterface {
    void loadFragment(Fragment fragment);
    void onLoadSlots();
    void onLoadTableGames();
    void onLoadTournaments();
    void onLoadVIP();
    void showPromoCodeDialog();
    void onGameStarted();
    void onGameStarted(boolean showAds);
    void onGameClosed();
    void showOutOfCoinsDialog();
    /**
     * LobbyItemWidgetBase calls this with a Game that holds only an id and the provider
     * deckofdice.
     */
    void launchGame(Game game);
    void launchTournamentGame(String tournamentId);
    void launchTournamentGameInProgress(PlayerTournament tournament);
    void showTournamentDetailsDialog(Tournament tournament);
    void showTournamentDoneDialog(long arenaId);
    void showTournamentHistoryDialog();
    void loadFragmentFromSide(Fragment fragment);
    void loadFragmentFromSideWithTag(Fragment fragment, String tag);
}
