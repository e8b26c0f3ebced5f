package com.lorlatia.gtp.login;

/**
 * Callbacks from the sign-up, terms and KYC screens to the screen that opened them.
 */
public interface SignUpAndKycInterface {
    void onSubmit();
    void onSuccess();
    void onError();
    void onResultsSubmit();
    void onCancelDecline();
}
