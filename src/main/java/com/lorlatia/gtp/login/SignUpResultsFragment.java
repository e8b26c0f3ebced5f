package com.lorlatia.gtp.login;

import com.lorlatia.gtp.common.kyc.KYCMessageFragment;

/**
 * The sign-up result screen: KYCMessageFragment's TITLE, MESSAGE and CODE, whose OK hands back to
 * the sign-up screen through onResultsSubmit.
 */
public class SignUpResultsFragment extends KYCMessageFragment {

    @Override
    protected void okButtonClicked() {
        mListener.onResultsSubmit();
    }
}
