/*
 * Concrete landing screen that fills in the two button hooks. Each tap logs an analytics event,
 * plays a click sound and asks the activity to load the next login fragment under a fixed tag.
 */
package com.lorlatia.foxwoods.login;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.login.NewUserIDFragment;

public class LoginLandingFragment
        extends GTPLoginLandingFragment {

    public LoginLandingFragment() {}

    @Override
    public void newUserClicked() {

        AnalyticsHelper.getInstance().registerEvent("analytics_landing_signup");
        App.getInstance().gameSound.playClick();

        NewUserIDFragment newUserFragment = new NewUserIDFragment();
        // The new fragment is handed over with no arguments bundle.
        mNavigation.loadFragmentWithTag(newUserFragment, "FRAGMENT_NEW_USER_ID");
    }

    @Override
    public void signInClicked() {

        AnalyticsHelper.getInstance().registerEvent("analytics_landing_sign_in");
        App.getInstance().gameSound.playClick();

        SignInFragment signInFragment = new SignInFragment();
        mNavigation.loadFragmentWithTag(signInFragment, "FRAGMENT_SIGN_IN");
    }
}
