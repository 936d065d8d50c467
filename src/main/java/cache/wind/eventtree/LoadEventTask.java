/*
 * Loads one event by id and delivers it in a Bundle to a callback. loadEventBundle queries that id
 * with setIncludeDeleted(false) and stores whatever EventScheduler.readEvent returns under
 * KEY_EVENT. deliverResult forwards the Bundle only while the weakly held Context is reachable and
 * callback is non-null.
 */
package cache.wind.eventtree;

import android.content.Context;
import android.os.Bundle;

import cache.wind.eventtree.task.BackgroundTask;
import cache.wind.eventtree.provider.event.EventQuery;

import java.lang.ref.WeakReference;

/**
 * Background task for loading an individual {@link EventRecord} by {@link cache.wind.eventtree.EventRecord#eventId}.
 * Takes the id of {@link EventRecord} as the argument.
 */
final class LoadEventTask extends BackgroundTask {

    private final WeakReference contextRef;

    private final BundleCallback callback;

    public LoadEventTask(Context context, BundleCallback callback) {
        contextRef = new WeakReference(context);

        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadEventBundle((Long[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Bundle) result);
    }

    protected final Bundle loadEventBundle(Long... params) {
        final Bundle bundle = new Bundle();

        final Context context = (Context) contextRef.get();
        // Only the first argument is read. Passing none throws ArrayIndexOutOfBoundsException, and
        // a null element fails on unboxing.
        final long eventId = params[0];

        if (context != null) {
            final EventQuery eventQuery = (EventQuery) new EventQuery()
                    .whereIds(new long[]{eventId})
                    .build();
            final EventQuery onlyExistsEvents = eventQuery.setIncludeDeleted(false);
            final EventRecord result = EventScheduler.readEvent(onlyExistsEvents.query(context.getContentResolver()));
            // The value may be null when no row matches. With a cleared Context the key is absent,
            // so getSerializable("KEY_EVENT") returns null in both cases.
            bundle.putSerializable("KEY_EVENT", result);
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
