/*
 * Runs the SDK login with email and public_profile read permissions and, on success, links the
 * resulting user id to the game account. onCreate registers the login callback on a
 * CallbackManager before starting the login, and onActivityResult forwards the SDK's result to
 * that manager. A successful login leads to FacebookHelper.getUserFacebookInfo and then
 * linkFBToAccount. That method stores the id and calls the backend; on success it posts
 * FACEBOOK_ACCOUNT_LINKED and finishes.
 */
package com.lorlatia.gtp.lobby.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FacebookLoginActivity
        extends TrackedAppCompatActivity {

    private CallbackManager      mFBCallbackManager;
    /**
     * Read permissions requested at login; Arrays.asList gives a fixed-size list.
     */
    private List<String>         mPermissionNeeds = Arrays.asList("email", "public_profile");
    /**
     * Cancel and login error finish the activity, while a failed id lookup only shows a toast and
     * leaves the activity open.
     */
    private FacebookCallback<LoginResult> mFacebookLoginCallback   = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult result) {
            Log.d("Foxwoods", "facebook onSuccess");
            FacebookHelper.getUserFacebookInfo(new BBEGenericCallbackWithResult<String>() {
                @Override
                public void onResult(String fid) {
                    linkFBToAccount(fid);
                }

                @Override
                public void onError() {
                    Log.e("Foxwoods",
                          "Trouble getting user facebook id");
                    MessageHelpers.showToastMessage("Trouble getting user facebook id");
                }
            });
        }

        @Override
        public void onCancel() {
            Log.e("Foxwoods", "facebook login canceled");
            MessageHelpers.showToastMessage("Facebook login canceled");
            finish();
        }

        @Override
        public void onError(FacebookException error) {
            Log.e("Foxwoods", "facebook login failed error");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login);
        init();
        // Skipped when the activity is recreated from saved state, so a rotation does not start a
        // second login; init still registers the callback on every creation.
        if (savedInstanceState == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, mPermissionNeeds);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login result reaches mFacebookLoginCallback only through this forwarding.
        mFBCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        mFBCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFBCallbackManager, mFacebookLoginCallback);
    }

    private void linkFBToAccount(String fid) {
        // The id is saved locally before the backend call, so it stays stored even if linking
        // fails.
        App.getInstance().sharedPreferences.setFID(fid);
        App.getInstance().bbeClient.addFacebookLink(fid,
                                                    new Response.Listener<Object>() {
                                                        @Override
                                                        public void onResponse(Object nullReturn) {
                                                            MessageHelpers.showToastMessage("Linked FB Account");
                                                            EventBus.getDefault().post(new GTPEvent(GTPEvent.GTPEventType.FACEBOOK_ACCOUNT_LINKED, 0));
                                                            // Finishing hands control back to the invite
                                                            // fragment, whose CONNECT branch re-runs initUI.
                                                            finish();
                                                        }
                                                    },
                                                    new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            Log.e("Foxwoods",
                                                                  "Trouble linking user facebook id");
                                                            // On a failed link the activity stays open and shows
                                                            // the error message.
                                                            MessageHelpers.showToastMessage("Trouble linking user facebook id: "+error.getMessage());
                                                        }
                                                    });

    }
}
