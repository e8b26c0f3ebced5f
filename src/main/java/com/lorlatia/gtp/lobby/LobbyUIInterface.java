/*
 * Declares the lobby screen controls a host activity provides: backgrounds from a resource or URL
 * with blur or quality settings, a coin splash, toggling all buttons, the wait spinner, background
 * scroll tracking and an upgrade prompt.
 */
package com.lorlatia.gtp.lobby;

public interface LobbyUIInterface {

    void setBackgroundWithBlur(int resourceID, float blurFactor);

    void setBackgroundWithURL(String url, int blurFactor, float quality);

    void setBackground(int resourceID, float quality);

    void splashCoins();

    void disableAllButtons();

    void enableAllButtons();

    void showWaitSpinner();

    void hideWaitSpinner();

    void onBackgroundScrolled(float positionOffset);

    void showUpgrade(boolean show);
}
