// Stand-in for the Facebook SDK's AppInviteDialog. There is no Facebook here to send invites: showing
// the dialog answers the registered callback's onCancel on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    public static final class Result {
    }

    private FacebookCallback<Result> mCallback;

    public AppInviteDialog(Fragment fragment) {
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        new AppInviteDialog(null).show(content);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        mCallback = callback;
    }

    public void show(AppInviteContent content) {
        final FacebookCallback<Result> callback = mCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onCancel);
        }
    }
}
