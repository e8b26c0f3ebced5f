// Stand-in for androidx.core.app.NotificationCompat (androidx core, not served here): the Builder
// and BigPictureStyle hand each call to the framework Notification.Builder / BigPictureStyle.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

    protected NotificationCompat() {
    }

    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context, String channelId) {
            mBuilder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            mBuilder.setLargeIcon(icon);
            return this;
        }

        public Builder setStyle(Style style) {
            // A null style is ignored here, so any earlier style stays set; the real builder
            // clears its style when given null.
            if (style != null) mBuilder.setStyle(style.frameworkStyle());
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }

    public abstract static class Style {
        abstract Notification.Style frameworkStyle();
    }

    public static class BigPictureStyle extends Style {
        private final Notification.BigPictureStyle mStyle = new Notification.BigPictureStyle();

        public BigPictureStyle() {
        }

        public BigPictureStyle bigPicture(Bitmap b) {
            mStyle.bigPicture(b);
            return this;
        }

        public BigPictureStyle bigLargeIcon(Bitmap b) {
            mStyle.bigLargeIcon(b);
            return this;
        }

        @Override
        Notification.Style frameworkStyle() {
            return mStyle;
        }
    }
}
