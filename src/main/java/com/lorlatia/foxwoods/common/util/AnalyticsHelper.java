package com.lorlatia.foxwoods.common.util;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorlatia.gtp.common.App;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the app's named events in AppCenter and Firebase. Parameter values are sent as their
 * string form. With dev analytics each event is also written to the log.
 */
public class AnalyticsHelper
{
    private static AnalyticsHelper mInstance;
    private boolean mDevAnalytics;

    public static synchronized AnalyticsHelper getInstance()
    {
        if(mInstance == null) {
            mInstance = new AnalyticsHelper();
        }
        return mInstance;
    }

    public void initializeDevAnalytics()
    {
        mDevAnalytics = true;
    }

    public void initializeProdAnalytics()
    {
        mDevAnalytics = false;
    }

    public void registerEvent(String eventName)
    {
        registerEventWithParameters(eventName, null);
    }

    /**
     * parameters may be null, which records the event without parameters.
     */
    public void registerEventWithParameters(String eventName, HashMap<String, Object> parameters)
    {
        Map<String, String> properties = new HashMap<>();
        Bundle bundle = new Bundle();
        if(parameters != null) {
            for(Map.Entry<String, Object> entry : parameters.entrySet()) {
                properties.put(entry.getKey(), String.valueOf(entry.getValue()));
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        if(mDevAnalytics) {
            Log.d(App.TAG, "AnalyticsHelper: " + eventName + " " + properties);
        }
        Analytics.trackEvent(eventName, properties);
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(eventName, bundle);
    }
}
