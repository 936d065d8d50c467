/*
 * Runs forwarded broadcast work on the IntentService worker thread: alarms go to
 * EventScheduler.rescheduleFromUri, boot completion goes to processIntent, and other actions are
 * ignored. The intent itself travels on, so the callbacks can pass it back to the broadcast
 * receiver when the background load finishes.
 */
package cache.wind.eventtree;

import android.app.IntentService;
import android.content.Intent;

/**
 * Processes the service actions.
 */
public class EventTreeIntentService extends IntentService {

    /**
     * Default constructor.
     */
    public EventTreeIntentService() {
        super(EventTreeIntentService.class.getName());
    }

    /**
     * Creates the service with the given worker thread name.
     */
    public EventTreeIntentService(String name) {
        super(name);
    }

    /**
     * Processes the service actions.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getStringExtra(String.class.getName());
        if ("cache.wind.eventtree.ALARM".equals(action)) {
            EventScheduler.rescheduleFromUri(getApplicationContext(), intent);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            EventScheduler.processIntent(getApplicationContext(), intent);
        }
    }

}
