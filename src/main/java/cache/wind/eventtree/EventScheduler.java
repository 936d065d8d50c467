package cache.wind.eventtree;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import cache.wind.eventtree.task.BackgroundTask;
import cache.wind.eventtree.provider.event.EventCursor;
import cache.wind.eventtree.provider.event.EventQuery;
import cache.wind.eventtree.provider.event.RepeatType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Encapsulates calendar event options.
 */
public final class EventScheduler {

    /**
     * Raw list of EventListener objects; addListener keeps it free of duplicates and the notify
     * loops skip null entries. It is a plain ArrayList iterated directly, so a listener must not
     * add or remove listeners from inside a callback, or the iteration throws
     * ConcurrentModificationException.
     */
    private static final ArrayList listeners = new ArrayList();

    /**
     * Purges the calendar event with specified identifier.
     */
    public static void deleteEventById(Context context, long eventId) {
        // Deletion runs on the thread-pool executor, unlike the loads, which share the serial
        // executor and so run one after another in submission order.
        new DeleteEventTask(context).executeOnExecutor(BackgroundTask.threadPoolExecutor, new Long[]{Long.valueOf(eventId)});
    }

    /**
     * Loads an occurring calendar event.
     */
    public static void loadOccurrencesOf(Context context, long day, BundleCallback callback) {
        new LoadEventsTask(context, callback).executeOnExecutor(BackgroundTask.serialExecutor, new Long[]{Long.valueOf(day)});
    }

    /**
     * Processes the system events.
     */
    public static void processIntent(Context context, Intent intent) {
        // Reloads every event and lets IntentResultCallback save them. The intent is either null,
        // as from the application and deleteEvent, or the boot intent, which the callback passes
        // to EventTreeBroadcastReceiver.completeWakefulIntent after queuing the save.
        loadAllEvents(context, new IntentResultCallback(context, intent));
    }

    /**
     * Loads the calendar events and delivers them to the callback.
     */
    public static void loadAllEvents(Context context, BundleCallback callback) {
        new LoadReminderEventsTask(context, callback).executeOnExecutor(BackgroundTask.serialExecutor, new Void[0]);
    }

    /**
     * Cancels the notification of the calendar event and reschedules the pending alarms.
     */
    public static void deleteEvent(Context context, EventRecord event) {
        // Cancels by the int-cast event id, the same id EventNotificationCallback posts under. It
        // then reloads all events with a null intent, so nothing is handed to the broadcast
        // receiver afterwards.
        cancelNotification(context, event);
        processIntent(context, (Intent) null);
    }

    /**
     * Starts the import task with the given title.
     */
    public static void deleteEventsByTitle(Context context, String title) {
        new ImportEventsTask(context, title).executeOnExecutor(BackgroundTask.serialExecutor, new Void[0]);
    }

    /**
     * Imports the calendar events.
     */
    public static void saveEvents(Context context, ArrayList entities, long epochDay, BundleCallback callback) {
        // The list is copied into an EventRecord array for the task. An empty list gives a
        // zero-length array, and an element that is not an EventRecord fails with
        // ArrayStoreException during the copy.
        new FindDayPositionByBeginTask(context, epochDay, callback).executeOnExecutor(BackgroundTask.serialExecutor, entities.toArray(new EventRecord[entities.size()]));
    }

    /**
     * Adds a listener.
     */
    public static void addListener(EventListener listener) {
        // Adding the same listener twice does nothing, so each listener receives each notification
        // once; equality is decided by the listener's equals.
        boolean contains = listeners.contains(listener);
        if (!contains) {
            listeners.add(listener);
        }
    }

    /**
     * Determines whether the instant occurs during the appointment.
     */
    public static boolean occursOn(long epochDay, EventRecord entity) {
        // Compares calendar fields in the device's default time zone and reads epochDay as
        // milliseconds. Only entity.repeat and entity.beginTimeMillis are used and no date bounds
        // are checked, so a daily event reports true even for days before it first begins.
        boolean occurring = false;

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(epochDay);

        Calendar event = Calendar.getInstance();
        event.setTimeInMillis(entity.beginTimeMillis);

        int firstYear = today.get(Calendar.YEAR);
        int secondYear = event.get(Calendar.YEAR);

        int firstDayOfYear = today.get(Calendar.DAY_OF_YEAR);
        int secondDayOfYear = event.get(Calendar.DAY_OF_YEAR);

        int firstMonth = today.get(Calendar.MONTH);
        int secondMonth = event.get(Calendar.MONTH);

        int firstDayOfMonth = today.get(Calendar.DATE);
        int secondDayOfMonth = event.get(Calendar.DATE);

        int firstDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        int secondDayOfWeek = event.get(Calendar.DAY_OF_WEEK);

        // Switching on the enum requires repeat to be non-null; a null repeat throws
        // NullPointerException here.
        switch (entity.repeat) {
            case DOES_NOT_REPEAT:
                // Both year and day of year must match, because day of year alone would repeat the
                // date every year.
                if ((firstYear == secondYear) && (firstDayOfYear == secondDayOfYear)) {
                    occurring = true;
                }
                break;
            case EVERY_DAY:
                occurring = true;
                break;
            case EVERY_WEEK:
                // Only the weekday is compared: an event that first falls on a Tuesday matches
                // every Tuesday, before or after its begin date.
                if (firstDayOfWeek == secondDayOfWeek) {
                    occurring = true;
                }
                break;
            case EVERY_MONTH:
                // Only the day of month is compared, so an event begun on the 31st matches no day
                // in 30-day months or February.
                if (firstDayOfMonth == secondDayOfMonth) {
                    occurring = true;
                }
                break;
            case EVERY_YEAR:
                /* Same calendar date, so that a leap day does not shift the occurrence. */
                if ((firstMonth == secondMonth) && (firstDayOfMonth == secondDayOfMonth)) {
                    occurring = true;
                }
                break;
        }

        return occurring;
    }

    /**
     * Determines whether a calendar event occurs during the whole day.
     */
    public static boolean isAllDayEvent(EventRecord event) {
        // Uses the record's stored begin and end, so for an occurrence shifted by
        // filterEventsForDay the check applies to that day's times.
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(event.beginTimeMillis);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(event.endTimeMillis);

        return isFullDaySpan(beginTime, endTime);
    }

    /**
     * Determines whether the span runs from one midnight to the next and is exactly one day long.
     */
    public static boolean isFullDaySpan(Calendar beginTime, Calendar endTime) {
        // Collects hour, minute, second and millisecond of both ends. For 5 Jan 00:00:00.000 to 6
        // Jan 00:00:00.000 all eight are zero and the difference is 86,400,000 ms, so the result
        // is true; 5 Jan 00:00 to 7 Jan 00:00 fails the duration test.
        int fields = 4;
        int[] firstFields = new int[fields];
        int[] lastFields = new int[fields];

        firstFields[0] = beginTime.get(Calendar.HOUR_OF_DAY);
        lastFields[0] = endTime.get(Calendar.HOUR_OF_DAY);

        firstFields[1] = beginTime.get(Calendar.MINUTE);
        lastFields[1] = endTime.get(Calendar.MINUTE);

        firstFields[2] = beginTime.get(Calendar.SECOND);
        lastFields[2] = endTime.get(Calendar.SECOND);

        firstFields[3] = beginTime.get(Calendar.MILLISECOND);
        lastFields[3] = endTime.get(Calendar.MILLISECOND);

        // Exactly 24 hours in milliseconds. On a day whose clock change makes midnight to midnight
        // 23 or 25 hours, the span fails this test even though both ends are midnight.
        boolean duration = (endTime.getTimeInMillis() - beginTime.getTimeInMillis()) == DateUtils.DAY_IN_MILLIS;

        /* The fields are non-negative, so the combination is zero only if all of them are zero. */
        int combined = firstFields[0] | lastFields[0];
        combined |= firstFields[1] | lastFields[1];
        combined |= firstFields[2] | lastFields[2];
        combined |= firstFields[3] | lastFields[3];

        return (combined == 0) && duration;
    }

    /**
     * Builds the criteria for potential occurrence.
     */
    static EventQuery buildEventQuery(long epochDay) {
        // The day is cut to local midnight so the day-range bounds and the repeat criteria below
        // all use the same start instant.
        Calendar targetDay = Calendar.getInstance();
        targetDay.setTimeInMillis(epochDay);
        targetDay.set(Calendar.HOUR_OF_DAY, 0);
        targetDay.set(Calendar.MINUTE, 0);
        targetDay.set(Calendar.SECOND, 0);
        targetDay.set(Calendar.MILLISECOND, 0);

        long[] _eventRecordIds = new long[1];
        // The criteria form two parenthesised groups joined by and. The first offers two
        // alternatives, each also requiring allDayEvent(false); the second accepts rows that match
        // endRepeat for the day or the id list built above.
        return new EventQuery().openParen().begin(targetDay.getTimeInMillis()).and().end(targetDay.getTimeInMillis() + DateUtils.DAY_IN_MILLIS).and().allDayEvent(false).or().repeat(targetDay.getTimeInMillis()).and().repeatType(new RepeatType[]{RepeatType.DOES_NOT_REPEAT}).and().allDayEvent(false).closeParen().and().openParen().endRepeat(targetDay.getTimeInMillis()).or().whereIds(_eventRecordIds).closeParen();
    }

    /**
     * Extracts the occurring calendar events.
     */
    static ArrayList filterEventsForDay(long epochDay, EventCursor cursor) {
        // The two Calendar objects are reused for every row; each use resets them from scratch.
        Calendar endTime = Calendar.getInstance();
        Calendar beginTime = Calendar.getInstance();

        ArrayList result = new ArrayList();

        while (cursor.moveToNext()) {
            EventRecord entity = new EventRecord();
            // Only begin time and repeat are read first, which is all occursOn needs; the other
            // columns are read only for rows that match.
            entity.beginTimeMillis = cursor.getBeginTimeMillis();
            entity.repeat = cursor.getRepeat();

            if (occursOn(epochDay, entity)) {
                // Both ends are cut to local midnight, so their difference is a whole number of
                // days whatever the times of day involved, give or take the hour of a clock change.
                endTime.setTimeInMillis(epochDay);

                endTime.set(Calendar.HOUR_OF_DAY, 0);
                endTime.set(Calendar.MINUTE, 0);
                endTime.set(Calendar.SECOND, 0);
                endTime.set(Calendar.MILLISECOND, 0);

                beginTime.setTimeInMillis(cursor.getBeginTimeMillis());

                beginTime.set(Calendar.HOUR_OF_DAY, 0);
                beginTime.set(Calendar.MINUTE, 0);
                beginTime.set(Calendar.SECOND, 0);
                beginTime.set(Calendar.MILLISECOND, 0);

                entity.eventId = cursor.getEventId();
                entity.color = cursor.getColor();
                /* Whole days between the first occurrence and the requested day, rounded. */
                entity.dayOffset = Math.round((endTime.getTimeInMillis() - beginTime.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));

                // With a first begin of 10 Jan 09:00 and a requested day of 17 Jan at any time,
                // dayOffset is 7. The occurrence then begins 17 Jan 09:00 and ends 7 days after
                // the stored end. The offset is the time between the two midnights, so the local
                // time of day stays across a clock change.
                long offset = endTime.getTimeInMillis() - beginTime.getTimeInMillis();
                entity.beginTimeMillis = cursor.getBeginTimeMillis() + offset;
                entity.endTimeMillis = cursor.getEndTimeMillis() + offset;

                // The end-of-repeat time is copied unshifted, while notification and last-update
                // times move by the same offset. A null notification time stays 0 rather than
                // becoming the offset.
                entity.endRepeatTimeMillis = (cursor.getEndRepeatTimeMillis() == null) ? 0 : cursor.getEndRepeatTimeMillis();
                entity.notificationTimeMillis = (cursor.getNotificationTimeMillis() == null) ? 0 : cursor.getNotificationTimeMillis() + offset;
                entity.lastUpdateTimeMillis = cursor.getLastUpdateTimeMillis() + offset;

                if (!TextUtils.isEmpty(cursor.getTitle())) {
                    // Text columns are stored Base64-encoded. Empty or null columns leave the
                    // field unset, and the decoded bytes become a String in the platform default
                    // charset.
                    entity.title = new String(Base64.decode(cursor.getTitle(), Base64.DEFAULT));
                }
                if (!TextUtils.isEmpty(cursor.getLocation())) {
                    entity.location = new String(Base64.decode(cursor.getLocation(), Base64.DEFAULT));
                }
                if (!TextUtils.isEmpty(cursor.getUrl())) {
                    entity.url = new String(Base64.decode(cursor.getUrl(), Base64.DEFAULT));
                }
                if (!TextUtils.isEmpty(cursor.getNote())) {
                    entity.note = new String(Base64.decode(cursor.getNote(), Base64.DEFAULT));
                }

                result.add(entity);
            }
        }

        // Closing here means the caller hands the cursor over and must not use it afterwards.
        cursor.close();

        // Sorted with the shared EventComparator: earlier begin first, then earlier end, then the
        // most recently updated.
        Collections.sort(result, comparator);

        return result;
    }

    /**
     * Retrieves and filters all pending occurrences for the day.
     */
    public static ArrayList getEventsForDay(Context context, long epochDay) {
        // Runs the query and the filtering synchronously on the caller's thread through the
        // content resolver, unlike the task-based entry points.
        return filterEventsForDay(epochDay, buildEventQuery(epochDay).query(context.getContentResolver()));
    }

    /**
     * Clears notifications for the specified event.
     */
    private static void cancelNotification(Context context, EventRecord event) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The int cast of the event id matches the id EventNotificationCallback passes to notify,
        // so the reminder notification for this event is the one removed.
        notificationManager.cancel((int) event.eventId);
    }

    /**
     * Loads an occurring calendar event.
     */
    private static void loadEventById(Context context, long _eventId, BundleCallback callback) {
        new LoadEventTask(context, callback).executeOnExecutor(BackgroundTask.serialExecutor, new Long[]{Long.valueOf(_eventId)});
    }

    /**
     * Processes the alarm broadcast.
     */
    public static void rescheduleFromUri(Context context, Intent intent) {
        String data = intent.getStringExtra(Uri.class.getName());
        // The data is the uri string that the broadcast receiver stored under the Uri class name;
        // scheduleAlarm built it.
        Uri uri = Uri.parse(data);

        List paths = uri.getPathSegments();
        if (paths.size() == 2) {
            long _eventId = Long.parseLong((String) paths.get(0));
            long notificationTimeMillis = Long.parseLong((String) paths.get(1));

            loadEventById(context, _eventId, new EventNotificationCallback(notificationTimeMillis, context, _eventId, intent));
        }
    }

    /**
     * Loads all calendar events from the database.
     */
    public static void loadUpcomingEvents(Context context, BundleCallback callback) {
        new LoadAllEventsTask(context, callback).executeOnExecutor(BackgroundTask.serialExecutor, new Void[0]);
    }

    /**
     * Saves the calendar event.
     */
    public static void saveEvent(Context context, EventRecord entity) {
        // An eventId of 0 marks a record not yet stored, so it is inserted; any other id updates
        // the existing row. Both run on the thread-pool executor.
        if (entity.eventId == 0) {
            new InsertEventTask(context).executeOnExecutor(BackgroundTask.threadPoolExecutor, new EventRecord[]{entity});
        } else {
            new UpdateEventTask(context).executeOnExecutor(BackgroundTask.threadPoolExecutor, new EventRecord[]{entity});
        }
    }

    /**
     * Starts the export task with the given name.
     */
    public static void exportEvents(Context context, String name) {
        new ExportEventsTask(context, name).executeOnExecutor(BackgroundTask.serialExecutor, new Void[0]);
    }

    /**
     * Updates the calendar events.
     */
    public static void updateEvents(Context context, ArrayList entities, long epochDay, BundleCallback callback) {
        new FindDayPositionByUpdateTask(context, epochDay, callback).executeOnExecutor(BackgroundTask.serialExecutor, entities.toArray(new EventRecord[entities.size()]));
    }

    /**
     * Removes a listener.
     */
    public static void removeListener(EventListener listener) {
        boolean contains = listeners.contains(listener);
        if (contains) {
            listeners.remove(listener);
        }
    }

    /**
     * Notifies listeners the updated state for the calendar event.
     */
    static void notifyUpdated(EventRecord oldEntity, EventRecord newEntity) {
        for (Object entry : listeners) {
            EventListener listener = (EventListener) entry;
            if (listener != null) {
                listener.onEventUpdated(oldEntity, newEntity);
            }
        }
    }

    /**
     * Determines whether the calendar event is due.
     */
    public static boolean isRepeatDue(EventRecord event) {
        // Rebuilds the first occurrence by moving begin back dayOffset days, then asks whether the
        // shifted begin falls on a repeat day. With dayOffset 7 and a begin of 17 Jan 09:00 the
        // copy starts 10 Jan 09:00, and an EVERY_WEEK event is due because both days share a
        // weekday.
        EventRecord copy = new EventRecord();
        copy.repeat = event.repeat;
        copy.beginTimeMillis = firstBeginMillis(event);
        return occursOn(event.beginTimeMillis, copy);
    }

    /**
     * The occurrence's begin moved back dayOffset local days, which undoes filterEventsForDay's
     * shift and keeps the time of day across a clock change.
     */
    static long firstBeginMillis(EventRecord occurrence) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(occurrence.beginTimeMillis);
        first.add(Calendar.DAY_OF_MONTH, (int) -occurrence.dayOffset);
        return first.getTimeInMillis();
    }

    /**
     * Reads all calendar events from the cursor and closes it.
     */
    static ArrayList readEvents(EventCursor cursor) {
        // Unlike filterEventsForDay, this keeps every row and copies times as stored, without any
        // day shift; dayOffset is not set.
        ArrayList result = new ArrayList();

        while (cursor.moveToNext()) {
            EventRecord item = new EventRecord();

            item.eventId = cursor.getEventId();
            item.color = cursor.getColor();

            item.beginTimeMillis = cursor.getBeginTimeMillis();
            item.endTimeMillis = cursor.getEndTimeMillis();

            item.endRepeatTimeMillis = (cursor.getEndRepeatTimeMillis() == null) ? 0 : cursor.getEndRepeatTimeMillis();
            item.notificationTimeMillis = (cursor.getNotificationTimeMillis() == null) ? 0 : cursor.getNotificationTimeMillis();
            item.lastUpdateTimeMillis = cursor.getLastUpdateTimeMillis();

            if (!TextUtils.isEmpty(cursor.getTitle())) {
                item.title = new String(Base64.decode(cursor.getTitle(), Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(cursor.getLocation())) {
                item.location = new String(Base64.decode(cursor.getLocation(), Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(cursor.getUrl())) {
                item.url = new String(Base64.decode(cursor.getUrl(), Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(cursor.getNote())) {
                item.note = new String(Base64.decode(cursor.getNote(), Base64.DEFAULT));
            }

            item.repeat = cursor.getRepeat();

            result.add(item);
        }

        cursor.close();

        return result;
    }

    /**
     * Reads the first calendar event from the cursor and closes it.
     */
    static EventRecord readEvent(EventCursor cursor) {
        // Reads at most the first row. An empty cursor yields null, and the cursor is closed in
        // both cases.
        EventRecord result = null;

        boolean moved = cursor.moveToNext();
        if (moved) {
            result = new EventRecord();

            result.eventId = cursor.getEventId();
            result.color = cursor.getColor();

            result.beginTimeMillis = cursor.getBeginTimeMillis();
            result.endTimeMillis = cursor.getEndTimeMillis();

            result.endRepeatTimeMillis = (cursor.getEndRepeatTimeMillis() == null) ? 0 : cursor.getEndRepeatTimeMillis();
            result.notificationTimeMillis = (cursor.getNotificationTimeMillis() == null) ? 0 : cursor.getNotificationTimeMillis();
            result.lastUpdateTimeMillis = cursor.getLastUpdateTimeMillis();

            if (!TextUtils.isEmpty(cursor.getTitle())) {
                result.title = new String(Base64.decode(cursor.getTitle(), Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(cursor.getLocation())) {
                result.location = new String(Base64.decode(cursor.getLocation(), Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(cursor.getUrl())) {
                result.url = new String(Base64.decode(cursor.getUrl(), Base64.DEFAULT));
            }
            if (!TextUtils.isEmpty(cursor.getNote())) {
                result.note = new String(Base64.decode(cursor.getNote(), Base64.DEFAULT));
            }

            result.repeat = cursor.getRepeat();
        }

        cursor.close();

        return result;
    }

    /**
     * Creates an activity-independent notification.
     */
    static void showNotification(Context context, String text) {
        // The notification id comes from the current time cast to int, so each call posts a new
        // notification instead of replacing an earlier one; the content intent is an empty Intent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setPriority(NotificationCompat.PRIORITY_MAX).setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_event_tree));
        builder.setSmallIcon(R.drawable.dk).setContentTitle(context.getString(R.string.bj)).setContentText(text).setTicker(text)
                .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /**
     * Schedules the reminder alarm of the calendar event.
     */
    @TargetApi(Build.VERSION_CODES.M)
    static void scheduleAlarm(Context context, EventRecord entity) {
        Calendar NOW = Calendar.getInstance();
        long beginTimeMillis = System.currentTimeMillis();

        // Only notification times at or after now are scheduled, so past reminders and records
        // whose notification time is 0 get no alarm.
        if (entity.notificationTimeMillis >= beginTimeMillis) {
            // The uri carries the event id and notification time that rescheduleFromUri parses
            // back. Because the data differs per reminder, request code 0 still yields a separate
            // PendingIntent for each one.
            Intent intent = new Intent("cache.wind.eventtree.ALARM", Uri.parse("eventtree://event/" + entity.eventId + "/" + entity.notificationTimeMillis));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NOW.setTimeInMillis(entity.notificationTimeMillis);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Before KitKat, set already fires exactly; KitKat through Lollipop MR1 need setExact,
            // and Marshmallow and later use setExactAndAllowWhileIdle so the alarm also fires in
            // Doze. The SDK check keeps the API 23 call off older devices despite the TargetApi
            // annotation.
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, NOW.getTimeInMillis(), pendingIntent);
            } else if (SDK_INT >= Build.VERSION_CODES.KITKAT && SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, NOW.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, NOW.getTimeInMillis(), pendingIntent);
            }
        }
    }

    static final Comparator comparator = new cache.wind.eventtree.EventComparator();

    /**
     * Notifies listeners of the calendar event that has been added.
     */
    static void notifyAdded(EventRecord record) {
        // Listeners are called on the thread that calls this method, in registration order.
        for (Object entry : listeners) {
            EventListener listener = (EventListener) entry;
            if (listener != null) {
                listener.onEventAdded(record);
            }
        }
    }

    /**
     * Notifies listeners of the calendar event that has been removed.
     */
    static void notifyRemoved(EventRecord event) {
        for (Object entry : listeners) {
            EventListener listener = (EventListener) entry;
            if (listener != null) {
                listener.onEventRemoved(event);
            }
        }
    }

    /**
     * Cancels the reminder alarm of the calendar event.
     */
    static void cancelAlarm(Context context, EventRecord entity) {
        // Rebuilds exactly the action and uri used by scheduleAlarm, so the record must carry the
        // same notificationTimeMillis it had when scheduled, or the cancel matches no alarm.
        Intent intent = new Intent("cache.wind.eventtree.ALARM", Uri.parse("eventtree://event/" + entity.eventId + "/" + entity.notificationTimeMillis));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

}
