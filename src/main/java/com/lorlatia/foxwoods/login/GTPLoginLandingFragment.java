/*
 * Landing screen of the login flow, offering sign-up, e-mail sign-in and Facebook login. The host
 * activity is cast to LoginNavigationInterface in onCreate and is used for navigation and the wait
 * spinner. A Facebook tap disables the buttons and shows the spinner, and the result returns
 * through onActivityResult into the callback manager. That manager's callback exchanges the
 * Facebook token with the backend; on cancel or any failure it hides the spinner and re-enables
 * the buttons. Sign-up and sign-in taps go to hooks that do nothing here and are filled in by
 * LoginLandingFragment.
 */
package com.lorlatia.foxwoods.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorlatia.foxwoods.R;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.BBEResponseHelper;
import com.lorlatia.gtp.common.models.Authentication;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.lorlatia.gtp.login.LoginNavigationInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GTPLoginLandingFragment
        extends Fragment {

    @BindView(R.id.login_landing_sign_in)
    protected TextView mSignInButton;

    @BindView(R.id.login_landing_new_user)
    protected TextView mNewUserButton;

    @BindView(R.id.login_landing_facebook_login)
    protected FrameLayout mFacbookLoginButton;

    @BindView(R.id.login_expired_session)
    protected View mExpiredSessionText;

    protected LoginNavigationInterface mNavigation;
    protected CallbackManager mLoginCallbackManager;
    private Unbinder mUnbinder;

    public GTPLoginLandingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the host activity does not implement
        // LoginNavigationInterface.
        mNavigation       = (LoginNavigationInterface)getActivity();

        // Created once per fragment instance and shared by initLoginCallback and onActivityResult.
        // The Facebook result reaches the registered callback only through this manager.
        mLoginCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_landing, container, false);
        rootView.setBackgroundResource(R.drawable.bg_lobby_169);

        mUnbinder = ButterKnife.bind(this, rootView);

        // A stored access token makes the expired-session notice visible; with no token the view
        // keeps its layout visibility.
        if (App.getInstance().sharedPreferences.getUserAccessToken() != null) {
            mExpiredSessionText.setVisibility(View.VISIBLE);
        }
        // Both calls come after binding, because setUpListeners dereferences the bound buttons.
        initLoginCallback();
        setUpListeners();

        AnalyticsHelper.getInstance().registerEvent("analytics_landing_view");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding twice throws, so the handle is cleared after use. A null handle also tells
        // setButtonsEnabled that the views are gone.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void initLoginCallback() {
        // Runs on each onCreateView and registers against the same callback manager each time.
        LoginManager.getInstance().registerCallback(mLoginCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken fbAccessToken = loginResult.getAccessToken();

                HashMap<String, String> fbAuthentication = new HashMap<>();
                fbAuthentication.put("token", fbAccessToken.getToken());
                fbAuthentication.put("userID", fbAccessToken.getUserId());
                // AppsFlyer data is optional. An exception here is swallowed, so the request still
                // carries token and userID, plus aff_id if it was stored before the failure.
                try {
                    String affId = AppsFlyerHelper.getInstance().getAffId();
                    fbAuthentication.put("aff_id", affId);

                    Map<String, String> dataContent = AppsFlyerHelper.getInstance().dataContent;
                    // Telemetry is the JSON form of the AppsFlyer map, or an empty string when the
                    // map is null or empty.
                    fbAuthentication.put("telemetry", (dataContent != null && !dataContent.isEmpty())
                            ? App.getInstance().gson.toJson(dataContent) : "");
                } catch (Exception e) {
                }

                App.getInstance().bbeClient.facebookLogin(fbAuthentication, new Response.Listener<Authentication>() {
                    @Override
                    public void onResponse(Authentication authentication) {
                        // Success only hands control to the activity; the buttons are not
                        // re-enabled on this path.
                        mNavigation.hideWaitSpinner();
                        mNavigation.onSignInComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mNavigation.hideWaitSpinner();
                        // The backend's message is extracted from the Volley error for the toast.
                        String bbeErrorMessage = BBEResponseHelper.getMessageFromVolleyError(error);
                        MessageHelpers.showToastMessage(bbeErrorMessage);
                        setButtonsEnabled(true);
                    }
                });
            }

            @Override
            public void onCancel() {
                setButtonsEnabled(true);
                mNavigation.hideWaitSpinner();
            }

            @Override
            public void onError(FacebookException error) {
                MessageHelpers.showToastMessage(error.getMessage());
                setButtonsEnabled(true);
                mNavigation.hideWaitSpinner();

                // After an authorization failure, any Facebook token still present is logged out,
                // so the next attempt starts without it.
                if(error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
            }
        });
    }

    private void setUpListeners() {
        mNewUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUserClicked();
            }
        });

        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInClicked();
            }
        });

    }
    /**
     * Every activity result is forwarded to the callback manager, which handles the Facebook login
     * result and fires the callback registered above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mLoginCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hook for the new-user button. It is empty here; LoginLandingFragment supplies the
     * navigation.
     */
    public void newUserClicked() {

    }

    public void signInClicked() {

    }


    @OnClick(R.id.login_landing_facebook_login)
    public void onFacebookLoginClicked () {

        AnalyticsHelper.getInstance().registerEvent("analytics_landing_sign_in_facebook");

        // Requests only the email and public_profile read permissions. The outcome arrives later
        // through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        // The buttons stay disabled until the callback re-enables them on cancel or error.
        setButtonsEnabled(false);
        mNavigation.showWaitSpinner();
    }

    protected void setButtonsEnabled(boolean enabled) {
        // The views are unbound once the view is destroyed; a late reply has nothing to enable.
        if (mUnbinder == null) return;
        mNewUserButton.setEnabled(enabled);
        mFacbookLoginButton.setEnabled(enabled);
        mSignInButton.setEnabled(enabled);
    }

}
