// Stand-in for the Xiaomi GetApps install-referrer library, which AppsFlyer's SDK loads (no registry here serves it).
package com.miui.referrer.api;

/** Never handed out: the client never connects, since no GetApps store is on this device. */
public final class GetAppsReferrerDetails {
    public String getInstallReferrer() { return null; }
    public String getInstallVersion() { return null; }
    public long getInstallBeginTimestampSeconds() { return 0; }
    public long getInstallBeginTimestampServerSeconds() { return 0; }
    public long getReferrerClickTimestampSeconds() { return 0; }
    public long getReferrerClickTimestampServerSeconds() { return 0; }
}
