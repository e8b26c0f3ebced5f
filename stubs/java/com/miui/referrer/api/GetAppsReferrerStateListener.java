// Stand-in for the Xiaomi GetApps install-referrer library, which AppsFlyer's SDK loads (no registry here serves it).
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
