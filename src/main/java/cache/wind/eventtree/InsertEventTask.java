/*
 * Inserts a new event row built from an EventRecord and reports it to EventScheduler. insertEvent
 * rejects records that already carry an id, shifts the begin, end and notification times by one
 * shared offset, and Base64-encodes the text fields. It marks the row dirty and not deleted, then
 * writes the provider's id back into the passed record. notifyEventInserted hands that same record
 * to EventScheduler.notifyAdded.
 */
package cache.wind.eventtree;

import android.content.ContentUris;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cache.wind.eventtree.task.BackgroundTask;
import cache.wind.eventtree.provider.event.EventEditor;

import java.lang.ref.WeakReference;

/**
 * Background task for inserting new {@link EventRecord} and notifying the {@link EventScheduler} of this event.
 * Takes a newly created {@link EventRecord} as the argument.
 */
final class InsertEventTask extends BackgroundTask {

    private final WeakReference contextRef;

    public InsertEventTask(Context context) {
        contextRef = new WeakReference(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return insertEvent((EventRecord[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyEventInserted((EventRecord) result);
    }

    protected final EventRecord insertEvent(EventRecord... params) {
        final Context context = (Context) contextRef.get();
        final EventRecord result = params[0];

        if (context != null && result != null) {

            // An eventId other than 0 throws, so only records that have not been stored are
            // accepted.
            if (result.eventId != 0) {
                throw new RuntimeException();
            }

            final EventEditor editor = new EventEditor();
            editor.setColor(result.color);
            // Shift times back by the day offset in local days, in milliseconds
            final long dOffsetBegin = result.beginTimeMillis - EventScheduler.firstBeginMillis(result);
            editor.setBeginTime(result.beginTimeMillis - dOffsetBegin);
            editor.setEndTime(result.endTimeMillis - dOffsetBegin);

            // endRepeatTimeMillis is stored unshifted. A value of 0 or less clears it, and the
            // same rule applies to the notification time below.
            if (result.endRepeatTimeMillis <= 0) {
                editor.clearEndRepeatTime();
            } else {
                editor.setEndRepeatTime(Long.valueOf(result.endRepeatTimeMillis));
            }

            if (result.notificationTimeMillis <= 0) {
                editor.clearNotificationTime();
            } else {
                editor.setNotificationTime(Long.valueOf(result.notificationTimeMillis - dOffsetBegin));
            }

            editor.setLastUpdateTime(System.currentTimeMillis());

            if (TextUtils.isEmpty(result.title)) {
                editor.clearTitle();
            } else {
                // The text is encoded from getBytes() in the platform default charset with
                // Base64.DEFAULT flags. Null or empty text is cleared instead.
                editor.setTitle(Base64.encodeToString(result.title.getBytes(), Base64.DEFAULT));
            }

            if (TextUtils.isEmpty(result.location)) {
                editor.clearLocation();
            } else {
                editor.setLocation(Base64.encodeToString(result.location.getBytes(), Base64.DEFAULT));
            }

            if (TextUtils.isEmpty(result.url)) {
                editor.clearUrl();
            } else {
                editor.setUrl(Base64.encodeToString(result.url.getBytes(), Base64.DEFAULT));
            }

            if (TextUtils.isEmpty(result.note)) {
                editor.clearNote();
            } else {
                editor.setNote(Base64.encodeToString(result.note.getBytes(), Base64.DEFAULT));
            }

            editor.setRepeat(result.repeat);
            editor.setDirty(true);
            editor.setDeleted(false);

            final long id = ContentUris.parseId(editor.insert(context.getContentResolver()));
            if (id > 0) {
                result.eventId = id;
            } else {
                throw new RuntimeException();
            }

            // The caller's record comes back with only eventId changed; its times and text stay as
            // given rather than as stored.
            return result;

        } else {
            return null;
        }
    }

    protected final void notifyEventInserted(EventRecord result) {
        final Context context = (Context) contextRef.get();
        if (context != null && result != null) {
            EventScheduler.notifyAdded(result);
        }
    }

}
