/*
 * Hosts the card-linking screen in the login layout and acts as its LoginNavigationInterface, so
 * fragment swaps, the wait spinner and back navigation all go through this activity. On a fresh
 * start it puts RegisterCardAndPinFragment, in link mode, into the container without animation. On
 * recreation it returns early and leaves the fragment manager to restore what was there. Both
 * completion callbacks do nothing.
 */
package com.lorlatia.gtp.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.widgets.WaitSpinner;
import com.lorlatia.gtp.login.LoginNavigationInterface;

/**
 * Links a loyalty card to the signed-in player: hosts RegisterCardAndPinFragment in MODE_LINK.
 * The fragment's cancel button finishes this activity.
 */
public class LoyaltyCardActivity extends TrackedAppCompatActivity implements LoginNavigationInterface {

    /**
     * Set by ButterKnife.bind in onCreate, so showWaitSpinner and hideWaitSpinner must not run
     * before onCreate.
     */
    @BindView(R.id.wait_spinner)
    protected WaitSpinner mWaitSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login layout holds the fragment container and the wait spinner this screen needs.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // After recreation the fragment manager restores the previous fragment, so adding a new
        // one here would put a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }

        RegisterCardAndPinFragment fragment = new RegisterCardAndPinFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(RegisterCardAndPinFragment.EXTRA_MODE, RegisterCardAndPinFragment.MODE_LINK);
        fragment.setArguments(arguments);
        loadFragmentNoAnimation(fragment);
    }

    @Override
    public void onSignInComplete() {
    }

    /**
     * The card is linked. The screen stays up for the success dialog that follows.
     */
    @Override
    public void onSignUpComplete() {
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void showWaitSpinner() {
        mWaitSpinner.show();
    }

    @Override
    public void hideWaitSpinner() {
        mWaitSpinner.hide();
    }

    @Override
    public void loadFragment(Fragment fragment) {
        loadFragmentWithTag(fragment, null);
    }

    @Override
    public void loadFragmentWithTag(Fragment fragment, String tag) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        t.replace(R.id.login_fragment_container, fragment, tag);
        // The tag doubles as the back-stack entry name, so goBack pops this fragment and brings
        // back the one it replaced.
        t.addToBackStack(tag);
        t.commit();
    }

    @Override
    public void loadFragmentNoAnimation(Fragment fragment) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.login_fragment_container, fragment);
        // The first fragment is not put on the back stack, so pressing back from it leaves the
        // activity. commitAllowingStateLoss still commits if state has already been saved.
        t.commitAllowingStateLoss();
    }
}
