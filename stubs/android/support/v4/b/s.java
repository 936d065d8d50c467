/*
 * Adapter for the obfuscated WakefulBroadcastReceiver name `android.support.v4.b.s`
 * (support library 28.0.0).
 */
package android.support.v4.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public abstract class s extends WakefulBroadcastReceiver {
    /** startWakefulService. */
    public static ComponentName a(Context context, Intent intent) {
        return startWakefulService(context, intent);
    }

    /** completeWakefulIntent. */
    public static boolean a(Intent intent) {
        return completeWakefulIntent(intent);
    }
}
