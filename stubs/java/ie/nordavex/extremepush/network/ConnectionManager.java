// Stand-in for the push SDK's ConnectionManager. There is no push server here: a notification action
// the user took is logged instead of being reported.
package ie.nordavex.extremepush.network;

import android.content.Context;

import ie.nordavex.extremepush.util.LogEventsUtils;

public class ConnectionManager {
    private static ConnectionManager sInstance;

    public static ConnectionManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConnectionManager();
        }
        return sInstance;
    }

    public void hitAction(Context context, String messageId, String buttonId, Integer opened, Integer dismissed) {
        LogEventsUtils.sendLogTextMessage("ConnectionManager", "action on message " + messageId + ": button=" + buttonId
                + " opened=" + opened + " dismissed=" + dismissed);
    }
}
