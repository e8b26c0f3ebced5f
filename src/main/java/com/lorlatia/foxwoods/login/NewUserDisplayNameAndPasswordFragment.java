/*
 * Final step of account creation: it collects display name, password, confirmation and e-mail,
 * checks them locally and asks the user to accept the terms. It then registers with the backend
 * and logs straight in. onCreateView reads either the name-and-birthdate extras or a loyalty card
 * and PIN from the arguments bundle. On acceptance, a first name selects plain registration;
 * without one, a card selects the loyalty route. A successful registration chains into a login
 * with the same credentials, and the activity is told sign-up is complete only after that login
 * succeeds.
 */
package com.lorlatia.foxwoods.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.dialogs.TOSConfirmationDialog;
import com.lorlatia.gtp.common.models.Authentication;
import com.lorlatia.gtp.common.models.RegisteredUser;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.VerficationHelper;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.lorlatia.gtp.login.LoginNavigationInterface;

public class NewUserDisplayNameAndPasswordFragment
        extends Fragment {

    /**
     * Keys read from the arguments bundle in onCreateView.
     */
    public static final String EXTRA_FIRST_NAME = "firstName";
    public static final String EXTRA_LAST_NAME = "lastName";
    public static final String EXTRA_BIRTH_DATE = "birthDate";
    public static final String EXTRA_FOXWOODS_LOYALTY_CARD = "fwcard";
    public static final String EXTRA_FOXWOODS_PIN = "fwpin";

    private String mFWCard;
    private String mFWPin;
    private String mFirstName;
    private String mLastName;
    private String mBirthdate;

    @BindView(R.id.new_user_display_name)
    protected TextView mDisplayName;

    @BindView(R.id.new_user_edit_password)
    protected TextView mPassword;

    @BindView(R.id.new_user_edit_confirm_password)
    protected TextView mPasswordConfirm;

    @BindView(R.id.new_user_edit_email)
    protected TextView mEmail;

    @BindView(R.id.new_user_sign_up)
    protected TextView mSignUpButon;

    private LoginNavigationInterface mNavigation;

    public NewUserDisplayNameAndPasswordFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNavigation       = (LoginNavigationInterface)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_user_account_and_password, container, false);

        ButterKnife.bind(this, rootView);

        try {
            Bundle args = getArguments();

            // Missing keys yield null. A null bundle throws at the first read; the exception is
            // logged and the extras keep whatever values they already held.
            mFirstName  = args.getString(EXTRA_FIRST_NAME, null);
            mLastName   = args.getString(EXTRA_LAST_NAME, null);
            mBirthdate  = args.getString(EXTRA_BIRTH_DATE, null);

            mFWCard     = args.getString(EXTRA_FOXWOODS_LOYALTY_CARD, null);
            mFWPin      = args.getString(EXTRA_FOXWOODS_PIN);
        }
        catch (Exception e) {
            Log.e("Foxwoods", "NewUserAccountAndPasswordFragment failed to parse bundle");
        }

        // A loyalty card relabels the button with the register string.
        if (mFWCard != null) {
            mSignUpButon.setText(getString(R.string.register));
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @OnClick(R.id.new_user_sign_up)
    public void onSignUpPressed () {
        final String palain_password    = mPassword.getText().toString();
        final String password_confirm   = mPasswordConfirm.getText().toString();
        final String email              = mEmail.getText().toString();
        final String displayName        = mDisplayName.getText().toString();

        if ((displayName == null) || (palain_password == null) || (password_confirm == null) || (email == null)) {
            MessageHelpers.showToastMessage(getString(R.string.please_complete_all_fields));
            mSignUpButon.setEnabled(true);
            return;
        }

        // The checks run in order and stop at the first failure. Each failure shows a toast,
        // re-enables the button and returns before any dialog appears.
        if ( ! VerficationHelper.isEmailValid(email) ) {
            MessageHelpers.showToastMessage(getString(R.string.invalid_email_format));
            mSignUpButon.setEnabled(true);
            return;
        }

        int username_length = displayName.length();
        // The display name must be 6 to 20 characters inclusive: "abcde" (5) fails and "abcdef"
        // (6) passes.
        if (username_length < 6 || username_length > 20) {
            MessageHelpers.showToastMessage(getString(R.string.invalid_username_length));
            mSignUpButon.setEnabled(true);
            return;
        }

        int pass_length = palain_password.length();
        // The password must be 6 to 255 characters. Matching is checked only after length, so a
        // 5-character password reports the length error even when the two entries differ.
        if (pass_length < 6 || pass_length > 255) {
            MessageHelpers.showToastMessage(getString(R.string.invalid_password_length));
            mSignUpButon.setEnabled(true);
            return;
        }

        if (!palain_password.equals(password_confirm)) {
            MessageHelpers.showToastMessage(getString(R.string.passwords_do_not_match));
            mSignUpButon.setEnabled(true);
            return;
        }

        // Nothing is sent until the terms are accepted. The typed values are captured as finals
        // for use inside the listener.
        TOSConfirmationDialog dlg = new TOSConfirmationDialog(getActivity(), new TOSConfirmationDialog.InteractionListener() {
            public void onAcceptClicked() {
                mNavigation.showWaitSpinner();

                // A first name takes precedence, so a bundle holding both the name extras and a
                // card registers a plain account.
                if (mFirstName != null) {
                    registerNewUser(mFirstName, mLastName, mBirthdate, displayName, email, palain_password);
                }
                else if (mFWCard != null) {
                    registerFoxwoodsLoyaltyCard(mFWCard, mFWPin, displayName, email, palain_password);
                }

            }

            public void onDeclineClicked() {

            }
        });

        // The dialog's animation is started on its decor view before the current activity shows
        // it.
        GenericDialog.getDefaultAnimationSet(dlg.getWindow().getDecorView()).start();

        App.getInstance().getCurrentActivity().showDialog(dlg);
    }


    private void registerNewUser(String c_firstName, String c_lastName, String c_birthdateWithYear,
                                 final String playerName, final String email, final String palain_password) {
        // The client receives the birthdate last, after the password, unlike this method's
        // parameter order.
        App.getInstance().bbeClient.registerNewUser(c_firstName, c_lastName, playerName, email, palain_password, c_birthdateWithYear, new Response.Listener<RegisteredUser>() {
            @Override
            public void onResponse(RegisteredUser user) {
                // The spinner is hidden before the outcome is checked, so the follow-up login runs
                // without it.
                mNavigation.hideWaitSpinner();

                // A reply can arrive successfully yet carry an error; only a null error counts as
                // registered.
                if (user.error == null) {
                    AppsFlyerHelper.getInstance().signUpNewUser();
                    FacebookHelper.CompleteRegistration(getContext());

                    // Logs in with the credentials just registered; sign-up completes only if this
                    // login succeeds.
                    login(email, palain_password);
                } else {
                    MessageHelpers.showToastMessage(user.errorDescription);
                    mSignUpButon.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mNavigation.hideWaitSpinner();
                // Transport failures show Volley's own message and re-enable the button.
                MessageHelpers.showToastMessage(error.getMessage());
                mSignUpButon.setEnabled(true);
            }
        });
    }

    private void registerFoxwoodsLoyaltyCard(String c_card, String c_pin,
                                             final String playerName, final String email, final String palain_password) {
    }

    private void login (final String email, final String password) {
        App.getInstance().bbeClient.login(email, password, new Response.Listener<Authentication>() {
            @Override
            public void onResponse(Authentication response) {
                // Only this path tells the activity that sign-up has finished.
                MessageHelpers.showToastMessage("Successfully created account");
                mNavigation.onSignUpComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed login after a successful registration only shows a toast and does not
                // change the button.
                MessageHelpers.showToastMessage("Failed to login new user");
            }
        });
    }

}
