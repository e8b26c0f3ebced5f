/*
 * Runs the sign-in screen. It prefills the email stored after the last successful login, sends the
 * email and password to bbeClient.login, and offers password recovery. Both the sign-in button and
 * the keyboard's Go action call onSignIn. onSignIn disables the button and starts login, which
 * shows a wait spinner through the host's LoginNavigationInterface. On success, login stores the
 * credentials and calls onSignInComplete. On failure, it shows a toast and re-enables the button.
 * Forgot-password asks for confirmation in a dialog, then calls bbeClient.forgotPassword and
 * reports the result in an alert. Analytics events are recorded when the view opens, on submit, on
 * forgot-password, and on a server error.
 */
package com.lorlatia.foxwoods.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.R;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.BBEResponseHelper;
import com.lorlatia.gtp.common.models.Authentication;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.login.LoginNavigationInterface;

public class SignInFragment extends Fragment {
    @BindView(R.id.new_user_edit_email)
    protected TextView mEmail;

    @BindView(R.id.new_user_edit_password)
    protected TextView mPassword;

    @BindView(R.id.sign_in_button)
    protected Button mSignInButton;

    @BindView(R.id.sign_in_forgot_password)
    protected TextView mForgotPasswordText;

    private LoginNavigationInterface mNavigation;

    public SignInFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement LoginNavigationInterface, or this cast throws
        // ClassCastException.
        mNavigation = (LoginNavigationInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        view.setBackgroundResource(R.drawable.bg_lobby_169);
        ButterKnife.bind(this, view);
        // Prefills the email saved by the success branch of login.
        String lastEmail = App.getInstance().sharedPreferences.getLastEmail();
        mEmail.setText(lastEmail);
        // OR-ing in the underline flag keeps the text's existing paint flags.
        mForgotPasswordText.setPaintFlags(mForgotPasswordText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action submits; returning false for other actions leaves them to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // Goes through the same path as the button, so the button is disabled here as
                    // well.
                    onSignIn();
                    return true;
                }
                return false;
            }
        });
        AnalyticsHelper.getInstance().registerEvent("analytics_sign_in_view");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick(R.id.sign_in_button)
    public void onSignIn() {
        AnalyticsHelper.getInstance().registerEvent("analytics_sign_in_submit");
        App.getInstance().gameSound.playClick();
        // The button is disabled while the request is pending and is re-enabled only by login's
        // error listener.
        mSignInButton.setEnabled(false);
        login(mEmail.getText().toString(), mPassword.getText().toString());
    }

    @OnClick(R.id.sign_in_forgot_password)
    public void onForgotPasswordClicked() {
        AnalyticsHelper.getInstance().registerEvent("analytics_sign_in_forgot_password");
        App.getInstance().gameSound.playClick();
        final String email = mEmail.getText().toString();
        // Only an empty field is rejected; any other text is offered for recovery in the dialog.
        if (email.isEmpty()) {
            MessageHelpers.showToastMessage("Please enter email");
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Recover Password")
                    .setMessage("Recover the password for " + email + " ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The reset request is sent only after the user confirms; choosing
                            // "no" sends nothing.
                            requestPasswordReset(email);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    private void requestPasswordReset(String email) {
        App.getInstance().bbeClient.forgotPassword(email,
                new Response.Listener<StatusResponse>() {
                    @Override
                    public void onResponse(StatusResponse response) {
                        // The server can report a failure inside a normal response, so the success
                        // flag decides which message and icon are shown.
                        if (response.success) {
                            showSuccessAlert("Recover Password", response.successMessage);
                        } else {
                            showErrorAlert("Recover Password", response.errorMessage);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This branch handles request-level errors, where there is no
                        // StatusResponse and the message comes from the VolleyError.
                        showErrorAlert("Problem recovering password", error.getMessage());
                    }
                });
    }

    /**
     * Differs from showSuccessAlert only in its alert icon; both dialogs just close on their
     * single button.
     */
    private void showErrorAlert(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void showSuccessAlert(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    private void login(String userName, String password) {
        // Each listener below hides this spinner, so it never stays up after a response or an
        // error.
        mNavigation.showWaitSpinner();
        App.getInstance().bbeClient.login(userName, password,
                new Response.Listener<Authentication>() {
                    @Override
                    public void onResponse(Authentication auth) {
                        mNavigation.hideWaitSpinner();
                        // Records the credentials entered for this login; onCreateView reads the
                        // email back through getLastEmail.
                        App.getInstance().sharedPreferences.setLastEmail(userName, password);
                        mNavigation.onSignInComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AnalyticsHelper.getInstance().registerEvent("analytics_sign_in_server_error");
                        // The helper extracts a message from the error, which may be null or
                        // empty, so the check below falls back to a generic text.
                        String errMsg = BBEResponseHelper.getMessageFromVolleyError(error);
                        mNavigation.hideWaitSpinner();
                        if (errMsg == null || errMsg.isEmpty()) {
                            errMsg = "Unable to log in. Please ensure your email and password is correct.";
                        }
                        MessageHelpers.showToastMessage(errMsg);
                        // Re-enabling the button allows another attempt after a failed login.
                        mSignInButton.setEnabled(true);
                    }
                });
    }
}
