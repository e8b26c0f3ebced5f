/*
 * Started service that acts on taps on a push notification: a carousel arrow, the notification
 * body, or one of its action buttons. A carousel tap moves a per-message index in
 * UrlUtils.currentIndexes and reposts the notification. A body tap picks a target activity and
 * passes it to OnclickPushActivity. A button tap cancels the notification, runs the button's URL,
 * deeplink or custom intent, reports the outcome through ConnectionManager.hitAction, and closes
 * system dialogs. Activity launches go through intentToSave, which startActivity() persists before
 * it opens the trampoline activity.
 */
package ie.nordavex.extremepush;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.api.model.MessageAction;
import ie.nordavex.extremepush.network.ConnectionManager;
import ie.nordavex.extremepush.ui.OnclickPushActivity;
import ie.nordavex.extremepush.util.LogEventsUtils;
import ie.nordavex.extremepush.util.SharedPrefUtils;
import ie.nordavex.extremepush.util.UrlUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationOnClickHandlerService extends Service {

    /**
     * Holds the launch intent built by onStartCommand. The no-argument startActivity() reads it,
     * so it must be assigned before that call.
     */
    Intent intentToSave;
    private static String TAG = "NotificationOnClickHandlerService";

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        super.onStartCommand(startIntent, flags, startId);
        // The message parcel sits under the push-message key; without it the service does nothing.
        Message message = startIntent.getExtras().getParcelable("ie.nordavex.extremepush.GCMIntenService.extras_push_message");
        if (message == null) {
            return START_NOT_STICKY;
        }

        if(startIntent.hasExtra("carouselButton")){
            // Only "leftButton", in any case, moves left; every other carouselButton value moves
            // right.
            if(startIntent.getStringExtra("carouselButton").equalsIgnoreCase("leftButton")){
                carouselLeft(message);
            }else{
                carouselRight(message);
            }
        } else {
            String idButton;
            // Without the clicked-id extra, idButton falls back to message.id, so the tap is
            // handled as a body tap.
            if (startIntent.hasExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked")) {
                idButton = startIntent.getStringExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked");
            } else {
                idButton = message.id;
            }

            // A clicked id equal to the message id, ignoring case, means the notification body was
            // tapped.
            if (idButton.equalsIgnoreCase(message.id)) {
                String mainPackage = getApplicationContext().getPackageName();
                String mainActivity = SharedPrefUtils.getMainActivityName(NotificationOnClickHandlerService.this);

                String customMainActivity = null;
                // A notifyintent class name that loads through Class.forName overrides the stored
                // main activity. An empty value, a class that isn't found, or a missing key all
                // fall back to the stored main activity.
                if (message.data.containsKey("notifyintent")) {
                    customMainActivity = message.data.get("notifyintent");
                    if (!TextUtils.isEmpty(customMainActivity)) {
                        try {
                            Class.forName(customMainActivity);
                        } catch (ClassNotFoundException e) {
                            LogEventsUtils.sendLogTextMessage(TAG, "Activity class not found: " + customMainActivity);
                            customMainActivity = mainActivity;
                        }
                    } else {
                        customMainActivity = mainActivity;
                    }
                } else {
                    customMainActivity = mainActivity;
                }

                // With neither an override nor a stored main activity there is no class to open.
                if (TextUtils.isEmpty(customMainActivity)) {
                    return START_NOT_STICKY;
                }

                try {
                    // Filter main activity based on white list and default activity
                    Set<String> notificationWhitelist = SharedPrefUtils.getNotificationWhitelist(NotificationOnClickHandlerService.this);
                    String defaultMainActivity = SharedPrefUtils.getNotificationDefaultActivity(NotificationOnClickHandlerService.this);

                    // A non-empty whitelist that lacks the chosen activity swaps in the stored
                    // default activity, if one is set; otherwise the choice stands. Any exception
                    // here is logged and leaves the earlier choice in place.
                    if (notificationWhitelist != null
                            && notificationWhitelist.size() > 0
                            && !notificationWhitelist.contains(customMainActivity)) {
                        if (!TextUtils.isEmpty(defaultMainActivity)) {
                            customMainActivity = defaultMainActivity;
                        }
                    }
                } catch(Exception e){
                    LogEventsUtils.sendLogErrorMessage(TAG,e);
                }

                // The extras carry the message and mark the launch as coming from a notification.
                // SINGLE_TOP lets an instance already on top receive it, and the action string
                // embeds the message id.
                intentToSave = new Intent();
                intentToSave.putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", message);
                intentToSave.putExtra("ie.nordavex.extremepush.extras_from_notification", true);
                intentToSave.setClassName(mainPackage, customMainActivity);
                intentToSave.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentToSave.setAction("open activity"+message.id);

                startActivity();
            } else {
                // Button tap: every action whose id equals the clicked id, ignoring case, is
                // handled in turn.
                if (message.actions != null) {
                    ArrayList<MessageAction> positionButtons = message.actions;

                    for (int i = 0; i < positionButtons.size(); i++) {
                        if (positionButtons.get(i).id.equalsIgnoreCase(idButton)) {
                            Intent intent = null;
                            // dismissed starts at 1 and opened at null. Any branch below that runs
                            // an action sets opened to 1 and dismissed to null, and both values
                            // are passed to hitAction.
                            Integer dismissed = 1;
                            NotificationManagerCompat mm = NotificationManagerCompat.from(this);
                            // The notification id is the message id parsed as an integer; a
                            // non-numeric id throws NumberFormatException here.
                            mm.cancel(Integer.valueOf(message.id));
                            positionButtons.get(i).dismiss.equals("1");
                            Integer opened = null;

                            // The literal string "null" marks an absent URL. Foreground buttons
                            // skip this branch and open the app further down. The view intent is
                            // only started after hitAction.
                            if (!positionButtons.get(i).url.equals("null") && !positionButtons.get(i).mode.equals("foreground")) {
                                LogEventsUtils.sendLogTextMessage(TAG, "type = url");
                                opened = 1;
                                dismissed = null;
                                String recURL = positionButtons.get(i).url;
                                recURL = URLDecoder.decode(recURL); //First decode to get data from URL
                                recURL = URLDecoder.decode(recURL); //Second decode to format URL as a link
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recURL));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // A deeplink is passed to PushConnector.mPushConnector.handleDeeplink.
                            // The custom JSON intent is tried only when the deeplink is "null".
                            if (!positionButtons.get(i).deeplink.equals("null")) {
                                LogEventsUtils.sendLogTextMessage(TAG, "type = deeplink");
                                String recDeeplink = positionButtons.get(i).deeplink;
                                PushConnector.mPushConnector.handleDeeplink(positionButtons.get(i).deeplink);
                                opened = 1;
                                dismissed = null;
                            } else {
                                if(positionButtons.get(i).intent != null) {
                                    try {
                                        // The JSON needs "action"; without it getString throws
                                        // JSONException, which is logged, and opened and dismissed
                                        // keep their defaults. Optional keys are "data" (a URI),
                                        // "type", and the arrays "extraLong" and "extraString" of
                                        // objects whose keys each become one extra. Example:
                                        // extraString [{"a":"x"},{"b":"y"}] adds a=x and b=y.
                                        JSONObject jo = positionButtons.get(i).intent;
                                        Intent actionIntent = new Intent(jo.getString("action"));
                                        if (jo.has("data")) {
                                            actionIntent.setData(Uri.parse(jo.getString("data")));
                                        }
                                        if (jo.has("extraLong")) {
                                            JSONArray ja = jo.getJSONArray("extraLong");
                                            for (int j = 0; j < ja.length(); j++) {
                                                Iterator<String> it = ((JSONObject) ja.get(j)).keys();
                                                while (it.hasNext()) {
                                                    String key = it.next();
                                                    actionIntent.putExtra(key, ((JSONObject) ja.get(j)).getLong(key));
                                                }
                                            }
                                        }
                                        if (jo.has("extraString")) {
                                            JSONArray ja = jo.getJSONArray("extraString");
                                            for (int j = 0; j < ja.length(); j++) {
                                                Iterator<String> it = ((JSONObject) ja.get(j)).keys();
                                                while (it.hasNext()) {
                                                    String key = it.next();
                                                    actionIntent.putExtra(key, ((JSONObject) ja.get(j)).getString(key));
                                                }
                                            }
                                        }
                                        if (jo.has("type")) {
                                            actionIntent.setType(jo.getString("type"));
                                        }
                                        actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // ACTION_SEND is wrapped in a chooser titled "Share Url".
                                        // Both intents carry NEW_TASK because a Service has no
                                        // task of its own.
                                        if (jo.getString("action").equals(Intent.ACTION_SEND)) {
                                            Intent chooser = Intent.createChooser(actionIntent, "Share Url");
                                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(chooser);
                                        } else {
                                            startActivity(actionIntent);
                                        }
                                        // These flags are set only once startActivity has returned
                                        // without a JSONException.
                                        opened = 1;
                                        dismissed = null;
                                    } catch (JSONException e) {
                                        LogEventsUtils.sendLogErrorMessage(TAG,e.getMessage());
                                    }
                                }
                            }

                            // Foreground buttons copy their decoded URL (unless it is "null") and
                            // their deeplink into the message, then open the app. The launch is
                            // like a body tap but also carries the clicked button id; no whitelist
                            // check is made on this path.
                            if (positionButtons.get(i).mode.equals("foreground")) {
                                String mainPackage = getApplicationContext().getPackageName();
                                String mainActivity = SharedPrefUtils.getMainActivityName(NotificationOnClickHandlerService.this);
                                String recURL = positionButtons.get(i).url;

                                recURL = URLDecoder.decode(recURL); //First decode to get data from URL
                                recURL = URLDecoder.decode(recURL); //Second decode to format URL as a link

                                // The twice-decoded recURL is used only to test for the "null"
                                // marker. message.url is decoded twice again from the raw button
                                // URL.
                                if (!recURL.equals("null")) {
                                    message.url = URLDecoder.decode(positionButtons.get(i).url);
                                    message.url = URLDecoder.decode(message.url);
                                }
                                message.deeplink = positionButtons.get(i).deeplink;

                                // The main activity is the default, replaced only when
                                // notifyintent names a class that loads.
                                String customMainActivity = mainActivity;
                                if (message.data.containsKey("notifyintent")) {
                                    String notifyIntent = message.data.get("notifyintent");
                                    if (!TextUtils.isEmpty(notifyIntent)) {
                                        try {
                                            Class.forName(notifyIntent);
                                            customMainActivity = notifyIntent;
                                        } catch (ClassNotFoundException e) {
                                            LogEventsUtils.sendLogTextMessage(TAG, "Activity class not found: " + notifyIntent);
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(customMainActivity)) {
                                    intentToSave = new Intent();
                                    intentToSave.putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked", idButton);
                                    intentToSave.putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", message);
                                    intentToSave.putExtra("ie.nordavex.extremepush.extras_from_notification", true);
                                    intentToSave.setClassName(mainPackage, customMainActivity);
                                    intentToSave.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intentToSave.setAction("open activity" + message.id);

                                    startActivity();
                                }
                                // Set even when customMainActivity is empty and nothing was
                                // launched.
                                opened = 1;
                                dismissed = null;
                            }
                            String finalDeeplink = null;
                            // dismissed is only ever 1 or null, so this is true exactly when some
                            // action ran. Example: a URL button leaves dismissed null, so
                            // finalDeeplink is the clicked id. A button with nothing to run keeps
                            // dismissed at 1, so finalDeeplink is null.
                            if (dismissed == null || dismissed != 1) {
                                finalDeeplink = idButton;
                            }
                            // The outcome is reported before the URL view intent is started.
                            ConnectionManager.getInstance().hitAction(NotificationOnClickHandlerService.this, message.id, finalDeeplink, opened, dismissed);

                            if (intent != null) {
                                startActivity(intent);
                            }
                            // Asks the system to close open system dialogs such as the
                            // notification shade after a button action.
                            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                            // Cleared when the button triggered nothing, so no later button matches
                            idButton = finalDeeplink;
                        }
                    }
                }
            }
        }

        // Every return in this method is START_NOT_STICKY, so the system does not restart the
        // service with a null intent after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * Persists intentToSave through SharedPrefUtils, then starts OnclickPushActivity with it in
     * the "mIntent" extra. NEW_TASK is required from a Service, and CLEAR_TASK starts that task
     * fresh.
     */
    public void startActivity() {
        SharedPrefUtils.setNewIntent(intentToSave);
        Intent intent = new Intent(this, OnclickPushActivity.class);
        intent.putExtra("mIntent", intentToSave);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void carouselLeft(Message message){
        // A message without an index starts at 0, so the first left tap stores -1. No bounds are
        // applied here; setCarouselDeeplink builds the message to show, and generateNotification
        // reposts it.
        if(UrlUtils.currentIndexes.get(message.id) == null){
            UrlUtils.currentIndexes.put(message.id,0);
        }
        UrlUtils.currentIndexes.put(message.id,UrlUtils.currentIndexes.get(message.id)-1);

        Message messagePrev = UrlUtils.setCarouselDeeplink(message);

        UrlUtils.generateNotification(getApplicationContext(), messagePrev, null, true);
    }

    /**
     * Mirrors carouselLeft but adds one, so the first right tap on a new message stores 1.
     */
    public void carouselRight(Message message){
        if(UrlUtils.currentIndexes.get(message.id) == null){
            UrlUtils.currentIndexes.put(message.id,0);
        }
        UrlUtils.currentIndexes.put(message.id,UrlUtils.currentIndexes.get(message.id)+1);

        Message messageNext = UrlUtils.setCarouselDeeplink(message);

        UrlUtils.generateNotification(getApplicationContext(), messageNext, null, true);
    }

    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
