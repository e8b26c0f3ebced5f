/*
 * Lets a user create an account either from a loyalty card (card number, PIN, email, password) or
 * from an email address (first and last name, password), with the mode picked by the user-status
 * argument "loyalty" or "new". onCreateView reads the arguments, hides the fields the mode does
 * not use, and attaches text watchers that re-run validateInput on every edit, which enables or
 * disables the sign-up button and shows the first password error. Tapping sign-up opens a terms
 * confirmation dialog; accepting sends the matching registration request through the app's client,
 * and a successful one logs the user in with the same email and password before telling the
 * hosting activity that sign-up is complete. The public uiIsLocked flag is shared by the click
 * handlers, dialog listeners and response callbacks so that only one dialog or request is in
 * flight at a time. The hosting activity must implement LoginNavigationInterface, because onCreate
 * casts it.
 */
package com.lorlatia.gtp.login;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.dialogs.GenericFragmentDialog;
import com.lorlatia.gtp.common.dialogs.TOSConfirmationDialog;
import com.lorlatia.gtp.common.models.Authentication;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.ZendDeskHelper;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class NewUserAccountFragment extends Fragment{

    /**
     * Set in onAttach; used to resolve button colours and to start the help center, so both need
     * the fragment to be attached.
     */
    private Context mCtx;
    /**
     * The hosting activity; shows and hides the wait spinner and is told through onSignUpComplete
     * when the new account has logged in.
     */
    private LoginNavigationInterface mNavigation;

    @BindView(R.id.gtp_first_last_layout)               protected GridLayout mFirstLastNameLayout;

    @BindView(R.id.gtp_card_and_pin_layout)             protected GridLayout mNewUserCardAndPinLayout;

    @BindView(R.id.new_user_email)                      protected TextView mUserEmailView;
    @BindView(R.id.new_user_card_number)                protected TextView mNewUserCardNumber;

    @BindView(R.id.new_user_edit_email)                 protected EditText mUserEditEmailView;
    @BindView(R.id.new_user_edit_first_name)            protected EditText mFirstNameEditView;
    @BindView(R.id.new_user_edit_last_name)             protected EditText mLastNameEditView;
    @BindView(R.id.new_user_card_pin)                   protected EditText mNewUserCardPin;

    @BindView(R.id.new_user_edit_password)              protected TextView mPassword;
    @BindView(R.id.new_user_edit_confirm_password)      protected TextView mPasswordConfirm;
    @BindView(R.id.new_user_error_1)                    protected TextView mNewUserError1;

    @BindView(R.id.new_user_sign_up)                    protected TextView mSignUpButton;

    /**
     * Values copied from the arguments in onCreateView; mUserStatus picks the mode and is read
     * again on every validation and on accept.
     */
    private String mLoyaltyCard;
    private String mUserEmail;
    private String mFirstName;
    private String mLastName;
    private String mUserStatus;

    /**
     * Argument keys read in onCreateView; the caller must put the values under these exact names.
     */
    public static final String EXTRA_FIRST_NAME = "firstName";
    public static final String EXTRA_LAST_NAME = "lastName";
    public static final String EXTRA_REWARD_CARD = "rewardcard";
    public static final String EXTRA_USER_STATUS = "userStatus";
    public static final String EXTRA_EMAIL_ADDRESS = "emailAddress";

    /**
     * Blocks re-entrant taps while a dialog or a registration request is pending. Decline, a
     * failed registration and closing the policy dialog clear it.
     */
    public boolean uiIsLocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the activity does not implement LoginNavigationInterface.
        mNavigation = (LoginNavigationInterface)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_user_account, container, false);
        v.setBackgroundResource(R.drawable.bg_lobby_169);
        ButterKnife.bind(this, v);

        mNavigation.hideWaitSpinner();
        // Sign-up stays disabled until validateInput decides otherwise, and the lock is reset
        // because a new view has no dialog or request of its own pending.
        mSignUpButton.setEnabled(false);
        uiIsLocked = false;

        // parse arguments and update UI
        try {
            // If the arguments are null or carry no user status, the first contentEquals call
            // throws, the catch below logs it, no watchers are attached and the button stays
            // disabled.
            Bundle args = getArguments();
            mFirstName = args.getString(EXTRA_FIRST_NAME, null);
            mLastName = args.getString(EXTRA_LAST_NAME, null);
            mLoyaltyCard = args.getString(EXTRA_REWARD_CARD, null);
            mUserStatus = args.getString(EXTRA_USER_STATUS, null);
            mUserEmail = args.getString(EXTRA_EMAIL_ADDRESS, null);

            // A status other than "loyalty" or "new" runs neither setup, so every field stays
            // visible and validateInput skips the name and email checks.
            if (mUserStatus.contentEquals("loyalty")) {
                setUpForAccountByLoyaltyCardID();
            } else if (mUserStatus.contentEquals("new")) {
                setUpForAccountByEmail();
            }

            // validateInput runs before the watchers exist so the button and error reflect the
            // starting text; with both password fields empty they match but are shorter than 6, so
            // "Password must be 6 or more characters" shows at once.
            mFirstNameEditView.requestFocus();
            validateInput();
            addTextChangeListeners();

        }
        catch (Exception e) {
            // Any failure above lands here, including a missing view, and leaves the form
            // unvalidated.
            Log.e("CasinoApp", "NewUserAccountAndPasswordFragment failed to parse bundle");
        }
        AnalyticsHelper.getInstance().registerEvent("analytics_signup_create_account_view");
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCtx = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick(R.id.gtp_new_account_cancel)
    public void onCancelPressed() {
        AnalyticsHelper.getInstance().registerEvent("analytics_signup_create_account_cancel");
        // Returns to the previous screen on the back stack; a request already sent is not
        // cancelled.
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.gtp_new_account_help)
    public void onHelpPressed() {
        // A fresh helper is created and initialised on each tap.
        ZendDeskHelper zen = new ZendDeskHelper();
        zen.init(mCtx);
        zen.launchHelpCenter(mCtx);
    }

    @OnClick(R.id.gtp_login_tac_layout)
    public void onTermsAndConditionsPressed() {
        // The lock is released when the dialog closes, through
        // showDialogWithContentFromURL(int, String).
        if(uiIsLocked)
            return;
        // Set before the dialog opens so a second tap during the transaction is ignored.
        uiIsLocked = true;
        showDialogWithContentFromURL(R.string.privacy_policy,  "https://online.casino.example/terms/0/tc.html");
    }

    @OnClick(R.id.gtp_login_privacy_layout)
    public void onPrivacyPressed() {
        if(uiIsLocked)
            return;
        // The same lock guards this dialog; it is released by the listeners set up in
        // showDialogWithContentFromURL(int, String).
        uiIsLocked = true;
        showDialogWithContentFromURL(R.string.privacy_policy, "https://online.casino.example/terms/0/privacy.html");

    }

    @OnClick(R.id.new_user_sign_up)
    public void onSignUpPressed() {
        if(uiIsLocked)
            return;
        // Released by decline, by cancelling the dialog, or by a failed registration; a successful
        // registration leaves it set.
        uiIsLocked = true;

        AnalyticsHelper.getInstance().registerEvent("analytics_signup_create_account_submit");

        // The password is read at tap time and captured for the dialog callback; the other fields
        // are read only when accept is pressed.
        final String password = mPassword.getText().toString();

        TOSConfirmationDialog dialog = new TOSConfirmationDialog(getActivity(), new TOSConfirmationDialog.InteractionListener()
        {
            @Override
            public void onAcceptClicked() {
                 // The spinner shown here is hidden in every success and error callback of the
                 // registration request.
                 mNavigation.showWaitSpinner();
                if(mUserStatus.contentEquals("loyalty"))
                {
                    // Loyalty mode sends the card number from the arguments with the typed PIN and
                    // typed email.
                    registerRewardCard(mLoyaltyCard, mNewUserCardPin.getText().toString(), mUserEditEmailView.getText().toString(), password);

                }else{
                    mFirstName = mFirstNameEditView.getText().toString();
                    mLastName = mLastNameEditView.getText().toString();
                    // The email from the arguments wins; the typed email is used only when no
                    // email argument was given, since in email mode that field is hidden.
                    String userEmail = mUserEmail == null ? mUserEditEmailView.getText().toString() : mUserEmail;
                    registerNewUser(mFirstName, mLastName, userEmail, password);
                }
            }
            @Override
            public void onDeclineClicked() {
                // Declining only unlocks; the entered data stays in place for another try.
                uiIsLocked = false;
            }
        });
        // Back closes the terms dialog as decline does.
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                uiIsLocked = false;
            }
        });

        // start animations
        GenericDialog.getDefaultAnimationSet(dialog.getWindow().getDecorView()).start();

        // If there is no current activity or showing fails, the catch accepts on the user's behalf
        // so registration still runs, and the missing dialog is reported to App Center analytics.
        TrackedAppCompatActivity topActivity = App.getInstance().getCurrentActivity();
        try {
            topActivity.showDialog(dialog);
        }
        catch(Exception e){
            dialog.onAcceptClicked();

            Map<String, String> properties = new HashMap<>();
            properties.put("Error", "No activity for confirmation dialog");
            Analytics.trackEvent("NewUserAccountFragment", properties);
        }
    }

    /**
     * Sends the email registration. On success it records the attribution and Facebook
     * registration events and then logs in; on a failed status or a network error it shows the
     * message, re-enables the button and unlocks so the user can retry.
     */
    private void registerNewUser(String firstName, String lastName, final String UserEmail, final String UserPassword)
    {
        String affId = AppsFlyerHelper.getInstance().getAffId();

        App.getInstance().bbeClient.registerNewUserFromEmail(firstName, lastName,
                UserEmail, UserPassword, mUserStatus, "",  affId,
                AppsFlyerHelper.getInstance().dataContent, new Response.Listener<StatusResponse>() {
                    @Override
                    public void onResponse(StatusResponse response) {
                        // Hidden before branching so neither outcome leaves the spinner up; login
                        // below runs without it.
                        mNavigation.hideWaitSpinner();
                        if(response.success) {
                            AppsFlyerHelper.getInstance().signUpNewUser();
                            //Log the completed registration facebook event.
                            FacebookHelper.CompleteRegistration(getContext());
                            //Do the login
                            login(UserEmail, UserPassword);
                        } else {
                            MessageHelpers.showToastMessage(response.errorMessage);
                            // The button is re-enabled directly, without validateInput, which is
                            // safe here because it was enabled when the request was sent.
                            mSignUpButton.setEnabled(true);
                            uiIsLocked = false;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        AnalyticsHelper.getInstance().registerEvent("analytics_signup_create_account_server_error");
                        mNavigation.hideWaitSpinner();
                        // The toast shows the Volley error's message text.
                        MessageHelpers.showToastMessage(volleyError.getMessage());
                        mSignUpButton.setEnabled(true);
                        uiIsLocked = false;
                    }
                });
    }

    /**
     * Sends the loyalty-card registration with the card number, PIN, email and password; success
     * and failure are handled as in registerNewUser, except that only the loyalty attribution
     * event is sent and no Facebook event.
     */
    private void registerRewardCard(String loyaltyCardNumber, String PIN, final String UserEmail, final String UserPassword)
    {
        String affId = AppsFlyerHelper.getInstance().getAffId();

        App.getInstance().bbeClient.registerNewUserFromLoyalty(loyaltyCardNumber, PIN,
                UserEmail, UserPassword, mUserStatus, affId,
                AppsFlyerHelper.getInstance().dataContent, new Response.Listener<StatusResponse>() {
                    @Override
                    public void onResponse(StatusResponse response) {
                        mNavigation.hideWaitSpinner();
                        if(response.success) {
                            AppsFlyerHelper.getInstance().signUpLoyaltyCardUser();
                            //Do the login
                            login(UserEmail, UserPassword);
                        } else {
                            MessageHelpers.showToastMessage(response.errorMessage);
                            mSignUpButton.setEnabled(true);
                            uiIsLocked = false;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        AnalyticsHelper.getInstance().registerEvent("analytics_signup_create_account_server_error");
                        mNavigation.hideWaitSpinner();
                        MessageHelpers.showToastMessage(volleyError.getMessage());
                        mSignUpButton.setEnabled(true);
                        uiIsLocked = false;
                    }
                });
    }

    /**
     * Logs in with the credentials just registered. Success toasts and calls onSignUpComplete;
     * failure only toasts, leaving the button state and uiIsLocked unchanged.
     */
    private void login(String email, String password)
    {
        App.getInstance().bbeClient.login(email, password, new Response.Listener<Authentication>() {
                    @Override
                    public void onResponse(Authentication authentication) {
                        MessageHelpers.showToastMessage("Successfully created account");
                        mNavigation.onSignUpComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MessageHelpers.showToastMessage("Failed to login new user");
                    }
                });
    }

    /**
     * Email mode hides the card and PIN block and the editable email, and shows the email from the
     * arguments as read-only text.
     */
    private void setUpForAccountByEmail() {
        mNewUserCardAndPinLayout.setVisibility(View.GONE);
        mUserEmailView.setText(mUserEmail);
        mUserEditEmailView.setVisibility(View.GONE);
    }

    /**
     * Loyalty mode shows the card block with the card number and hides the name fields and
     * read-only email, leaving the editable email visible for the user to type.
     */
    private void setUpForAccountByLoyaltyCardID() {
        mNewUserCardAndPinLayout.setVisibility(View.VISIBLE);
        mNewUserCardNumber.setText(mLoyaltyCard);
        mFirstLastNameLayout.setVisibility(View.GONE);
        mUserEmailView.setVisibility(View.GONE);
    }

    /**
     * The result is the AND of all checks; only the password check shows a message. Example in
     * "new" mode with first name "Ann", empty last name and both passwords "secret1": the password
     * branch hides the error, the last-name check fails, and the button is disabled with no
     * message.
     */
    private void validateInput() {
        // validate input data and enable/disable sign-up button
        boolean valid = true;

        // check first name
        valid = valid && !(mUserStatus.contentEquals("new") && mFirstNameEditView.getText().length() <= 0);

        // check last name
        valid = valid && !(mUserStatus.contentEquals("new") && mLastNameEditView.getText().length() <= 0);

        // check passwords
        String pw1 = mPassword.getText().toString();
        String pw2 = mPasswordConfirm.getText().toString();
        // Only one message shows, and a mismatch wins: "abc" and "abcd" show "Passwords do not
        // match" even though both are short.
        if(!pw1.equals(pw2)) {
            valid = false;
            mNewUserError1.setVisibility(View.VISIBLE);
            mNewUserError1.setText("Passwords do not match");
        }
        else if(pw1.length() < 6) {
            valid = false;
            mNewUserError1.setVisibility(View.VISIBLE);
            mNewUserError1.setText("Password must be 6 or more characters");
        }
        else if(pw1.length() > 255) {
            // too long: no message shown, but sign-up stays disabled
            valid = false;
        }
        else {
            // The error line is hidden only when both passwords match and the length is from 6 to
            // 255.
            mNewUserError1.setVisibility(View.GONE);
        }

        // check email
        valid = valid && !(mUserStatus.contentEquals("loyalty") && mUserEditEmailView.getText().length() <= 0);

        // set up UI validation status
        enableSignupButton(valid);
    }

    /**
     * The colours are set together with the enabled state because disabling alone does not restyle
     * this view.
     */
    private void enableSignupButton(boolean enable) {
        mSignUpButton.setEnabled(enable);
        if(enable) {
            mSignUpButton.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.button_enabled_background_color));
            mSignUpButton.setTextColor(ContextCompat.getColor(mCtx, R.color.button_enabled_text_color));
        }
        else {
            mSignUpButton.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.button_disabled_background_color));
            mSignUpButton.setTextColor(ContextCompat.getColor(mCtx, R.color.button_disabled_text_color));
        }
    }

    /**
     * Watchers match the mode: name fields in "new" mode, the editable email in loyalty mode, and
     * both password fields always, so every input that validateInput checks triggers it.
     */
    private void addTextChangeListeners() {
        if(mUserStatus.contentEquals("new")) {
            mFirstNameEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    validateInput();
                }
            });
            mLastNameEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    validateInput();
                }
            });
        }
        if(mUserStatus.contentEquals("loyalty")) {
        mUserEditEmailView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                validateInput();
            }
        });}
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                validateInput();
            }
        });
        mPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                validateInput();
            }
        });
        // The keyboard's Go action submits only when the button is enabled, so it follows the same
        // validation and lock as a tap; otherwise returning false lets the system handle the
        // action.
        mPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if(mSignUpButton.isEnabled()) {
                        onSignUpPressed();
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Builds the URL from a fixed base, the default casino property and the file name, then shows
     * the page in a dialog tagged "tac_dialog"; unlike the other overload it attaches no listener
     * that clears uiIsLocked.
     */
    private void showDialogWithContentFromURL(String textFileName, int titleId)
    {
        TrackedAppCompatActivity callingActivity = App.getInstance().getCurrentActivity();

        // An earlier dialog with the same tag is removed in the same transaction, so at most one
        // such dialog is shown.
        FragmentTransaction fragmentTransaction = callingActivity.getFragmentManager().beginTransaction();
        android.app.Fragment prev = App.getInstance().getCurrentActivity().getFragmentManager().findFragmentByTag("tac_dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }

        // Adding to the back stack lets the back key close the dialog by popping this transaction.
        fragmentTransaction.addToBackStack(null);
        String urlPath = "https://online.casino.example/terms/0/";
        urlPath += App.getInstance().sharedPreferences.getDefaultCasinoProperty() + "/";
        urlPath +=textFileName;
        String title = App.getInstance().getResources().getString(titleId);
        GenericFragmentDialog dialog = GenericFragmentDialog.newInstance("3", title, "", urlPath);

        dialog.show(fragmentTransaction, "tac_dialog");
    }

    /**
     * Shows the page at urlPath in a dialog tagged "tac_dialog" and clears uiIsLocked when it
     * closes, by OK or by leaving the back stack.
     */
    private void showDialogWithContentFromURL(int titleId, String urlPath)
    {
        TrackedAppCompatActivity callingActivity = App.getInstance().getCurrentActivity();

        FragmentTransaction fragmentTransaction = callingActivity.getFragmentManager().beginTransaction();
        android.app.Fragment prev = App.getInstance().getCurrentActivity().getFragmentManager().findFragmentByTag("tac_dialog");
        if (prev != null) { fragmentTransaction.remove(prev); }
        fragmentTransaction.addToBackStack(null);

        String title = App.getInstance().getResources().getString(titleId);
        final GenericFragmentDialog dialog = GenericFragmentDialog.newInstance("3", title, "", urlPath);
        // OK, or the back stack pop when the dialog closes, releases uiIsLocked after a policy dialog.
        dialog.setOkButtonListener(new GenericFragmentDialog.okButtonPressedListener() {
            @Override
            public void okButtonPressed() {
                uiIsLocked = false;
            }
        });
        // The listener runs on every back stack change; it does nothing while the dialog is still
        // added, so the change caused by showing it is ignored.
        final android.app.FragmentManager fragmentManager = callingActivity.getFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new android.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (!dialog.isAdded()) {
                    uiIsLocked = false;
                    // Removing itself after the first unlock keeps listeners from piling up on the
                    // activity's manager across repeated dialogs.
                    fragmentManager.removeOnBackStackChangedListener(this);
                }
            }
        });
        dialog.show(fragmentTransaction, "tac_dialog");
    }
}
