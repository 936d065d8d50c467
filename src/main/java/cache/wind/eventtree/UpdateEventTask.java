/*
 * Writes an edited EventRecord back to its stored row and reports the old and new versions.
 * updateEvent reads the current row by id. For an edited instance of a repeating event, it
 * subtracts the instance's day offset when that still lands on the stored start day, mapping the
 * edit back onto the base event. All fields are written through EventEditor, and onPostExecute
 * passes the old and new pair to EventScheduler.notifyUpdated.
 */
package cache.wind.eventtree;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import cache.wind.eventtree.provider.event.EventEditor;
import cache.wind.eventtree.provider.event.EventQuery;
import cache.wind.eventtree.provider.event.RepeatType;
import cache.wind.eventtree.task.BackgroundTask;

/**
 * Task for saving events to database.
 */
final class UpdateEventTask extends BackgroundTask {
    private final WeakReference contextRef;

    /**
     * UpdateEventTask构造器<br/>
     */
    public UpdateEventTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.updateEvent((EventRecord[]) params);
    }

    @Override
    protected void onPostExecute(Object event) {
        this.notifyUpdated((EventRecord[]) event);
    }

    /**
     * 开始更新事件<br/>
     */
    protected final EventRecord[] updateEvent(EventRecord... args) {
        // Slot 0 holds the stored event before the edit and slot 1 holds the edited event. Either
        // stays null when the row is missing or the update changes no rows.
        EventRecord[] result = new EventRecord[2];
        Context context = (Context) contextRef.get();
        // Only the first argument is used, so the array needs at least one element.
        EventRecord event = args[0];
        if (context != null && event != null) {
            // An id of 0 is rejected with an exception before any query is made.
            if (event.eventId == 0) {
                throw new RuntimeException();
            }
            EventQuery eventQuery =
                    ((EventQuery) new EventQuery().whereIds(new long[] {event.eventId}).and()).setIncludeDeleted(false);
            // The row is read through the same query the update below targets, so only a
            // not-deleted row with this id is changed.
            EventRecord oldEvent =
                    EventScheduler.readEvent(eventQuery.query(context.getContentResolver()));
            if (oldEvent != null) {
                result[0] = oldEvent;
                EventEditor editor = new EventEditor();
                editor.setColor(event.color);

                // 重复事件实例相对原始事件的时间偏移，不适用时为0
                long promoteTime = event.beginTimeMillis - EventScheduler.firstBeginMillis(event);

                // promoteTime starts as the instance's day offset in milliseconds, as local days
                // so that a clock change between them keeps the time of day. It is set to 0
                // when the repeat type changes between two repeating kinds, or when a repeating
                // event becomes non-repeating, so the edited times are then stored as given.
                if (oldEvent.repeat != RepeatType.DOES_NOT_REPEAT
                        && event.repeat != RepeatType.DOES_NOT_REPEAT
                        && oldEvent.repeat != event.repeat) {
                    promoteTime = 0;
                } else if (oldEvent.repeat != RepeatType.DOES_NOT_REPEAT
                        && event.repeat == RepeatType.DOES_NOT_REPEAT) {
                    promoteTime = 0;
                } else {
                    // In every other case the offset is kept only if removing it leaves the start
                    // on the same day as the stored start. Example: a daily event stored at day D
                    // 09:00 with an instance at dayOffset 3 is edited to D+3 10:00, giving D 10:00
                    // on the same day, so D 10:00 is stored. If it is moved to D+4 instead, it
                    // gives D+1, so promoteTime becomes 0 and D+4 is stored.
                    Calendar oldDay = Calendar.getInstance();
                    oldDay.setTimeInMillis(oldEvent.beginTimeMillis);
                    oldDay.set(Calendar.HOUR_OF_DAY, 0);
                    oldDay.set(Calendar.MINUTE, 0);
                    oldDay.set(Calendar.SECOND, 0);
                    oldDay.set(Calendar.MILLISECOND, 0);
                    Calendar eventDay = Calendar.getInstance();
                    eventDay.setTimeInMillis(event.beginTimeMillis - promoteTime);
                    eventDay.set(Calendar.HOUR_OF_DAY, 0);
                    eventDay.set(Calendar.MINUTE, 0);
                    eventDay.set(Calendar.SECOND, 0);
                    eventDay.set(Calendar.MILLISECOND, 0);
                    if (oldDay.getTimeInMillis() != eventDay.getTimeInMillis()) {
                        promoteTime = 0;
                    }
                }

                // Start, end and a positive alarm all move by the same promoteTime, which keeps
                // their spacing.
                editor.setBeginTime(event.beginTimeMillis - promoteTime);
                editor.setEndTime(event.endTimeMillis - promoteTime);
                // A repeat end or alarm time of 0 or less is written as null, matching the 0 that
                // LoadReminderEventsTask uses for a missing value.
                if (event.endRepeatTimeMillis <= 0) {
                    editor.clearEndRepeatTime();
                } else {
                    editor.setEndRepeatTime(Long.valueOf(event.endRepeatTimeMillis));
                }
                if (event.notificationTimeMillis <= 0) {
                    editor.clearNotificationTime();
                } else {
                    editor.setNotificationTime(Long.valueOf(event.notificationTimeMillis - promoteTime));
                }
                // lastUpdateTimeMillis is always the time of this write, not the record's own value.
                editor.setLastUpdateTime(System.currentTimeMillis());
                if (!TextUtils.isEmpty(event.title)) {
                    // Text is Base64-encoded from its default-charset bytes; empty or null text
                    // clears the column.
                    editor.setTitle(Base64.encodeToString(event.title.getBytes(), Base64.DEFAULT));
                } else {
                    editor.clearTitle();
                }
                if (!TextUtils.isEmpty(event.url)) {
                    editor.setUrl(Base64.encodeToString(event.url.getBytes(), Base64.DEFAULT));
                } else {
                    editor.clearUrl();
                }
                if (!TextUtils.isEmpty(event.location)) {
                    editor.setLocation(Base64.encodeToString(event.location.getBytes(), Base64.DEFAULT));
                } else {
                    editor.clearLocation();
                }
                if (!TextUtils.isEmpty(event.note)) {
                    editor.setNote(Base64.encodeToString(event.note.getBytes(), Base64.DEFAULT));
                } else {
                    editor.clearNote();
                }
                editor.setRepeat(event.repeat);
                // The row is always marked active again.
                editor.setDirty(true);

                // result[1] is set only when at least one row changed.
                if (editor.update(context.getContentResolver(), eventQuery) > 0) {
                    result[1] = event;
                }
            }
        }
        return result;
    }

    /**
     * 通知事件更新完成<br/>
     */
    protected final void notifyUpdated(EventRecord[] events) {
        // Skip if activity destroyed.
        if ((Context) this.contextRef.get() != null && events != null) {
            // Either element may be null here.
            EventScheduler.notifyUpdated(events[0], events[1]);
        }
    }

}
