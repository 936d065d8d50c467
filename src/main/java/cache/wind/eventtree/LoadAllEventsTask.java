/*
 * Loads every active, not-deleted event through EventScheduler.readEvents and returns them in a
 * Bundle under KEY_EVENTS. It uses the same weak context and callback handling as LoadReminderEventsTask,
 * but no repeat expansion is done here.
 */
package cache.wind.eventtree;

import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import cache.wind.eventtree.provider.event.EventQuery;
import cache.wind.eventtree.task.BackgroundTask;

/**
 * Task for loading events in database.
 */
final class LoadAllEventsTask extends BackgroundTask {
    private final WeakReference contextRef;

    private final BundleCallback listener;

    public LoadAllEventsTask(Context context, BundleCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    protected final Bundle queryAllEvents(Void... args) {
        Bundle result = new Bundle();
        
        // If the context has been collected, the Bundle still carries an empty list.
        Context context = (Context) this.contextRef.get();
        ArrayList events = new ArrayList();

        if (context != null) {
            EventQuery query = new EventQuery();
            query.setIncludeDeleted(false);
            query.setOnlyDirty(true);
            events.addAll(EventScheduler.readEvents(query.query(context.getContentResolver())));
        }
        result.putSerializable("KEY_EVENTS", events);

        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Void parameters are ignored.
        return this.queryAllEvents((Void[]) params);
    }

    protected final void notifyResult(Bundle eventsBundle) {
        // Skip if activity destroyed.
        if ((Context) this.contextRef.get() != null && this.listener != null) {
            listener.onResult(eventsBundle);
        }
    }

    @Override
    protected void onPostExecute(Object eventsBundle) {
        this.notifyResult((Bundle) eventsBundle);
    }

}
