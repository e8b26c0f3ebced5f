// Stand-in for the push SDK's SharedPrefUtils: what a notification click opens. The main activity is
// the app's launcher activity; the whitelist and default activity are read from the SDK's preferences
// (this app configures neither, so they are empty); the last intent handed to the app is kept here.
package ie.nordavex.extremepush.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

public final class SharedPrefUtils {
    static final String PREFS_NAME = "ie.nordavex.extremepush";

    private static Intent sNewIntent;

    private SharedPrefUtils() {
    }

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getMainActivityName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? null : launch.getComponent().getClassName();
    }

    public static Set<String> getNotificationWhitelist(Context context) {
        return getPrefs(context).getStringSet("notification_whitelist", Collections.<String>emptySet());
    }

    public static String getNotificationDefaultActivity(Context context) {
        return getPrefs(context).getString("notification_default_activity", null);
    }

    public static void setNewIntent(Intent intent) {
        sNewIntent = intent;
    }
}
