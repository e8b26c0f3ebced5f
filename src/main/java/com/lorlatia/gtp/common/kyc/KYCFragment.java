/*
 * Shows a form that collects first name, last name, birth date and an address, checks it on every
 * edit, and sends it to the backend check before moving the user on. onCreateView reads the
 * arguments bundle, presets the date picker, attaches watchers and asks the server for stored
 * details; when they arrive, prePopulateKYC fills the fields. Each edit runs validateData, which
 * turns on the submit control only when all four fields pass. submitButtonClicked then builds the
 * request map and routes the result to continueProcess, the locked dialog, an error message or the
 * message fragment from showUnhappyPath. The arguments bundle is shared with the address, message
 * and extra-info fragments, so keys written into it here travel on to them.
 */
package com.lorlatia.gtp.common.kyc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.lobby.LobbyFragment;
import com.lorlatia.foxwoods.quests.QuestsFragment;
import com.lorlatia.foxwoods.rewards.RewardsFragment;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.cashcenter.CashCenterFragment;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.models.UserAddress;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.util.ZendDeskHelper;
import com.lorlatia.gtp.favourites.FavouritesFragment;
import com.lorlatia.gtp.leaderboards.LeaderboardsFragment;
import com.lorlatia.gtp.lobby.LobbyUIInterface;
import com.lorlatia.gtp.login.SignUpAndKycInterface;
import com.lorlatia.gtp.login.SignUpFragment;
import com.lorlatia.gtp.settings.SettingsFragment;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The hosting activity must implement LobbyUIInterface, and onCreateView must have run before any
 * handler that navigates through fm.
 */
public class KYCFragment extends Fragment {

    /**
     * Hidden while a submission is pending and shown again when it ends, through
     * showCancelAndHelp.
     */
    @BindView(R.id.gtp_kyc_cancel) protected TextView mCancelButton;
    @BindView(R.id.gtp_kyc_help) protected ImageView mHelpButton;

    @BindView(R.id.gtp_kyc_title)
    protected TextView mTitle;

    @BindView(R.id.kyc_first_name_input)
    protected EditText mFirstName;

    @BindView(R.id.kyc_last_name_input)
    protected EditText mLastName;

    @BindView(R.id.kyc_edit_dob) protected EditText mDOB;
    @BindView(R.id.kyc_dob_error) protected TextView mDOBError;

    /**
     * The address is not typed in: tapping this field opens the address fragment, and
     * updateAddress later sets the text.
     */
    @BindView(R.id.kyc_address1_input) protected TextView mAddress1;

    /**
     * Each validateData call rewrites all of these flags, and together they decide mSubmitEnabled.
     */
    private boolean mFirstNameIsValid;
    private boolean mLastNameIsValid;
    private boolean mAddress1IsValid;

    private boolean mDOBIsValid;

    /**
     * Built once in setupDatePicker; either focus or a tap on the birth date field opens it.
     */
    private DatePickerDialog mDatePicker;

    @BindView(R.id.kyc_submit_button_enabled) protected ImageView mSubmitEnabledImage;

    @BindView(R.id.kyc_submit_button_label) protected TextView mSubmitButtonText;

    private View mView;

    /**
     * Cast from the activity in onCreate and used only to show and hide the wait spinner.
     */
    private LobbyUIInterface mNavigation;
    /**
     * Holds the arguments bundle, or an empty one when there were none. Later steps write
     * USER_DATA, TITLE, MESSAGE and CODE into it and hand it to child fragments, so they see the
     * same keys.
     */
    private Bundle mBundle;

    /**
     * Set only by submitEnabled; while it is false, submitButtonClicked ignores taps.
     */
    private boolean mSubmitEnabled;
    private String mBirthdateServerFormatted;
    /**
     * Set when a request starts and cleared on each response path, so repeated taps cannot send a
     * second check while one is pending.
     */
    private boolean mSubmitClicked;


    /**
     * At first holds the USER_DATA argument, which is used only to preset the birth date;
     * submitButtonClicked replaces it with the request map.
     */
    private HashMap<String, String> mUserData;
    private SignUpAndKycInterface mSignupKycInterface;
    private AlertDialog mConfirmDialog;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Any activity that does not implement LobbyUIInterface makes this cast throw
        // ClassCastException.
        mNavigation = (LobbyUIInterface)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        mView = inflater.inflate(R.layout.fragment_kyc, container, false);
        ButterKnife.bind(this, mView);

        mBundle = getArguments();

        // With an empty bundle as the fallback, every later containsKey, get and put works without
        // null checks.
        if (mBundle == null) {
            mBundle = new Bundle();
        }

        if (mBundle.containsKey("USER_DATA")) {
            try {
                // If reading fails, the exception is swallowed, mUserData stays null and the date
                // picker starts at today.
                mUserData = (HashMap<String, String>) mBundle.getSerializable("USER_DATA");
            } catch (Exception e) {
                // ignore;
            }
        }

        // Order matters here. setupDatePicker needs the mUserData read above, and the watchers are
        // attached before the server request so that fields filled later by prePopulateKYC run
        // validateData.
        setupDatePicker();
        addTextChangeListeners();
        getUserDataForKyc();

        setUpForm();

        mNavigation.hideWaitSpinner();

        // Stored for the navigation methods, including ones reached from network callbacks after
        // this view exists.
        fm = getFragmentManager();

        mAddress1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showExperianFragment();
            }
        });

        return mView;
    }

    /**
     * Called back by the address fragment through setListener. The address text is taken from this
     * fragment's arguments only when the format entry is also there. mAddress1 has no text
     * watcher, so validateData must be called here to refresh the submit state.
     */
    public void updateAddress() {

        if (getArguments() != null && getArguments().containsKey("EXPERIAN_FORMAT")) {
            mAddress1.setText(getArguments().getString("EXPERIAN_ADDRESS"));
            validateData();
        }
    }

    /**
     * INVISIBLE keeps the buttons' space in the layout while they are hidden during a submission.
     */
    public void showCancelAndHelp (boolean show) {
        if (show) {
            mCancelButton.setVisibility(View.VISIBLE);
            mHelpButton.setVisibility(View.VISIBLE);
        } else {
            mCancelButton.setVisibility(View.INVISIBLE);
            mHelpButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setUpForm() {

        // Only the value UPGRADE changes the title; any other type, or none, keeps the layout's
        // own title.
        if (mBundle.containsKey("FRAGMENT_TYPE")) {
            if (mBundle.get("FRAGMENT_TYPE").toString().contentEquals("UPGRADE")) {
                mTitle.setText(getString(R.string.verify_account));
            }
        }

    }


    /**
     * Null until onCreateView; cancel, the unhappy path, continueProcess and clearBackStack all
     * use it.
     */
    private FragmentManager fm;

    private void setupDatePicker() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // A saved birth date in the display format, for example 05 March 1990, presets both the
        // picker (year 1990, month index 2, day 5) and the field. If parsing fails, the error is
        // logged and the picker stays on today.
        if (mUserData != null && mUserData.containsKey("dob")) {

            SimpleDateFormat parser = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            try {
                Date d = parser.parse(mUserData.get("dob"));

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(d);
                year = cal2.get(Calendar.YEAR);
                month = cal2.get(Calendar.MONTH);
                day = cal2.get(Calendar.DAY_OF_MONTH);
                // This setText runs before addTextChangeListeners, so on its own it does not
                // trigger validation.
                mDOB.setText(parser.format(cal2.getTime()));

            } catch (ParseException e) {
                Log.d("Foxwoods", "KYCFragment: parse exception for user's birthdate: " + e.toString());
            }
        }

        mDatePicker = new DatePickerDialog(getActivity(),
                android.R.style.Theme_Holo_Dialog_MinWidth,
                new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar cal = Calendar.getInstance();
                // monthOfYear is zero-based, matching Calendar. The resulting text fires the
                // watcher on mDOB, and so validateData.
                cal.set(year, monthOfYear, dayOfMonth);

                // Show the chosen date as day, month name and year
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                mDOB.setText(formatter.format(cal.getTime()));

            }
        }, year, month, day) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // A transparent window background means only the Holo picker content is drawn.
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };

        // Gaining focus also opens the picker; taps go through onSelectBirthDate, and both paths
        // show the same dialog instance.
        mDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDatePicker.show();
                }
            }
        });

        // cal still holds the moment setupDatePicker ran, so no date after today can be picked.
        mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
    }

    @OnClick(R.id.kyc_edit_dob)
    public void onSelectBirthDate() {
        App.getInstance().gameSound.playClick();
        // Plays the click sound, then shows the same dialog that focus opens.
        mDatePicker.show();
    }


    public void setListener(SignUpAndKycInterface fragment) {
        mSignupKycInterface = fragment;
    }

    /**
     * Works out all four flags again from the current field texts, then turns submit on or off.
     * Every watcher and updateAddress call it.
     */
    private void validateData() {

        // An empty date is invalid, and this branch leaves the error label as it was.
        if(mDOB.getText().toString().isEmpty()) {
            mDOBIsValid = false;
        } else {
            mDOBIsValid = true;

            // The field must hold the same English dd MMMM yyyy text the picker writes; any other
            // text fails to parse and marks the date invalid.
            SimpleDateFormat parser = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            try {
                Date date = parser.parse(mDOB.getText().toString());

                Calendar calDate = Calendar.getInstance();
                calDate.setTime(date);

                // The age comes from ConversionHelper. Below 18 shows the age error; otherwise the
                // label is hidden.
                int age = ConversionHelper.GetAgeFromDate(calDate);

                if (age < 18) {
                    mDOBIsValid = false;
                    mDOBError.setText(getString(R.string.gtp_signup_dob_error));
                    mDOBError.setVisibility(View.VISIBLE);
                } else {
                    mDOBError.setVisibility(View.GONE);
                }

                //also reject birth years before 1901 and show the 1900 error
                try {
                    // Runs only when the age check passed, so a date such as 10 June 1899 turns
                    // the hidden label into the 1900 message.
                    if (mDOBIsValid && calDate.get(Calendar.YEAR) < 1901) {
                        mDOBIsValid = false;
                        mDOBError.setText(getString(R.string.gtp_signup_dob_error_1900));
                        mDOBError.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    Log.d("Foxwoods", "KYCFragment: date exception" + e.toString());
                }
            } catch (ParseException e) {
                mDOBIsValid = false;
                Log.d("Foxwoods", "KYCFragment: parse exception :" + e);
            }

        }

        String firstName = mFirstName.getText().toString();
        // Only emptiness is checked, so a name made only of spaces counts as valid.
        if (!firstName.isEmpty()) {
                mFirstNameIsValid = true;
        } else {
            mFirstNameIsValid = false;
        }

        String lastName = mLastName.getText().toString();
        if (!lastName.isEmpty()) {
            mLastNameIsValid = true;
        } else {
            mLastNameIsValid = false;
        }


        String address1 = mAddress1.getText().toString();
        if (!address1.isEmpty()) {
            mAddress1IsValid = true;
        } else {
            mAddress1IsValid = false;
        }

        // And finally, if all the fields are valid, enable the submit button.

        if (mDOBIsValid && mFirstNameIsValid && mLastNameIsValid && mAddress1IsValid) {
            submitEnabled(true);
        } else {
            submitEnabled(false);
        }
    }

    /**
     * Each watcher acts only in afterTextChanged, so validation sees the final text; the other two
     * callbacks do nothing.
     */
    private void addTextChangeListeners() {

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

        mDOB.addTextChangedListener(new TextWatcher() {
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

      }

    /**
     * Keeps the flag, the enabled image and the label colour in step. The colours are resolved
     * against the app's current activity, not this fragment's context.
     */
    private void submitEnabled(boolean enable) {
        if (enable) {
            mSubmitEnabled = true;
            mSubmitEnabledImage.setVisibility(View.VISIBLE);
            mSubmitButtonText.setTextColor(ContextCompat.getColor(App.getInstance().getCurrentActivity(), R.color.signup_submit_button_text_enabled));
        } else {
            mSubmitEnabled = false;
            mSubmitEnabledImage.setVisibility(View.INVISIBLE);
            mSubmitButtonText.setTextColor(ContextCompat.getColor(App.getInstance().getCurrentActivity(), R.color.signup_submit_button_text_disabled));
        }
    }

    @OnClick(R.id.gtp_kyc_submit)
    public void submitButtonClicked()
    {
        // Drops taps while a request is pending.
        if (mSubmitClicked) {
            return;
        }

        if (mSubmitEnabled) {
            mSubmitClicked = true;
            showCancelAndHelp(false);
            mNavigation.showWaitSpinner();

            // A new map replaces the one read from the arguments, so the request carries only the
            // keys set below.
            mUserData = new HashMap<>();
            mUserData.put("firstname", mFirstName.getText().toString());
            mUserData.put("lastname", mLastName.getText().toString());

            // When the bundle holds the structured address, it is sent as a JSON string under
            // addresscomponents.
            if (mBundle.containsKey("EXPERIAN_FORMAT")) {
                HashMap<String, String> map = (HashMap<String, String>) mBundle.getSerializable("EXPERIAN_FORMAT");
                String parsedString = App.getInstance().gson.toJson(map);
                mUserData.put("addresscomponents", parsedString);
            }

            String dateString = mDOB.getText().toString();
            // The display text, for example 05 March 1990, goes through ConversionHelper before it
            // is sent.
            dateString = ConversionHelper.GetStandardDateFormat(dateString);
            mUserData.put("dob", dateString);

            // Writing the map back into the shared bundle lets the message and extra-info
            // fragments read what was sent.
            mBundle.putSerializable("USER_DATA", mUserData);

            App.getInstance().gameSound.playClick();

            App.getInstance().bbeClient.ssoKycCheck(mUserData,
                    new Response.Listener<StatusResponse>() {
                        @Override
                        public void onResponse(StatusResponse response) {
                            if (!response.success) {
                                // An in-progress result marks the user REGISTERED and opens the
                                // message fragment, whose submit leads to the extra-info form.
                                if (response.isInProgress()) {
                                        App.getInstance().bbeClient.getAppDataManager().getUser().setUserType(User.UserType.REGISTERED);

                                    showUnhappyPath();
                                } else {

                                    // The match is a case-insensitive substring test, so any code
                                    // containing kyc_fail or kyc_unknown records the result Fail
                                    // and shows the locked dialog.
                                    if (response.errorCode.toLowerCase().contains("kyc_fail") || response.errorCode.toLowerCase().contains("kyc_unknown")) {
                                        mSubmitClicked = false;
                                        App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.setKYCResult("Fail");
                                        ZendDeskHelper.ShowLockedDialog(mBundle, getContext());
                                    } else {
                                        MessageHelpers.ShowOSMessage(response.errorMessage);
                                        mNavigation.hideWaitSpinner();
                                    }
                                }
                                // Every failure branch allows submitting again and restores the
                                // cancel and help buttons.
                                mSubmitClicked = false;
                                showCancelAndHelp(true);
                            } else {
                                // On success the user becomes VERIFIED, and the settings record
                                // passed and done before continueProcess navigates away.
                                App.getInstance().bbeClient.getAppDataManager().getUser().setUserType(User.UserType.VERIFIED);
                                App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.setKYCToPassed();
                                App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.setKYCToDone();
                                mNavigation.hideWaitSpinner();

                                continueProcess();
                                mSubmitClicked = false;
                                showCancelAndHelp(true);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure the user sees a generic message, and the form
                            // is unlocked for another try.
                            Log.d("Foxwoods", "KYC volley error");
                            MessageHelpers.ShowOSMessage("An error occurred, please try again");
                            mNavigation.hideWaitSpinner();
                            mSubmitClicked = false;
                            showCancelAndHelp(true);
                        }
                    }

            );
        }
    }

    @OnClick(R.id.gtp_kyc_cancel)
    public void cancelButtonClicked()
    {
        // Cancelling drops any reward item or SKU that was waiting on this check.
        App.getInstance().bbeClient.getAppDataManager().setRewardItemInProgress(null);
        App.getInstance().bbeClient.getAppDataManager().setSkuInProgress("");

        App.getInstance().gameSound.playClick();

        if(mBundle.containsKey("FRAGMENT_SOURCE")) {
            String originalFragment = mBundle.getString("FRAGMENT_SOURCE");
            // CreateFragmentForID builds a new instance of the source type and returns null for
            // ids it does not know.
            Fragment fragment = CreateFragmentForID(originalFragment);

            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_from_left,  R.anim.slide_out_to_right, R.anim.slide_in_from_left,  R.anim.slide_out_to_right);
            ft.replace(R.id.lobby_fragment_container, fragment);
            ft.commit();
        } else {
            // With no source, the form pops the back stack when more than one fragment is
            // attached; otherwise it replaces the container with a new lobby.
            if(fm.getFragments().size() > 1){
                fm.popBackStack();
            }else {
                Fragment fragment = new LobbyFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_from_left,  R.anim.slide_out_to_right, R.anim.slide_in_from_left,  R.anim.slide_out_to_right);
                ft.replace(R.id.lobby_fragment_container, fragment);
                ft.commit();
            }
        }
    }

    @OnClick(R.id.gtp_kyc_help)
    public void helpButtonClicked()
    {
        // Zendesk is set up only when it is not yet initialized, with an anonymous identity
        // holding the user's email and player id; later taps go straight to the support screen.
        if (!ZendeskConfig.INSTANCE.isInitialized()) {
            ZendeskConfig.INSTANCE.init(getContext(), getContext().getString(R.string.zend_desk_url),
                    getContext().getString(R.string.zend_app_id),
                    getContext().getString(R.string.zend_client_id));

            AnonymousIdentity identity = new AnonymousIdentity.Builder()
                    .withEmailIdentifier(App.getInstance().bbeClient.getAppDataManager().getUser().getUserEmail())
                    .withNameIdentifier("Player ID: " + App.getInstance().bbeClient.getAppDataManager().getUser().getUserId())
                    .build();

            ZendeskConfig.INSTANCE.setIdentity(identity);
        }

        SupportActivity.Builder supportBuilder = new SupportActivity.Builder();
        supportBuilder.showContactUsButton(true);
        supportBuilder.show(getContext());
    }



    /**
     * Swaps the address fragment into the form's own panel and adds that to the back stack, so
     * back returns to the form; the chosen address comes back through updateAddress.
     */
    private void showExperianFragment() {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right,  R.anim.slide_out_to_right, R.anim.slide_in_from_left,  R.anim.slide_out_to_left);

        KYCExperianAddressFragment experianFragment = new KYCExperianAddressFragment();
        experianFragment.setListener(this::updateAddress);
        fragmentTransaction.addToBackStack("FRAGMENT_KYC");
        fragmentTransaction.replace(R.id.gtp_kyc_panel, experianFragment);

        fragmentTransaction.commit();


    }

    private void showUnhappyPath() {

        // Of this listener's callbacks, only onSubmit does anything; the rest are empty.
        SignUpAndKycInterface mKycInterface = new SignUpAndKycInterface() {


            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onResultsSubmit() {

            }

            @Override
            public void onCancelDecline() {

            }

            @Override
            public void onSubmit() {

                // The extra-info fragment gets the same bundle, including the USER_DATA written at
                // submit, and is added over the message with a back stack entry.
                Fragment fragment = new KYCExtraInfoFragment();
                fragment.setArguments(mBundle);

                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_from_right,  R.anim.slide_out_to_left, R.anim.slide_in_from_left,  R.anim.slide_out_to_right);
                ft.add(R.id.lobby_fragment_container, fragment);
                ft.addToBackStack("FRAGMENT_KYC");
                ft.commit();

                mSubmitClicked = false;
            }
        };

        KYCMessageFragment kycMessageFragment = new KYCMessageFragment();
        kycMessageFragment.setListener(mKycInterface);

        // These keys are written into the shared bundle just before the message fragment receives
        // it as its arguments.
        mBundle.putString("TITLE","UNABLE TO VERIFY YOUR ACCOUNT");
        mBundle.putString("MESSAGE","We require further details from you to verify your identity. Please ensure that all of the personal details provided match your ID document of choice.");
        mBundle.putString("CODE", "");

        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right,  R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        kycMessageFragment.setArguments(mBundle);

        // Replace, not add, so the message takes the place of whatever fills the lobby container.
        transaction.replace(R.id.lobby_fragment_container, kycMessageFragment);
        transaction.commit();
    }

    /**
     * The success and error callbacks both fill the form, so any details already held are shown
     * even when the request fails.
     */
    private void getUserDataForKyc() {
        App.getInstance().bbeClient.getAddressForPurchase(
                new BBEGenericCallback() {
                    public void onComplete() {
                        prePopulateKYC();
                        Log.d("Foxwoods", "Data for purchase received");
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Foxwoods", "getAddressForPurchase Failed to contact server");
                        prePopulateKYC();
                    }
                }
        );

    }

    /**
     * Reads the address held by the client and copies each non-empty field into the form. Because
     * the watchers are already attached, each copy runs validateData.
     */
    private void prePopulateKYC() {
        UserAddress userAddress = App.getInstance().bbeClient.userAddress;

        if (!userAddress.firstname.isEmpty()) {
            mFirstName.setText(userAddress.firstname);
        }

        if (!userAddress.lastname.isEmpty()) {
            mLastName.setText(userAddress.lastname);
        }

        if (!userAddress.dob.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            try {
                // The stored date is split on dashes as year, month and day: 1990-03-05 gives year
                // 1990, month index 2, day 5 and the text 05 March 1990. Any failure shows the raw
                // string instead.
                String[] userDate = userAddress.dob.split("-");
                int year = Integer.parseInt(userDate[0]);
                int month = Integer.parseInt(userDate[1]) - 1; // Calendar months are zero-based
                int day = Integer.parseInt(userDate[2]);

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);

                mDOB.setText(formatter.format(cal.getTime()));
            } catch(Exception e) {
                mDOB.setText(userAddress.dob);
            }
        }
    }


    // Sends the user back to the fragment that requested KYC, or to the lobby if there is none.
    private void continueProcess() {

        if (mBundle.containsKey("FRAGMENT_SOURCE")) {

            // Rewards and the cash center are shown through a sidebar event.

            if(mBundle.getString("FRAGMENT_SOURCE").contains("FRAGMENT_REWARDS")) {
                // RESET_BUTTONS is posted before the show event, so the sidebar is reset before
                // the target opens.
                EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.RESET_BUTTONS));
                EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_REWARDS_FRAGMENT));
                return;
            }

            if(mBundle.getString("FRAGMENT_SOURCE").contains("FRAGMENT_CASH_CENTER")) {
                EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.RESET_BUTTONS));
                EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_COIN_STORE_FRAGMENT));

                return;
            }

            // Other sources are looked up by tag. A fragment that is found is added on top with a
            // back stack entry; if none is found, the lobby is shown instead.
            Fragment fragment = getFragmentManager().findFragmentByTag(mBundle.getString("FRAGMENT_SOURCE"));
            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                ft.add(R.id.lobby_fragment_container, fragment);
                ft.addToBackStack(null);
                ft.commit();
            } else {
                goToLobbyFragment();
            }

        } else {
            goToLobbyFragment();
        }
    }


    private void goToLobbyFragment() {

        // The whole back stack is cleared before the home fragment is put in place.
        clearBackStack();

        // The home fragment is reused if one is already tagged; otherwise a new lobby is built.
        Fragment fragment = getFragmentManager().findFragmentByTag("HOME_FRAGMENT_TAG");
        if (fragment == null) {
            fragment = new LobbyFragment();
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_right,  R.anim.slide_out_to_right, R.anim.slide_in_from_left,  R.anim.slide_out_to_left);
        ft.replace(R.id.lobby_fragment_container, fragment, "HOME_FRAGMENT_TAG");
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets this run from a network callback even after the activity
        // has saved its state, where commit would throw.
        ft.commitAllowingStateLoss();

        EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.RESET_BUTTONS));
    }

    private void clearBackStack() {
        // Popping the first entry inclusively empties the whole back stack; with no entries,
        // nothing happens.
        if(fm.getBackStackEntryCount() > 0){
            FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
            fm.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * The checks use contains and run in order, so the longer ids come first: FRAGMENT_KYC_MESSAGE
     * would also match FRAGMENT_KYC. Unknown ids give null, and originalFragment must not be null.
     */
    public static Fragment CreateFragmentForID(String originalFragment) {
        if (originalFragment.contains("FRAGMENT_CASH_CENTER")) return new CashCenterFragment();
        if (originalFragment.contains("FRAGMENT_KYC_MESSAGE")) return new KYCMessageFragment();
        if (originalFragment.contains("FRAGMENT_KYC_KEXFO")) return new KYCExtraInfoFragment();
        if (originalFragment.contains("FRAGMENT_KYC")) return new KYCFragment();
        if (originalFragment.contains("FRAGMENT_SETTINGS")) return new SettingsFragment();
        if (originalFragment.contains("HOME_FRAGMENT_TAG")) return new LobbyFragment();
        if (originalFragment.contains("FRAGMENT_SIGNUP")) return new SignUpFragment();
        if (originalFragment.contains("FRAGMENT_REWARDS")) return new RewardsFragment();
        if (originalFragment.contains("FRAGMENT_FAVOURITES")) return new FavouritesFragment();
        if (originalFragment.contains("FRAGMENT_LEADERBOARDS")) return new LeaderboardsFragment();
        if (originalFragment.contains("FRAGMENT_QUESTS")) return new QuestsFragment();
        return null;
    }
}
