package com.lorlatia.gtp.common.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.splash.SplashActivity;

/**
 * Receives the hourly-bonus alarm that LobbyActivity sets for new users, shows the free coins
 * notification, which opens the app, and counts it towards the new-user maximum.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationUtils notificationUtils = new NotificationUtils(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(100, notificationUtils.getLocalNotification(context.getString(R.string.channel_id), contentIntent).build());
        App.getInstance().addOneToCounterNotificationsNewUser();
    }
}
