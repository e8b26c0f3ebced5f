// Stand-in for the Facebook SDK's FacebookSdk (com.facebook:facebook-android-sdk), whose served build
// needs androidx/support libraries that are not here. It accepts the application id and starts the
// activity tracking that ActivityLifecycleTracker answers from.
package com.facebook;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.internal.ActivityLifecycleTracker;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        ActivityLifecycleTracker.startTracking((Application) applicationContext.getApplicationContext());
    }

    public static void setApplicationId(String applicationId) {
    }
}
