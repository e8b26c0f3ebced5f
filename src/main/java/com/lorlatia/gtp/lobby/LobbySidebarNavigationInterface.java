/*
 * Declares the lobby's sidebar navigation actions: loading a given fragment from the side, and
 * opening each of several specific lobby screens.
 */
package com.lorlatia.gtp.lobby;

import androidx.fragment.app.Fragment;

public interface LobbySidebarNavigationInterface {

    void loadFragmentFromSide(Fragment newFragment);

    void showLeaderboardsFragment();

    void showQuestsFragment();

    void showCashCenterFragment();

    void showRewardsFragment();

    void showFavouritesFragment();

    void showSettingsFragment();

    void showZendeskHelper();

}
