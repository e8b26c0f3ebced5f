// Stand-in for the push SDK's UrlUtils: the carousel notification the project's
// NotificationOnClickHandlerService moves left and right. A carousel message carries its items in
// data["carousel"], a JSON array of objects with "url" and "deeplink"; currentIndexes holds the item
// each message shows.
package ie.nordavex.extremepush.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import ie.nordavex.extremepush.NotificationOnClickHandlerService;
import ie.nordavex.extremepush.PushConnector;
import ie.nordavex.extremepush.api.model.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UrlUtils {
    static final String CHANNEL_ID = "extremepush";

    public static Map<String, Integer> currentIndexes = new HashMap<>();

    private UrlUtils() {
    }

    /**
     * Points the message's url and deeplink at its carousel item at currentIndexes (wrapping at
     * either end). A message without a carousel comes back unchanged.
     */
    public static Message setCarouselDeeplink(Message message) {
        if (!message.data.containsKey("carousel")) {
            return message;
        }
        try {
            JSONArray items = new JSONArray(message.data.get("carousel"));
            Integer current = currentIndexes.get(message.id);
            int index = Math.floorMod(current == null ? 0 : current, items.length());
            currentIndexes.put(message.id, index);
            JSONObject item = items.getJSONObject(index);
            message.url = item.optString("url", "null");
            message.deeplink = item.optString("deeplink", "null");
        } catch (JSONException e) {
            LogEventsUtils.sendLogErrorMessage("UrlUtils", e);
        }
        return message;
    }

    /**
     * Posts (or, with update, silently replaces) the message's notification. A tap or a carousel
     * button goes to NotificationOnClickHandlerService with the message.
     */
    public static void generateNotification(Context context, Message message, Bitmap image, boolean update) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String icon = PushConnector.mPushConnector == null ? null : PushConnector.mPushConnector.getIcon();
        int iconId = icon == null ? 0 : context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        builder.setSmallIcon(iconId != 0 ? iconId : context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.url != null && !message.url.equals("null") ? message.url : message.deeplink)
                .setLargeIcon(image)
                .setOnlyAlertOnce(update)
                .setAutoCancel(true)
                .setContentIntent(clickIntent(context, message, null, 0));
        if (message.data.containsKey("carousel")) {
            builder.addAction(new Notification.Action.Builder(0, "<", clickIntent(context, message, "leftButton", 1)).build())
                    .addAction(new Notification.Action.Builder(0, ">", clickIntent(context, message, "rightButton", 2)).build());
        }
        manager.notify(Integer.valueOf(message.id), builder.build());
    }

    private static PendingIntent clickIntent(Context context, Message message, String carouselButton, int requestCode) {
        Intent intent = new Intent(context, NotificationOnClickHandlerService.class)
                .putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", message);
        if (carouselButton != null) {
            intent.putExtra("carouselButton", carouselButton);
        }
        return PendingIntent.getService(context, Integer.valueOf(message.id) * 3 + requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
