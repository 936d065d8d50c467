/*
 * Soft-deletes one event by id and reports it to EventScheduler. deleteEvent looks the id up
 * through a query narrowed by setIncludeDeleted(false). When a record is found, it updates the
 * matching rows with the dirty and deleted flags set, so the row is not removed. The record is
 * returned only when the update touched at least one row, and notifyEventDeleted then passes it to
 * EventScheduler.notifyRemoved. Both steps read the Context through a weak reference and do
 * nothing once it has been cleared.
 */
package cache.wind.eventtree;

import android.content.Context;

import cache.wind.eventtree.task.BackgroundTask;
import cache.wind.eventtree.provider.event.EventEditor;
import cache.wind.eventtree.provider.event.EventQuery;

import java.lang.ref.WeakReference;

/**
 * Background task for deleting existing {@link EventRecord} and notifying the {@link EventScheduler} of this event.
 * Takes an unique ID of {@link EventRecord} as the argument.
 */
final class DeleteEventTask extends BackgroundTask {

    private final WeakReference contextRef;

    public DeleteEventTask(Context context) {
        contextRef = new WeakReference(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return deleteEvent((Long[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyEventDeleted((EventRecord) result);
    }

    protected final EventRecord deleteEvent(Long... params) {
        final Context context = (Context) contextRef.get();
        // Only the first argument is read. Calling with none throws
        // ArrayIndexOutOfBoundsException, and a null element fails on unboxing.
        final long eventId = params[0];

        if (context != null) {
            final EventQuery eventQuery = (EventQuery) new EventQuery()
                    .whereIds(new long[]{eventId})
                    .build();
            final EventQuery onlyExistsEvents = eventQuery.setIncludeDeleted(false);
            final EventRecord result = EventScheduler.readEvent(onlyExistsEvents.query(context.getContentResolver()));

            if (result != null) {
                final EventEditor editor = new EventEditor();
                editor.setDirty(true);
                editor.setDeleted(true);

                // The update uses the same query as the read, so it targets the row just found. A
                // count of zero returns null, and no notification follows.
                final int i = editor.update(context.getContentResolver(), onlyExistsEvents);
                if (i > 0) {
                    return result;
                }
            }
        }

        return null;
    }

    protected final void notifyEventDeleted(EventRecord result) {
        final Context context = (Context) contextRef.get();
        if (context != null && result != null) {
            EventScheduler.notifyRemoved(result);
        }
    }

}
