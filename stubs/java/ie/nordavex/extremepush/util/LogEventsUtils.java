// Stand-in for the push SDK's LogEventsUtils: writes the SDK's log lines to logcat.
package ie.nordavex.extremepush.util;

import android.util.Log;

public final class LogEventsUtils {
    private LogEventsUtils() {
    }

    public static void sendLogTextMessage(String tag, String message) {
        Log.d(tag, message);
    }

    public static void sendLogErrorMessage(String tag, String message) {
        Log.e(tag, message);
    }

    public static void sendLogErrorMessage(String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }
}
