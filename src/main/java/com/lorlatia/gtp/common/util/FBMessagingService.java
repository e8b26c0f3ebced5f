/*
 * Receives Firebase push messages and looks at every data entry, reading each value as a JSON
 * object. When an object has a bbg_cid field, its string value is handed to the app data manager.
 */
package com.lorlatia.gtp.common.util;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorlatia.gtp.common.App;

import java.util.Map;

import org.json.JSONObject;

public class FBMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        parseMessage(remoteMessage);
    }



    private void parseMessage(RemoteMessage message) {
        Map<String, String> data = message.getData();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                // Values that are not JSON objects throw here and are skipped silently; if several
                // entries carry bbg_cid, the one visited last wins.
                JSONObject jObject = new JSONObject(value);
                if (jObject.has("bbg_cid")) {
                    App.getInstance().bbeClient.getAppDataManager().setBBGCID(jObject.getString("bbg_cid"));
                }
            } catch (Exception e) {
                //nothing do here
            }
        }

    }
}
