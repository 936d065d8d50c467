/*
 * Receives the full event list loaded by EventScheduler.processIntent and hands a non-empty list
 * to SaveEventsTask on the thread-pool executor. Afterwards, if it was built with a broadcast
 * intent, it passes that intent to EventTreeBroadcastReceiver.completeWakefulIntent.
 */
package cache.wind.eventtree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cache.wind.eventtree.task.BackgroundTask;

import com.orhanobut.logger.Logger;
import java.util.ArrayList;

/**
 * Saves the loaded calendar events and completes the wakeful intent.
 */
final class IntentResultCallback implements BundleCallback {

    final Context context;

    final Intent intent;

    /**
     * Default constructor.
     */
    IntentResultCallback(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Processes the result bundle.
     */
    @Override
    public void onResult(Bundle bundle) {
        // A bundle without KEY_EVENTS, or with a null or empty list, saves nothing but still
        // reaches the intent step below.
        String key = "KEY_EVENTS";
        boolean contains = bundle.containsKey(key);
        if (contains) {
            ArrayList events = (ArrayList) bundle.getSerializable(key);
            if ((events == null) || (events.size() == 0)) {
                Logger.d("DO NOTHING", new Object[0]);
            } else {
                new SaveEventsTask(context).executeOnExecutor(BackgroundTask.threadPoolExecutor, events.toArray(new EventRecord[events.size()]));
            }
        }

        // The intent is null when the reload came from the application or from deleteEvent rather
        // than from a boot broadcast.
        if (intent != null) {
            EventTreeBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

}
