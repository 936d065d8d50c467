/*
 * Adapter for the obfuscated NotificationCompat.Builder name `android.support.v4.app.bo`
 * (support library 28.0.0).
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class bo extends NotificationCompat.Builder {
    public bo(Context context) {
        super(context);
    }

    /** setSmallIcon. */
    public bo a(int icon) {
        setSmallIcon(icon);
        return this;
    }

    /** setDefaults. */
    public bo b(int defaults) {
        setDefaults(defaults);
        return this;
    }

    /** setPriority. */
    public bo c(int priority) {
        setPriority(priority);
        return this;
    }

    /** setContentTitle. */
    public bo a(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    /** setContentText. */
    public bo b(CharSequence text) {
        setContentText(text);
        return this;
    }

    /** setTicker. */
    public bo c(CharSequence tickerText) {
        setTicker(tickerText);
        return this;
    }

    /** setAutoCancel. */
    public bo a(boolean autoCancel) {
        setAutoCancel(autoCancel);
        return this;
    }

    /** setLargeIcon. */
    public bo a(Bitmap icon) {
        setLargeIcon(icon);
        return this;
    }

    /** setContentIntent. */
    public bo a(PendingIntent intent) {
        setContentIntent(intent);
        return this;
    }

    /** setStyle. */
    public bo a(NotificationCompat.Style style) {
        setStyle(style);
        return this;
    }

    /** build. */
    public Notification a() {
        return build();
    }
}
