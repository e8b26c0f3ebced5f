// Stand-in for the Facebook SDK's LoginManager. There is no Facebook sign-in here: a login answers the
// registered callback's onCancel on the main thread, unless a test has set a result through
// setTestLoginResult, which then becomes the current access token and is answered with onSuccess.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static LoginManager sInstance;
    private static LoginResult sTestLoginResult;

    private FacebookCallback<LoginResult> mCallback;

    /**
     * Test hook: tests alone call this. A non-null result makes later logins succeed with it; null
     * makes them answer cancelled again. The app's main code never calls it.
     */
    public static void setTestLoginResult(LoginResult result) {
        sTestLoginResult = result;
    }

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn() {
        final FacebookCallback<LoginResult> callback = mCallback;
        final LoginResult result = sTestLoginResult;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) {
                callback.onCancel();
            } else {
                AccessToken.setCurrentAccessToken(result.getAccessToken());
                callback.onSuccess(result);
            }
        });
    }
}
