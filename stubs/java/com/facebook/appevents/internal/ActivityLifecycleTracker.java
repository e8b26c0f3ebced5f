// Stand-in for the Facebook SDK's ActivityLifecycleTracker: remembers the activity last created or
// resumed once FacebookSdk.sdkInitialize has started tracking.
package com.facebook.appevents.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker {
    private static Activity sCurrentActivity;
    private static Application sTrackedApplication;

    /**
     * Takes only the application, without the application-id argument that the real SDK's
     * startTracking also takes.
     */
    public static void startTracking(Application application) {
        if (sTrackedApplication == application) {
            return;
        }
        sTrackedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }
}
