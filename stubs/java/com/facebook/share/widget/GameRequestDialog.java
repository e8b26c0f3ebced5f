// Stand-in for the Facebook SDK's GameRequestDialog. There is no Facebook here to send requests:
// showing the dialog answers the registered callback's onCancel on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {

    public static final class Result {
        private final List<String> mRequestRecipients;

        Result(List<String> requestRecipients) {
            mRequestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return mRequestRecipients;
        }
    }

    private FacebookCallback<Result> mCallback;

    public GameRequestDialog(Activity activity) {
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        mCallback = callback;
    }

    public void show(GameRequestContent content) {
        final FacebookCallback<Result> callback = mCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onCancel);
        }
    }
}
