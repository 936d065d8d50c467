/*
 * Receives the reminder alarm and boot-completed broadcasts and forwards each as an explicit
 * intent to EventTreeIntentService. The action goes under the String class name key, and for
 * alarms the data uri string goes under the Uri class name key; other actions are ignored.
 */
package cache.wind.eventtree;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Processes the broadcast actions.
 */
public final class EventTreeBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * Processes the broadcast action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("cache.wind.eventtree.ALARM".equals(action)) {
            Intent broadcast = new Intent(context.getApplicationContext(), EventTreeIntentService.class);
            broadcast.putExtra(String.class.getName(), action);
            broadcast.putExtra(Uri.class.getName(), intent.getData().toString());
            // This forwarded intent is the one the scheduler callbacks later hand to
            // completeWakefulIntent once their background work ends.
            startWakefulService(context.getApplicationContext(), broadcast);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Intent broadcast = new Intent(context.getApplicationContext(), EventTreeIntentService.class);
            broadcast.putExtra(String.class.getName(), action);
            startWakefulService(context.getApplicationContext(), broadcast);
        }
    }

}
