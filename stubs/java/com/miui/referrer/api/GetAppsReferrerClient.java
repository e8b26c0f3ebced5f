// Stand-in for the Xiaomi GetApps install-referrer library, which AppsFlyer's SDK loads (no registry here serves it).
package com.miui.referrer.api;

import android.content.Context;

/** A client for a store that is not on this device: every connection answers "service unavailable". */
public final class GetAppsReferrerClient {
    public static final Companion Companion = new Companion();
    /** The response code for a store service that is not there. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() { return false; }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("not connected");
    }

    public void endConnection() { }

    public static final class Companion {
        public Builder newBuilder(Context context) { return new Builder(); }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() { return new GetAppsReferrerClient(); }
    }
}
