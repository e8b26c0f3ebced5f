/*
 * Shows a KYC result screen whose title, message, code and button label come from the fragment's
 * argument Bundle, then decides where the OK button leads. Optional entries in the same Bundle
 * steer okButtonClicked. A listener set through setListener takes precedence,
 * NEEDS_MORE_INFORMATION chains to another message screen, and CONTINUE_FROM_UPGRADE goes to
 * KYCFragment. A FRAGMENT_SOURCE tag returns to that screen, and otherwise the back stack is
 * popped. Every replacement targets lobby_fragment_container through the FragmentManager taken in
 * onCreateView, and mBundle is extended and handed on, so earlier keys carry forward.
 */
package com.lorlatia.gtp.common.kyc;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.lobby.LobbyUIInterface;
import com.lorlatia.gtp.login.SignUpAndKycInterface;

import java.util.HashMap;

public class KYCMessageFragment extends Fragment {

    @BindView(R.id.kyc_results_code) protected TextView mCode;
    @BindView(R.id.kyc_results_message) protected TextView mMessage;
    @BindView(R.id.kyc_results_title) protected TextView mTitle;
    @BindView(R.id.kyc_results_ok_button) protected Button mOkButton;

    private View mView;
    private HashMap<String,String> mUserData;

    private LobbyUIInterface mLobbyUIInterface;

    private boolean mCanContinue;

    /**
     * When set, okButtonClicked hands control entirely to its onSubmit and skips every other
     * routing branch.
     */
    protected SignUpAndKycInterface mListener;
    private boolean mNeedsMoreInformation;
    private boolean mContinueFromUpgrade;

    private Bundle mBundle;
    /**
     * Taken in onCreateView, so okButtonClicked needs the view to have been created. The anonymous
     * listener built in okButtonClicked reuses this same manager.
     */
    private FragmentManager fm;

    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If the host activity does not implement LobbyUIInterface, the ClassCastException is
            // swallowed and mLobbyUIInterface stays null. Later code null-checks it.
            mLobbyUIInterface = (LobbyUIInterface) getActivity();
        } catch (Exception exc) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to
        // container itself.
        mView = inflater.inflate(R.layout.fragment_kyc_complete, container, false);

        // Bind ButterKnife
        ButterKnife.bind(this, mView);

        // Arguments are required: with none, the first containsKey call below throws
        // NullPointerException.
        mBundle = getArguments();

        // Each display key is optional. A missing TITLE falls back to "Results", while a missing
        // MESSAGE or CODE hides that view instead of showing it blank.
        if (mBundle.containsKey("TITLE")) {
            mTitle.setText(mBundle.getString("TITLE"));
        } else {
            mTitle.setText("Results");
        }

        if (mBundle.containsKey("MESSAGE")) {
            mMessage.setText(mBundle.getString("MESSAGE"));
        } else {
            mMessage.setVisibility(View.GONE);
        }

        if (mBundle.containsKey("CODE")) {
            mCode.setText(mBundle.getString("CODE"));
        } else {
            mCode.setVisibility(View.GONE);
        }

        // The result screen clears any wait spinner the lobby host is showing.
        if (mLobbyUIInterface != null) {
            mLobbyUIInterface.hideWaitSpinner();
        }

        if (mBundle.containsKey("USER_DATA")) {
            mUserData = (HashMap<String,String>) mBundle.getSerializable("USER_DATA");
        } else {
            mCanContinue = true;
        }

        // Flags absent from the Bundle leave these booleans at their default false, which selects
        // the plain routing in okButtonClicked.
        if (mBundle.containsKey("NEEDS_MORE_INFORMATION")) {
            mNeedsMoreInformation = mBundle.getBoolean("NEEDS_MORE_INFORMATION");
        }

        if (mBundle.containsKey("CONTINUE_FROM_UPGRADE")) {
            mContinueFromUpgrade = mBundle.getBoolean("CONTINUE_FROM_UPGRADE");
        }

        if (mBundle.containsKey("BUTTON_LABEL")) {
            mOkButton.setText(mBundle.getString("BUTTON_LABEL"));
        }

        mCanContinue = true;

        mHandler = new Handler();

        checkContinueCondition();

        fm = getFragmentManager();

        return mView;
    }

    public void setListener(SignUpAndKycInterface listener) {
        mListener = listener;
    }

    // Re-checks the continue button state every 250 ms
    private void checkContinueCondition() {
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setContinueButton();
                checkContinueCondition();
            }
        }, 250);
    }

    private void setContinueButton() {
    }

    @OnClick(R.id.kyc_results_ok_button)
    protected void okButtonClicked() {
        if (!mCanContinue)
            return;

        // A caller-provided listener short-circuits the routing below. The chained screen built
        // below relies on this to send its OK press to the anonymous onSubmit.
        if (mListener != null) {
            mListener.onSubmit();
            return;
        }

        if (mNeedsMoreInformation) {
            // Only onSubmit does anything, and it uses this outer fragment's mBundle and fm.
            // Pressing OK on the chained screen therefore makes KYCFragment replace it in
            // lobby_fragment_container.
            SignUpAndKycInterface kycInterface = new SignUpAndKycInterface() {
                @Override
                public void onResultsSubmit() {

                }

                @Override
                public void onSubmit() {
                    Fragment fragment = new KYCFragment();
                    // Marks KYC as both the next and the retry destination in the arguments
                    // KYCFragment receives.
                    mBundle.putString("FRAGMENT_NEXT", "FRAGMENT_KYC");
                    mBundle.putSerializable("FRAGMENT_RETRY", "FRAGMENT_KYC");
                    fragment.setArguments(mBundle);

                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_in_from_right, // enter
                            R.anim.slide_out_to_left, // exit
                            R.anim.slide_in_from_right, // popEnter
                            R.anim.slide_out_to_right // popExit
                    );
                    ft.replace(R.id.lobby_fragment_container, fragment);
                    ft.commit();
                }

                @Override
                public void onCancelDecline() {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                }
            };

            KYCMessageFragment fragment = new KYCMessageFragment();
            fragment.setListener(kycInterface);

            // These overwrite any TITLE, MESSAGE and CODE already in mBundle. Because CODE is now
            // present, the next screen keeps mCode visible instead of hiding it.
            mBundle.putString("TITLE", "UNABLE TO VERIFY YOUR ACCOUNT");
            mBundle.putString("MESSAGE", "We require further details from you to verify your identity. Please ensure that all of the personal details provided match your ID document of choice.");
            mBundle.putString("CODE", "");

            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_from_right, // enter
                    R.anim.slide_out_to_left, // exit
                    R.anim.slide_in_from_right, // popEnter
                    R.anim.slide_out_to_left // popExit
            );

            // mBundle still carries NEEDS_MORE_INFORMATION, so the chained screen would route back
            // into this branch. It does not, because it checks the listener set above first.
            fragment.setArguments(mBundle);

            ft.replace(R.id.lobby_fragment_container, fragment);
            ft.commit();
        } else {
            if (mContinueFromUpgrade) {
                Fragment fragment = new KYCFragment();
                mBundle.putString("FRAGMENT_NEXT", "FRAGMENT_KYC");
                mBundle.putSerializable("FRAGMENT_RETRY", "FRAGMENT_KYC");
                fragment.setArguments(mBundle);

                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_from_right, // enter
                        R.anim.slide_out_to_left, // exit
                        R.anim.slide_in_from_right, // popEnter
                        R.anim.slide_out_to_right // popExit
                );
                ft.replace(R.id.lobby_fragment_container, fragment);
                ft.commit();
            } else {
                if (mBundle.containsKey("FRAGMENT_SOURCE")) {
                    // Reuses a fragment already registered under the FRAGMENT_SOURCE tag. Only if
                    // none is found does KYCFragment.CreateFragmentForID build one from that same
                    // string.
                    Fragment fragment = fm.findFragmentByTag(mBundle.getString("FRAGMENT_SOURCE"));

                    if (fragment == null) {
                        fragment = KYCFragment.CreateFragmentForID(mBundle.getString("FRAGMENT_SOURCE"));
                    }

                    fragment.setArguments(mBundle);

                    executeFragmentTransaction(fragment);
                } else {
                    // With no source to return to, the last back-stack entry is popped, returning
                    // to the screen shown before it.
                    fm.popBackStack();
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                }

            }
        }
    }

    /**
     * Used only for the FRAGMENT_SOURCE return. Its animations enter from the left, unlike the
     * forward transitions in okButtonClicked, which enter from the right.
     */
    private void executeFragmentTransaction(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_left, // enter
                R.anim.slide_out_to_left, // exit
                R.anim.slide_in_from_left, // popEnter
                R.anim.slide_out_to_left // popExit
        );
        ft.replace(R.id.lobby_fragment_container, fragment);
        ft.commit();
    }
}
