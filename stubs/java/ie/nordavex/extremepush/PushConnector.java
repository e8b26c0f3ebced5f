// Stand-in for the push SDK's PushConnector (ie.nordavex.extremepush), which no registry here serves.
// There is no push server here, so nothing is registered with the app key and project number: the
// connector keeps this install's device id and the external (player) id in the SDK's preferences,
// opens deeplinks, and names the notification icon.
package ie.nordavex.extremepush;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.UUID;

public class PushConnector {
    static final String PREFS_NAME = "ie.nordavex.extremepush";

    public static PushConnector mPushConnector;

    private final Application mApplication;
    private final String mIcon;

    private PushConnector(Application application, String icon) {
        mApplication = application;
        mIcon = icon;
        if (!prefs(application).contains("device_id")) {
            prefs(application).edit().putString("device_id", UUID.randomUUID().toString()).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The drawable resource name given to Builder.setIcon, for the SDK's notifications. */
    public String getIcon() {
        return mIcon;
    }

    public void handleDeeplink(String deeplink) {
        mApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setExternalId(String externalId) {
        prefs(mApplication).edit().putString("external_id", externalId).apply();
    }

    public HashMap getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("XPushDeviceID", prefs(context).getString("device_id", null));
        return info;
    }

    public static class Builder {
        private String mIcon;

        public Builder(String appKey, String googleProjectNumber) {
        }

        public Builder turnOnDebugMode(boolean debug) {
            return this;
        }

        public Builder setIcon(String icon) {
            mIcon = icon;
            return this;
        }

        public void create(Application application) {
            mPushConnector = new PushConnector(application, mIcon);
        }
    }
}
