/*
 * Loads the events for one day offset and delivers them in a Bundle to a callback.
 * loadEventsBundle builds a query from the offset with EventScheduler.buildEventQuery and runs it.
 * It passes the cursor, with the same offset, to EventScheduler.filterEventsForDay and stores the
 * Serializable result under KEY_EVENTS. deliverResult forwards the Bundle only while the weakly
 * held Context is reachable and callback is non-null.
 */
package cache.wind.eventtree;

import android.content.Context;
import android.os.Bundle;

import cache.wind.eventtree.task.BackgroundTask;
import cache.wind.eventtree.provider.event.EventCursor;
import cache.wind.eventtree.provider.event.EventQuery;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Background task for loading the {@link EventRecord}s for the provided day offset.
 */
final class LoadEventsTask extends BackgroundTask {

    private final WeakReference contextRef;

    private final BundleCallback callback;

    public LoadEventsTask(Context context, BundleCallback callback) {
        contextRef = new WeakReference(context);

        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadEventsBundle((Long[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Bundle) result);
    }

    protected final Bundle loadEventsBundle(Long... params) {
        final Bundle bundle = new Bundle();

        final Context context = (Context) contextRef.get();
        // Only the first argument is read, and a null element fails on unboxing.
        final long dayOffset = params[0];

        if (context != null) {
            final EventQuery eventQuery = EventScheduler.buildEventQuery(dayOffset);

            final EventCursor result = eventQuery.query(context.getContentResolver());
            // A cleared Context skips this step and leaves the Bundle without KEY_EVENTS.
            final Serializable events = EventScheduler.filterEventsForDay(dayOffset, result);
            bundle.putSerializable("KEY_EVENTS", events);

        }

        return bundle;
    }

    protected final void deliverResult(Bundle result) {
        final Context context = (Context) contextRef.get();
        if (context != null && callback != null) {
            callback.onResult(result);
        }
    }

}
