package com.lorlatia.gtp.quests;

import androidx.fragment.app.Fragment;

import com.lorlatia.gtp.lobby.LobbySidebarNavigationInterface;

/**
 * Base of the quests screen. The host activity must implement LobbySidebarNavigationInterface.
 */
public class QuestsFragmentBase extends Fragment {

    /**
     * Called once a task or quest purchase goes through. The host opens the quests screen afresh,
     * which asks the store and the server again and so shows the quests the purchase left.
     */
    public void showNewQuestsAvailable() {
        ((LobbySidebarNavigationInterface) getActivity()).showQuestsFragment();
    }
}
