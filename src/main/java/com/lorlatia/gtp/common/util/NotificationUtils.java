/*
 * Builds a local promotional notification. Constructing the wrapper registers a default-importance
 * notification channel on Android O and later. getLocalNotification then returns a
 * NotificationCompat builder with a fixed title, text, icons and big picture, whose tap action is
 * the caller's PendingIntent. The caller still has to post the built notification.
 */
package com.lorlatia.gtp.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorlatia.gtp.R;

public class NotificationUtils extends ContextWrapper {

    Context mCtx = null;

    public NotificationUtils(Context base) {
        super(base);
        // The channel is registered before mCtx is assigned. This works because createChannel
        // reads strings and the system service through the wrapper's base context, not through
        // mCtx.
        createChannel();

        this.mCtx = base;
    }

    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getString(R.string.channel_description));
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(R.color.md_yellow_500);
            channel.setLockscreenVisibility(1);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * channelName is used as the channel id, so on O and later it must match a registered channel,
     * such as the one createChannel adds, or the notification is not shown.
     */
    public NotificationCompat.Builder getLocalNotification(String channelName, PendingIntent resultPendingIntent) {

        String title = "Do you " + getEmoticon(0x2764) + getEmoticon(0x2764) + getEmoticon(0x2764) + " free coins?";

        return new NotificationCompat.Builder(mCtx, channelName)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText("Available from the Coin Store!")
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(),
                        R.drawable.ui_local_notification_image))
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(BitmapFactory.decodeResource(mCtx.getResources(),
                                R.drawable.ui_local_notification_image))
                        .bigLargeIcon(null))
                .setContentIntent(resultPendingIntent);
    }

    /**
     * Character.toChars yields one char, or a surrogate pair for code points above 0xFFFF, so the
     * result can be concatenated straight into the title.
     */
    private String getEmoticon(int code) {
        return new String(Character.toChars(code));
    }
}
