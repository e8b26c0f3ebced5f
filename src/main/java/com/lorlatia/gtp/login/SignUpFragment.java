/*
 * Collects and checks the details for a new account or for upgrading an existing one, then hands
 * them to the back-end client and moves between child screens. onCreateView binds the views, wires
 * the date picker and text watchers, and then setUpForm fetches address data asynchronously and
 * pre-fills the fields. Every edit runs validateData, which recomputes five validity flags and
 * enables submit when they all pass. Submitting builds mUserData, which is shared through mBundle.
 * A new account goes through PaTaCFragment and mSignUpListener to singleSignOnSignUp and then a
 * results screen. An upgrade calls ssoUpgrade with counted attempts and ends on
 * KYCMessageFragment, while isSubmitting blocks a second submit until a failure path clears it.
 */
package com.lorlatia.gtp.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.kyc.KYCMessageFragment;
import com.lorlatia.gtp.common.models.SSOResponse;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.models.UserAddress;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.TimeDateHelper;
import com.lorlatia.gtp.common.util.ZendDeskHelper;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.lorlatia.gtp.common.widgets.PaTaCFragment;
import com.lorlatia.gtp.lobby.LobbyUIInterface;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * State in the fields is shared between the form callbacks, the network callbacks and
 * mSignUpListener, which child fragments call back into after this fragment has handed control to
 * them.
 */
public class SignUpFragment extends Fragment {

    /**
     * Limit on counted failed upgrade checks. With 2, the first counted failure asks the user to
     * retry and the second opens the locked-account dialog.
     */
    private static final int MAX_KYC_CHECKS = 2;

    /**
     * Inflated root view, kept so setUpForm can look up the title view, which is not bound by
     * ButterKnife.
     */
    private View mView;

    @BindView(R.id.signup_input_first_name)
    protected EditText mFirstName;

    @BindView(R.id.signup_input_last_name)
    protected EditText mLastName;

    /**
     * Holds the birth date as "dd MMMM yyyy" English text, the form that the picker writes and
     * validateData parses. Focusing or tapping it opens the picker.
     */
    @BindView(R.id.signup_edit_dob)
    protected EditText mBirthdaySelect;

    @BindView(R.id.signup_dob_error)
    protected TextView mDOBError;

    @BindView(R.id.signup_input_email)
    protected EditText mEmail;

    @BindView(R.id.signup_edit_pwd)
    protected EditText mPwd1;

    @BindView(R.id.signup_edit_pwd2)
    protected EditText mPwd2;

    /**
     * Password error label, shown only when the two entries differ and at least one is longer than
     * 7 characters.
     */
    @BindView(R.id.signup_pwd_invalid)
    protected TextView mPwdInvalid;

    @BindView(R.id.signup_submit_button_label)
    protected TextView mSubmitButtonText;

    /**
     * The only visual cue of the enabled state besides the label colour. The submit button view
     * stays clickable, and signUpButtonClicked checks mSubmitEnabled instead.
     */
    @BindView(R.id.signup_submit_button_enabled)
    protected ImageView mSubmitEnabledImage;


    /**
     * The fragment's arguments, or a new Bundle when there are none. The same object is passed to
     * the PaTaC and message screens, so keys put here, such as USER_DATA, SUBMIT_BUTTON_TEXT,
     * TITLE, MESSAGE and CODE, reach them.
     */
    private Bundle mBundle;
    private DatePickerDialog mDatePicker;

    /**
     * Recomputed together on every validateData call. Submit is enabled only while all five are
     * true.
     */
    private boolean mFirstNameIsValid;
    private boolean mLastNameIsValid;
    private boolean mDOBIsValid;
    private boolean mEmailIsValid;
    private boolean mPwdIsValid;

    private boolean mSubmitEnabled;
    private String mBirthdateServerFormatted;

    /**
     * Set when a submit starts so that repeated taps or IME send actions do nothing. It is cleared
     * on server errors, failed results, and the listener's onError and onCancelDecline.
     */
    private boolean isSubmitting;
    /**
     * True when the FRAGMENT_TYPE argument contains "UPGRADE". It routes submit to upgradeAccount
     * instead of newAccount.
     */
    private boolean isUpgradeAccount;

    private AlertDialog mConfirmDialog;

    private LoginNavigationInterface mLoginNavigation;
    private LobbyUIInterface mLobbyUIInterface;
    /**
     * Built on submit with firstname, lastname, password, dob, email and userStatus. onSubmit
     * later adds aff_id and telemetry before the sign-up request.
     */
    private HashMap<String, String> mUserData;
    /**
     * Kept from a successful sign-up. onResultsSubmit uses it to tell a success screen from an
     * error screen.
     */
    private SSOResponse mSsoResponse;
    /**
     * Number of upgrade requests that count toward MAX_KYC_CHECKS. It goes up on each request and
     * back down for bbe3 errors.
     */
    private int mKycCheckAttempts = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity may implement either interface or both. A failed cast is swallowed and
        // leaves that field null, and showWaitSpinner then falls back to the other one.
        super.onCreate(savedInstanceState);
        try {
            mLoginNavigation = (LoginNavigationInterface) getActivity();
        } catch (Exception e){}
        try {
            mLobbyUIInterface = (LobbyUIInterface) getActivity();
        } catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before setupDatePicker and addTextChangeListeners use them. The
        // watchers are added before setUpForm, so pre-filled text also runs validateData and can
        // enable submit without user input.
        mView = inflater.inflate(R.layout.fragment_signup, container, false);
        ButterKnife.bind(this, mView);
        // Hides a spinner left showing by an earlier step, such as a previous submit.
        showWaitSpinner(false);

        setupDatePicker();
        addTextChangeListeners();

        // mBundle must be set before setUpForm, which reads FRAGMENT_TYPE and USER_DATA from it.
        mBundle = getArguments();
        if (mBundle == null)
            mBundle = new Bundle();

        setUpForm();
        return mView;
    }

    /**
     * Can be part of the lobby process as well as the sign-up process.
     */
    private void showWaitSpinner(boolean v){
        // The lobby interface wins when both are present. With neither, the call does nothing.
        if (mLobbyUIInterface != null){
            if (v)
                mLobbyUIInterface.showWaitSpinner();
            else mLobbyUIInterface.hideWaitSpinner();
        } else if (mLoginNavigation != null){
            if (v)
                mLoginNavigation.showWaitSpinner();
            else mLoginNavigation.hideWaitSpinner();
        }
    }

    private void setUpForm(){
        // containsKey is checked first so getString cannot return null before contains is called.
        // Failures while relabelling the title or button are swallowed, and the upgrade flag stays
        // set.
        if (mBundle.containsKey("FRAGMENT_TYPE") && mBundle.getString("FRAGMENT_TYPE").contains("UPGRADE")){
            try {
                isUpgradeAccount = true;
                TextView title = mView.findViewById(R.id.gtp_signup_title);
                title.setText(R.string.upgrade_account);
                mSubmitButtonText.setText(getString(R.string.upgrade_account_submit_button).toUpperCase());
            }catch (Exception e){}
        }
        // Populate the address data as necessary
        App.getInstance().bbeClient.getAddressForPurchase(new BBEGenericCallback() {
            @Override
            public void onComplete() {
                updateFormFields();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateFormFields();
            }
        });
    }

    private void updateFormFields(){
        // The first branch runs when USER_DATA is already in the bundle, either passed in or left
        // by an earlier submit. The second branch builds it from the client's stored address.
        if (mBundle.containsKey("USER_DATA")) {
            HashMap<String, String> userData = (HashMap<String, String>) mBundle.getSerializable("USER_DATA");
            if (userData.containsKey("firstname"))
                mFirstName.setText(userData.get("firstname"));

            if (userData.containsKey("lastname"))
                mLastName.setText(userData.get("lastname"));

            if (userData.containsKey("dob"))
                mBirthdaySelect.setText(toDisplayDate(userData.get("dob")));

            if (userData.containsKey("email") || !App.getInstance().bbeClient.userAddress.email.isEmpty()){
                if (App.getInstance().bbeClient.userAddress.email.isEmpty())
                    mEmail.setText(userData.get("email"));
                else mEmail.setText(App.getInstance().bbeClient.userAddress.email);
            }
        } else {

            // Each value is copied into userData and then into its field, so the bundle and the
            // form start out identical.
            HashMap<String, String> userData = new HashMap<>();

            // See if there is address data to pre-fill the form
            UserAddress userAddress = App.getInstance().bbeClient.userAddress;

            if (userAddress != null) {
                // Empty out the email address if the current user is a Guest
                if (App.getInstance().bbeClient.getAppDataManager().getUser() == null ||
                        App.getInstance().bbeClient.getAppDataManager().getUser().getUserType() == null ||
                        App.getInstance().bbeClient.getAppDataManager().getUser().getUserType() == User.UserType.GUEST)
                    userAddress.email = "";

                // Setting each field fires its watcher, so validateData runs after each of these
                // four assignments.
                userData.put("firstname", userAddress.firstname);
                mFirstName.setText(userData.get("firstname"));
                userData.put("lastname", userAddress.lastname);
                mLastName.setText(userData.get("lastname"));
                userData.put("dob", userAddress.dob);
                mBirthdaySelect.setText(toDisplayDate(userData.get("dob")));
                userData.put("email", userAddress.email);
                mEmail.setText(userData.get("email"));
                // Stored so that a later call, for example when the view is recreated, takes the
                // first branch.
                mBundle.putSerializable("USER_DATA", userData);
            }
        }
    }

    // A stored date ("1990-03-05", as submitted and as the server keeps it) shows as the picker
    // writes it ("05 March 1990"); other text is shown as it is.
    private static String toDisplayDate(String dob) {
        try {
            // The result uses the same pattern validateData parses, so a converted stored date
            // passes format checking.
            Date date = TimeDateHelper.SERVER_BIRTHDATE_FORMAT.parse(dob);
            return new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            // Any failure, including text in another format, hands back the input as it was.
            return dob;
        }
    }

    private void setupDatePicker() {
        // The picker starts on today's date unless a dob can be read from mUserData. This calendar
        // also supplies the maximum selectable date below.
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int monthIndex = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (mUserData != null && mUserData.containsKey("dob")) {

            SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            Date date = null;
            try {
                // Parsed with the display pattern. When parsing fails, only a debug log line is
                // written and the picker keeps today's date.
                date = format.parse(mUserData.get("dob"));
                Calendar birthCalendar = Calendar.getInstance();
                birthCalendar.setTime(date);

                y = birthCalendar.get(Calendar.YEAR);
                monthIndex = birthCalendar.get(Calendar.MONTH);
                day = birthCalendar.get(Calendar.DAY_OF_MONTH);
                mBirthdaySelect.setText(format.format(birthCalendar.getTime()));

            } catch (ParseException e) {
                Log.d("Foxwoods", "KYCFragment: parse exception for user's birthdate: " + e.toString());
            }
        }

        // The overridden onCreate makes the dialog window background transparent around the Holo
        // picker.
        mDatePicker = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar calendar = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar.set expects. For example, 1990, 2, 5
                // gives "05 March 1990". Setting the text fires the watcher, which validates the
                // new date.
                calendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                mBirthdaySelect.setText(format.format(calendar.getTime()));

            }
        }, y, monthIndex, day) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };

        // Together with the click handler at onSelectBirthDate, this opens the picker both when a
        // tap moves focus to the field and when the field already has focus.
        mBirthdaySelect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDatePicker.show();
                }
            }
        });

        // Capped at the moment setup ran, so future dates cannot be picked.
        mDatePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }

    @OnClick(R.id.signup_edit_dob)
    public void onSelectBirthDate() {
        App.getInstance().gameSound.playClick();
        mDatePicker.show();
    }

    /**
     * Recomputes every flag from the current field text and updates the error labels. Its last
     * step sets the submit state.
     */
    private void validateData() {

        // Valid only when the first password has at least 8 characters and equals the second.
        if (mPwd1.length() < 8 || !mPwd1.getText().toString().equals(mPwd2.getText().toString())) {
            mPwdIsValid = false;

            // The error stays hidden while both entries are 7 characters or fewer, or while they
            // match. For example, "abc" against "ab" shows nothing, but "password1" against
            // "password" shows the label.
            if (mPwd1.getText().length() <= 7 && mPwd2.getText().length() <= 7 || mPwd1.getText().toString().contentEquals(mPwd2.getText().toString())) {
                mPwdInvalid.setVisibility(View.GONE);
            } else
                mPwdInvalid.setVisibility(View.VISIBLE);
        } else {
            mPwdInvalid.setVisibility(View.GONE);
            mPwdIsValid = true;
        }

        // A non-empty date starts as valid and is then narrowed by the parse, age and year checks.
        // Empty text is simply invalid, with no label change.
        if (!mBirthdaySelect.getText().toString().isEmpty()) {
            mDOBIsValid = true;

            SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            Date selectedDate;
            try {
                // Text that is not in "dd MMMM yyyy" form throws ParseException and ends up
                // invalid without showing an error label.
                selectedDate = format.parse(mBirthdaySelect.getText().toString());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectedDate);
                // An age under 18, as reported by ConversionHelper, shows the age error and skips
                // the year check below, so only one message is shown at a time.
                if (ConversionHelper.GetAgeFromDate(calendar) < 18) {
                    mDOBIsValid = false;
                    mDOBError.setText(getString(R.string.gtp_signup_dob_error));
                    mDOBError.setVisibility(View.VISIBLE);
                } else {
                    mDOBError.setVisibility(View.GONE);
                }

                try {
                    // Birth years before 1901 are rejected
                    if (mDOBIsValid) {
                        // For example, "31 December 1900" fails here even though the age check
                        // passed.
                        if (calendar.get(Calendar.YEAR) < 1901) {
                            mDOBIsValid = false;
                            mDOBError.setText(getString(R.string.gtp_signup_dob_error_1900));
                            mDOBError.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    Log.d("Foxwoods", "KYCFragment: date exception" + e.toString());
                }

            } catch (ParseException pe) {
                Log.d("Foxwoods", "KYCFragment: parse exception :" + pe);
                mDOBIsValid = false;
            }
        } else {
            mDOBIsValid = false;
        }

        if (mEmail.getText().length() < 8 || mEmail.getText().length() > 60) {
            mEmailIsValid = false;
        } else {
            mEmailIsValid = true;
        }

        // First names must be 1 to 16 characters and last names 1 to 24.
        if (mFirstName.getText().length() > 16 || mFirstName.getText().toString().isEmpty()) {
            mFirstNameIsValid = false;
        } else {
            mFirstNameIsValid = true;
        }

        if (mLastName.getText().length() > 24 || mLastName.getText().toString().isEmpty()) {
            mLastNameIsValid = false;
        } else {
            mLastNameIsValid = true;
        }

        if (mPwdIsValid && mDOBIsValid && mEmailIsValid && mFirstNameIsValid && mLastNameIsValid) {
            submitEnabled(true);
        } else {
            submitEnabled(false);
        }
    }

    private void addTextChangeListeners() {
        // Each field runs the full validateData after every change, so the flags follow
        // programmatic setText calls as well as typing.
        mFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });
        mLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });
        mBirthdaySelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });

        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });

        mPwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });

        mPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateData();
            }
        });
        mPwd2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action hides the keyboard and attempts a submit. signUpButtonClicked
                // still checks mSubmitEnabled, so an invalid form only loses the keyboard.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    hideSoftKeyboard();
                    signUpButtonClicked();
                    return true;
                }
                return false;
            }
        });
    }

    private void submitEnabled(boolean enabled) {
        // The flag is the real gate for submission. The image and text colour only mirror it.
        if (enabled) {
            mSubmitEnabled = true;
            mSubmitEnabledImage.setVisibility(View.VISIBLE);
            mSubmitButtonText.setTextColor(ContextCompat.getColor(getContext(), R.color.signup_submit_button_text_enabled));
        } else {
            mSubmitEnabled = false;
            mSubmitEnabledImage.setVisibility(View.INVISIBLE);
            mSubmitButtonText.setTextColor(ContextCompat.getColor(getContext(), R.color.signup_submit_button_text_disabled));
        }
    }

    @OnClick(R.id.signup_submit_button)
    public void signUpButtonClicked() {
        // Both checks are needed: mSubmitEnabled for valid data and isSubmitting to stop a second
        // request while one is in flight.
        if (mSubmitEnabled && !isSubmitting) {
            isSubmitting = true;
            showWaitSpinner(true);

            mUserData = new HashMap<>();
            mUserData.put("firstname", mFirstName.getText().toString());
            mUserData.put("lastname", mLastName.getText().toString());
            mUserData.put("password", mPwd1.getText().toString());
            // The display date is converted with ConversionHelper.GetStandardDateFormat before
            // sending, and toDisplayDate converts it back when the form is refilled.
            mUserData.put("dob", ConversionHelper.GetStandardDateFormat(mBirthdaySelect.getText().toString()));
            mUserData.put("email", mEmail.getText().toString());
            mUserData.put("userStatus", "unverified");

            // When the fragment has arguments, mBundle is that same Bundle. USER_DATA then
            // survives view recreation, and updateFormFields later takes its first branch.
            mBundle.putSerializable("USER_DATA", mUserData);

            App.getInstance().gameSound.playClick();

            if(isUpgradeAccount) {
                upgradeAccount();
            } else {
                newAccount();
            }
        }
    }


    @OnClick(R.id.signup_cancel_button)
    public void cancelButtonClicked() {
        App.getInstance().gameSound.playClick();
        // Leaves the form without touching isSubmitting or any data in mBundle.
        getFragmentManager().popBackStack();
    }

    /**
     * Shared with PaTaCFragment and SignUpResultsFragment, which call back into this fragment
     * through it.
     */
    private SignUpAndKycInterface mSignUpListener = new SignUpAndKycInterface() {
        @Override
        public void onSubmit() {
            // This gets called when the PaTaC is accepted.


            // Now update the data with User's AppsFlyer ID
            try {
                // Failures while adding the affiliate id or telemetry are swallowed, and the
                // sign-up request below is still sent.
                mUserData.put("aff_id", AppsFlyerHelper.getInstance().getAffId());

                // Now update the data with users telemetry
                String telemetryString = "";
                Map<String, String> telemetryData = AppsFlyerHelper.getInstance().dataContent;


                // Telemetry is sent as a JSON object string, or an empty string when AppsFlyer has
                // no data.
                if (telemetryData != null && telemetryData.isEmpty() == false) {
                    telemetryString = App.getInstance().gson.toJson(telemetryData);
                }
                mUserData.put("telemetry", telemetryString);

            }catch (Exception e){}

            App.getInstance().bbeClient.singleSignOnSignUp(mUserData, new BBEGenericCallbackWithResult<SSOResponse>() {
                @Override
                public void onResult(SSOResponse data) {
                    showWaitSpinner(false);

                    // A response with success false goes to the error results screen. Success
                    // marks the user registered and shows the member ID.
                    if (!data.success) {
                        showErrorResult(data);
                    } else {
                        // The SingleSignOn sign up was successful
                        AnalyticsHelper.getInstance().registerEvent("analytics_signup_sso_success");
                        mSsoResponse = data;
                        AppsFlyerHelper.getInstance().signUpNewUser();
                        showSignupSuccess();
                    }
                }

                @Override
                public void onError() {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AnalyticsHelper.getInstance().registerEvent("analytics_signup_sso_server_error");
                    // Clears the in-flight flag, pops the PaTaC screen back to the form and shows
                    // a generic failure message.
                    isSubmitting = false;
                    showWaitSpinner(false);
                    getFragmentManager().popBackStack();
                    MessageHelpers.ShowOSMessage(getString(R.string.error_generic_signup_failure));
                }
            });
        }

        @Override
        public void onResultsSubmit() {
            // Pops the results screen. showErrorResult removed the PaTaC screen before pushing
            // results, so after an error this returns to the form with the data kept.
            getFragmentManager().popBackStack();
            if (mSsoResponse != null && mSsoResponse.success) {
                if (mLoginNavigation != null)
                    mLoginNavigation.onSignInComplete();

                // The spinner is shown after sign-in completes and is not hidden in this fragment.
                showWaitSpinner(true);
            }

        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
            // Clearing the flag lets the user submit the form again.
            isSubmitting = false;
        }

        @Override
        public void onCancelDecline() {
            isSubmitting = false;
        }
    };

    @OnClick(R.id.gtp_help_button)
    public void helpButtonClicked(){


        // Zendesk is initialised once per process, with an anonymous identity built from the
        // current user's email and player ID. Later taps reuse that setup.
        if (ZendeskConfig.INSTANCE.isInitialized() == false){
            ZendeskConfig.INSTANCE.init(getContext(), getContext().getString(R.string.zend_desk_url),
                    getContext().getString(R.string.zend_app_id), getContext().getString(R.string.zend_client_id));
            ZendeskConfig.INSTANCE.setIdentity(new AnonymousIdentity.Builder()
                    .withEmailIdentifier(App.getInstance().bbeClient.getAppDataManager().getUser().getUserEmail())
                    .withNameIdentifier("Player ID: " + App.getInstance().bbeClient.getAppDataManager().getUser().getUserId())
                    .build());
        }

        // Now open the help section
        SupportActivity.Builder builder = new SupportActivity.Builder();
        // Opens the Zendesk support screen with its contact button shown.
        builder.showContactUsButton(true);
        builder.show(getContext());
    }

    private void newAccount() {
        // The PaTaC screen receives mSignUpListener, so accepting there runs onSubmit with the
        // data collected here.
        Fragment fragment = new PaTaCFragment();
        ((PaTaCFragment) fragment).setListener(mSignUpListener);
        // The whole mBundle is passed, so the PaTaC screen gets USER_DATA as well as this button
        // label.
        mBundle.putString("SUBMIT_BUTTON_TEXT", getString(R.string.play_now).toUpperCase());
        fragment.setArguments(mBundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so going back slides the
        // other way.
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.gtp_signup_panel, fragment);
        // Added to the back stack so that popBackStack in the error paths brings back the form.
        transaction.addToBackStack("FRAGMENT_SIGNUP");
        transaction.commit();
    }

    private void upgradeAccount() {
        // Counted before the request. Only bbe3 errors undo the count.
        mKycCheckAttempts++;
        App.getInstance().bbeClient.ssoUpgrade(mUserData, new Response.Listener<SSOResponse>() {
            @Override
            public void onResponse(SSOResponse data) {

                if (!data.success) {
                    isSubmitting = false;
                    showWaitSpinner(false);

                    // Matched case-insensitively as a substring. Such errors show the server's
                    // message and do not use up an attempt.
                    if (data.error_code.toLowerCase().contains("bbe3")) {
                        mKycCheckAttempts--; // This error does not count as a verification attempt
                        showVerifyErrorMessage(data.error);
                    } else {
                        // Trace: a first counted failure gives 1 and the retry dialog, and a
                        // second gives 2 and the locked dialog. A bbe3 error in between leaves the
                        // count where it was.
                        if (mKycCheckAttempts == 1) {
                            // After the first failed check, tell the user to try again.
                            showVerifyErrorMessage(App.getInstance().getCurrentActivity().getString(R.string.kyc_unable_to_verify_try_again));
                        } else if (mKycCheckAttempts >= MAX_KYC_CHECKS) {
                            // Once the maximum number of checks has failed, show the locked account dialog
                            ZendDeskHelper.ShowLockedDialog(mBundle, getContext());
                        } else {
                            // Any other error just show the error message as a toast.
                            MessageHelpers.ShowOSMessage(data.error);
                        }
                    }
                } else {
                    // The submitted email is copied to the current user, and the title, message
                    // and casinoId go into mBundle for the message screen.
                    App.getInstance().bbeClient.getAppDataManager().getUser().setUserEmail(mUserData.get("email"));
                    mBundle.putString("TITLE", "ACCOUNT UPGRADE COMPLETE");
                    mBundle.putString("MESSAGE", "Keep this Member ID safe as you will need it to log in. We have sent a copy to your email address.\n\nYour Member ID:");
                    mBundle.putString("CODE", data.casinoId);
                    goToMessageFragment();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                AnalyticsHelper.getInstance().registerEvent("analytics_upgrade_sso_server_error");
                showWaitSpinner(false);
                isSubmitting = false;
                MessageHelpers.ShowOSMessage(getString(R.string.error_generic_signup_failure));
            }
        });
    }

    private void goToMessageFragment() {
        KYCMessageFragment fragment = new KYCMessageFragment();
        fragment.setArguments(mBundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // Replaces gtp_signup_fragment, unlike the other screens here, which use gtp_signup_panel.
        transaction.replace(R.id.gtp_signup_fragment, fragment);
        transaction.addToBackStack("FRAGMENT_SIGNUP");
        transaction.commit();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft input with HIDE_IMPLICIT_ONLY through the application-level input
        // method service. It is called from the send action, while the keyboard is up.
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    private void showSignupSuccess() {
        // Marks the current user as registered locally before the results screen appears.
        App.getInstance().bbeClient.getAppDataManager().getUser().setUserType(User.UserType.REGISTERED);

        Fragment fragment = new SignUpResultsFragment();
        ((SignUpResultsFragment) fragment).setListener(mSignUpListener);
        // Uses a new Bundle instead of mBundle, so the results screen gets only the title, message
        // and member ID.
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "SIGNUP COMPLETE");
        bundle.putString("MESSAGE", "Your Member ID:");
        bundle.putString("CODE", mSsoResponse.casinoId);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.gtp_signup_panel, fragment);
        // Added without a name so that onResultsSubmit can pop it with a single popBackStack.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showErrorResult(SSOResponse data) {
        // Clears the flag so the form can be resubmitted after the error screen. The SSO fields
        // are then copied into a StatusResponse for the shared overload.
        isSubmitting = false;

        StatusResponse statusResponse = new StatusResponse();
        statusResponse.errorCode = data.error_code;
        statusResponse.errorMessage = data.error;

        showErrorResult(statusResponse);
    }

    private void showErrorResult(StatusResponse data) {

        // Removes the top entry, which is the PaTaC screen on the new-account path, before adding
        // the results screen in its place.
        getFragmentManager().popBackStack();

        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.gtp_signup_error_title));
        bundle.putString("MESSAGE", data.errorMessage);
        bundle.putString("CODE", data.errorCode);
        Fragment fragment = new SignUpResultsFragment();
        fragment.setArguments(bundle);

        ((SignUpResultsFragment) fragment).setListener(mSignUpListener);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.gtp_signup_panel, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showVerifyErrorMessage(String message) {

        // A non-cancelable dialog whose single button just dismisses it, so the user must
        // acknowledge the message before continuing.
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Unable To Verify Your Account")
                .setMessage(message)
                .setPositiveButton(App.getInstance().getCurrentActivity().getString(R.string.kyc_unable_to_verify_try_again_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
