/*
 * Callbacks that login fragments use to have their host swap screens, go back, toggle the spinner
 * and report completion.
 */
package com.lorlatia.gtp.login;

import androidx.fragment.app.Fragment;

public interface LoginNavigationInterface {
    void onSignInComplete();
    void onSignUpComplete();
    void goBack();
    void showWaitSpinner();
    void hideWaitSpinner();
    void loadFragment(Fragment fragment);
    void loadFragmentWithTag(Fragment fragment, String tag);
    void loadFragmentNoAnimation(Fragment fragment);
}
