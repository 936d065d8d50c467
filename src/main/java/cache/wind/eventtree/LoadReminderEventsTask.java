/*
 * Reads every event that is active and not deleted, expands each repeating one into a run of dated
 * instances, and returns the sorted list in a Bundle under KEY_EVENTS. doInBackground runs
 * queryEvents, and onPostExecute hands its Bundle to notifyResult, which forwards it to the
 * BundleCallback only while the context is still reachable. Each instance is an EventRecord copied
 * from one cursor row and shifted by a whole number of days kept in dayOffset. The Base64 text
 * columns are decoded again for every instance. The number of instances depends on the repeat type
 * and on how many days have passed since the event started.
 */
package cache.wind.eventtree;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cache.wind.eventtree.provider.event.EventCursor;
import cache.wind.eventtree.provider.event.EventQuery;
import cache.wind.eventtree.task.BackgroundTask;

/**
 * Task for loading events in database.
 */
final class LoadReminderEventsTask extends BackgroundTask {
    /**
     * Held weakly so a pending task does not keep the context from being collected; every use
     * reads it again and treats null as gone.
     */
    private final WeakReference contextRef;

    /**
     * Receives the result Bundle; when it is null, notifyResult drops the result without a call.
     */
    private final BundleCallback listener;

    /**
     *  LoadReminderEventsTask构造器<br/>
     */
    public LoadReminderEventsTask(Context context, BundleCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    /**
     * 从数据库读取事件<br/>
     */
    protected final Bundle queryEvents(Void... args) {
        // A Bundle is always returned: when the context is already gone, KEY_EVENTS holds an empty
        // list.
        Bundle result = new Bundle();
        Context context = (Context) contextRef.get();
        ArrayList events = new ArrayList();

        if (context != null) {
            // These calendars are reused across all rows and loop passes. Each use resets them
            // through setTimeInMillis first, except eventDay, which the repeat loops read as it
            // was set for the current row.
            Calendar eventDay = Calendar.getInstance();
            Calendar repeatDay = Calendar.getInstance();
            Calendar endDay = Calendar.getInstance();
            Calendar nowDay = Calendar.getInstance();
            // Today truncated to local midnight, so the day count below compares whole days and
            // not times of day.
            nowDay.set(Calendar.HOUR_OF_DAY, 0);
            nowDay.set(Calendar.MINUTE, 0);
            nowDay.set(Calendar.SECOND, 0);
            nowDay.set(Calendar.MILLISECOND, 0);

            // Only rows that are not deleted and are dirty are read.
            EventCursor ec =
                    new EventQuery().setIncludeDeleted(false).setOnlyDirty(true).query(context.getContentResolver());
            while (ec.moveToNext()) {
                // eventDay becomes the local midnight of the stored start. The repeat cases
                // measure their offsets from it, so it must be set before the switch.
                eventDay.setTimeInMillis(ec.getBeginTimeMillis());
                eventDay.set(Calendar.HOUR_OF_DAY, 0);
                eventDay.set(Calendar.MINUTE, 0);
                eventDay.set(Calendar.SECOND, 0);
                eventDay.set(Calendar.MILLISECOND, 0);
                // Whole days from the start day to today, truncated by TimeUnit: a start ten days
                // ago gives 10, and a future start gives a negative value that the next line
                // clamps to 0. This span lengthens the expansion loops, so an event that started
                // long ago still gets instances reaching past today.
                long xTimeTmp = TimeUnit.DAYS.convert(nowDay.getTimeInMillis()
                        - eventDay.getTimeInMillis(), TimeUnit.MILLISECONDS);
                // 今天距离事件日期的天数，最小为0
                long xTimeSpan = (xTimeTmp < 0) ? 0 : xTimeTmp;
                // Each repeat type yields its own number of instances; a value matching no case
                // adds nothing for that row.
                switch (ec.getRepeat()) {
                case DOES_NOT_REPEAT:
                    // A non-repeating event becomes exactly one record with its stored times
                    // unshifted; dayOffset is not set here.
                    EventRecord event = new EventRecord();
                    event.eventId = ec.getEventId();
                    event.color = ec.getColor();
                    event.beginTimeMillis = ec.getBeginTimeMillis();
                    event.endTimeMillis = ec.getEndTimeMillis();
                    // A null repeat end or alarm time in the row becomes 0 in the record, and
                    // UpdateEventTask turns a value of 0 or less back into null when it writes.
                    event.endRepeatTimeMillis = (ec.getEndRepeatTimeMillis() == null) ? 0 : ec.getEndRepeatTimeMillis();
                    event.notificationTimeMillis = (ec.getNotificationTimeMillis() == null) ? 0 : ec.getNotificationTimeMillis();
                    event.lastUpdateTimeMillis = ec.getLastUpdateTimeMillis();
                    if (!TextUtils.isEmpty(ec.getTitle())) {
                        // Title, description, location and note are stored Base64-encoded; an
                        // empty or null column leaves the record field unset instead of being
                        // decoded.
                        event.title = new String(Base64.decode(ec.getTitle(), Base64.DEFAULT));
                    }
                    if (!TextUtils.isEmpty(ec.getUrl())) {
                        event.url = new String(Base64.decode(ec.getUrl(), Base64.DEFAULT));
                    }
                    if (!TextUtils.isEmpty(ec.getLocation())) {
                        event.location = new String(Base64.decode(ec.getLocation(), Base64.DEFAULT));
                    }
                    if (!TextUtils.isEmpty(ec.getNote())) {
                        event.note = new String(Base64.decode(ec.getNote(), Base64.DEFAULT));
                    }
                    event.repeat = ec.getRepeat();
                    events.add(event);
                    break;
                // Daily: 365 plus span passes, with an offset of i days. A start ten days ago
                // gives 375 instances with offsets 0 to 374, which reach 364 days past today.
                case EVERY_DAY:
                    // 计算当前（起始时间）和原始时间间隔
                    for (long i = 0; i < (365 + xTimeSpan); i++) {
                        event = new EventRecord();
                        event.eventId = ec.getEventId();
                        event.color = ec.getColor();
                        event.dayOffset = i;
                        // Offset in milliseconds from the start day's midnight to the midnight
                        // dayOffset local days later, so the time of day stays across a clock
                        // change. The same offset is added to the stored start, end, alarm and
                        // updated times.
                        repeatDay.setTimeInMillis(eventDay.getTimeInMillis());
                        repeatDay.add(Calendar.DAY_OF_MONTH, (int) event.dayOffset);
                        long xTimeIntervalTmp = repeatDay.getTimeInMillis() - eventDay.getTimeInMillis();
                        event.beginTimeMillis = ec.getBeginTimeMillis() + xTimeIntervalTmp;
                        event.endTimeMillis = ec.getEndTimeMillis() + xTimeIntervalTmp;
                        // A repeat end, when present, is widened to the last millisecond of its
                        // day, so an instance that starts on the end day is still kept.
                        if (ec.getEndRepeatTimeMillis() != null) {
                            endDay.setTimeInMillis(ec.getEndRepeatTimeMillis());
                            endDay.set(Calendar.HOUR_OF_DAY, endDay.getMaximum(Calendar.HOUR_OF_DAY));
                            endDay.set(Calendar.MINUTE, endDay.getMaximum(Calendar.MINUTE));
                            endDay.set(Calendar.SECOND, endDay.getMaximum(Calendar.SECOND));
                            endDay.set(Calendar.MILLISECOND, endDay.getMaximum(Calendar.MILLISECOND));
                            if (event.beginTimeMillis > endDay.getTimeInMillis()) {
                                // This break leaves the for loop, not the switch. Offsets only
                                // grow, so once one instance starts after the end day every later
                                // one would too.
                                break;
                            }
                        }
                        // Every instance carries the row's original repeat end, not a shifted one.
                        event.endRepeatTimeMillis = (ec.getEndRepeatTimeMillis() == null) ? 0 : ec.getEndRepeatTimeMillis();

                        // The alarm moves by the same offset as the start, so it keeps its lead
                        // time; a null alarm stays 0 and is not shifted.
                        event.notificationTimeMillis = (ec.getNotificationTimeMillis() == null) ? 0 : xTimeIntervalTmp + ec.getNotificationTimeMillis();
                        // lastUpdateTimeMillis is shifted per instance as well.
                        event.lastUpdateTimeMillis = xTimeIntervalTmp + ec.getLastUpdateTimeMillis();
                        if (!TextUtils.isEmpty(ec.getTitle())) {
                            event.title = new String(Base64.decode(ec.getTitle(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getUrl())) {
                            event.url = new String(Base64.decode(ec.getUrl(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getLocation())) {
                            event.location = new String(Base64.decode(ec.getLocation(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getNote())) {
                            event.note = new String(Base64.decode(ec.getNote(), Base64.DEFAULT));
                        }
                        event.repeat = ec.getRepeat();
                        events.add(event);
                    }
                    break;
                // Weekly: 256 plus span/7 passes, with an offset of 7i days; a start 70 days ago
                // gives 266 instances.
                case EVERY_WEEK:
                    // 计算当前（起始时间）和原始时间间隔
                    for (long i = 0; i < (256 + xTimeSpan / 7); i++) {
                        event = new EventRecord();
                        event.eventId = ec.getEventId();
                        event.color = ec.getColor();
                        // dayOffset counts days, not weeks, so the millisecond offset below uses
                        // the same formula as the daily case.
                        event.dayOffset = i * 7;
                        repeatDay.setTimeInMillis(eventDay.getTimeInMillis());
                        repeatDay.add(Calendar.DAY_OF_MONTH, (int) event.dayOffset);
                        long xTimeIntervalTmp = repeatDay.getTimeInMillis() - eventDay.getTimeInMillis();
                        event.beginTimeMillis = ec.getBeginTimeMillis() + xTimeIntervalTmp;
                        event.endTimeMillis = ec.getEndTimeMillis() + xTimeIntervalTmp;
                        if (ec.getEndRepeatTimeMillis() != null) {
                            endDay.setTimeInMillis(ec.getEndRepeatTimeMillis());
                            endDay.set(Calendar.HOUR_OF_DAY, endDay.getMaximum(Calendar.HOUR_OF_DAY));
                            endDay.set(Calendar.MINUTE, endDay.getMaximum(Calendar.MINUTE));
                            endDay.set(Calendar.SECOND, endDay.getMaximum(Calendar.SECOND));
                            endDay.set(Calendar.MILLISECOND, endDay.getMaximum(Calendar.MILLISECOND));
                            if (event.beginTimeMillis > endDay.getTimeInMillis()) {
                                break;
                            }
                        }
                        event.endRepeatTimeMillis = (ec.getEndRepeatTimeMillis() == null) ? 0 : ec.getEndRepeatTimeMillis();

                        event.notificationTimeMillis = (ec.getNotificationTimeMillis() == null) ? 0 : xTimeIntervalTmp + ec.getNotificationTimeMillis();
                        event.lastUpdateTimeMillis = xTimeIntervalTmp + ec.getLastUpdateTimeMillis();
                        if (!TextUtils.isEmpty(ec.getTitle())) {
                            event.title = new String(Base64.decode(ec.getTitle(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getUrl())) {
                            event.url = new String(Base64.decode(ec.getUrl(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getLocation())) {
                            event.location = new String(Base64.decode(ec.getLocation(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getNote())) {
                            event.note = new String(Base64.decode(ec.getNote(), Base64.DEFAULT));
                        }
                        event.repeat = ec.getRepeat();
                        events.add(event);
                    }
                    break;
                // Monthly: 60 plus span/30 passes, each adding i calendar months to the start
                // instead of a fixed day count.
                case EVERY_MONTH:
                    // 计算当前（起始时间）和原始时间间隔
                    for (long i = 0; i < (60 + xTimeSpan / 30); i++) {
                        // repeatDay is rebuilt from the stored start on every pass and i months
                        // are added at once, so a clamped day does not accumulate. Calendar.add
                        // turns January 31 plus one month into the last day of February, while
                        // plus two months still gives March 31.
                        repeatDay.setTimeInMillis(ec.getBeginTimeMillis());
                        repeatDay.add(Calendar.MONTH, (int) i);
                        repeatDay.set(Calendar.HOUR_OF_DAY, 0);
                        repeatDay.set(Calendar.MINUTE, 0);
                        repeatDay.set(Calendar.SECOND, 0);
                        repeatDay.set(Calendar.MILLISECOND, 0);

                        event = new EventRecord();
                        event.eventId = ec.getEventId();
                        event.color = ec.getColor();
                        // Whole days from the start day to this month's day, rounded over the hour
                        // of a clock change; January 31 to February 28 in a non-leap year gives 28.
                        // Adding the time between the two midnights to the original times keeps
                        // the stored time of day.
                        event.dayOffset = Math.round((repeatDay.getTimeInMillis()
                                - eventDay.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
                        long xTimeIntervalTmp = repeatDay.getTimeInMillis() - eventDay.getTimeInMillis();
                        event.beginTimeMillis = ec.getBeginTimeMillis() + xTimeIntervalTmp;
                        event.endTimeMillis = ec.getEndTimeMillis() + xTimeIntervalTmp;
                        if (ec.getEndRepeatTimeMillis() != null) {
                            endDay.setTimeInMillis(ec.getEndRepeatTimeMillis());
                            endDay.set(Calendar.HOUR_OF_DAY, endDay.getMaximum(Calendar.HOUR_OF_DAY));
                            endDay.set(Calendar.MINUTE, endDay.getMaximum(Calendar.MINUTE));
                            endDay.set(Calendar.SECOND, endDay.getMaximum(Calendar.SECOND));
                            endDay.set(Calendar.MILLISECOND, endDay.getMaximum(Calendar.MILLISECOND));
                            if (event.beginTimeMillis > endDay.getTimeInMillis()) {
                                break;
                            }
                        }
                        event.endRepeatTimeMillis = (ec.getEndRepeatTimeMillis() == null) ? 0 : ec.getEndRepeatTimeMillis();

                        event.notificationTimeMillis = (ec.getNotificationTimeMillis() == null) ? 0 : xTimeIntervalTmp + ec.getNotificationTimeMillis();
                        event.lastUpdateTimeMillis = xTimeIntervalTmp + ec.getLastUpdateTimeMillis();
                        if (!TextUtils.isEmpty(ec.getTitle())) {
                            event.title = new String(Base64.decode(ec.getTitle(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getUrl())) {
                            event.url = new String(Base64.decode(ec.getUrl(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getLocation())) {
                            event.location = new String(Base64.decode(ec.getLocation(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getNote())) {
                            event.note = new String(Base64.decode(ec.getNote(), Base64.DEFAULT));
                        }
                        event.repeat = ec.getRepeat();
                        events.add(event);
                    }
                    break;
                // Yearly: 5 plus span/365 passes, each adding i years to the start; Calendar.add
                // moves a February 29 start to February 28 in other years.
                case EVERY_YEAR:
                    // 计算当前（起始时间）和原始时间间隔
                    for (long i = 0; i < (5 + xTimeSpan / 365); i++) {
                        repeatDay.setTimeInMillis(ec.getBeginTimeMillis());
                        repeatDay.add(Calendar.YEAR, (int) i);
                        repeatDay.set(Calendar.HOUR_OF_DAY, 0);
                        repeatDay.set(Calendar.MINUTE, 0);
                        repeatDay.set(Calendar.SECOND, 0);
                        repeatDay.set(Calendar.MILLISECOND, 0);

                        event = new EventRecord();
                        event.eventId = ec.getEventId();
                        event.color = ec.getColor();
                        // As in the monthly case, the offset is measured in whole days from
                        // eventDay, so each year adds 365 or 366 days depending on leap days.
                        event.dayOffset = Math.round((repeatDay.getTimeInMillis()
                                - eventDay.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
                        long xTimeIntervalTmp = repeatDay.getTimeInMillis() - eventDay.getTimeInMillis();
                        event.beginTimeMillis = ec.getBeginTimeMillis() + xTimeIntervalTmp;
                        event.endTimeMillis = ec.getEndTimeMillis() + xTimeIntervalTmp;
                        if (ec.getEndRepeatTimeMillis() != null) {
                            endDay.setTimeInMillis(ec.getEndRepeatTimeMillis());
                            endDay.set(Calendar.HOUR_OF_DAY, endDay.getMaximum(Calendar.HOUR_OF_DAY));
                            endDay.set(Calendar.MINUTE, endDay.getMaximum(Calendar.MINUTE));
                            endDay.set(Calendar.SECOND, endDay.getMaximum(Calendar.SECOND));
                            endDay.set(Calendar.MILLISECOND, endDay.getMaximum(Calendar.MILLISECOND));
                            if (event.beginTimeMillis > endDay.getTimeInMillis()) {
                                break;
                            }
                        }
                        event.endRepeatTimeMillis = (ec.getEndRepeatTimeMillis() == null) ? 0 : ec.getEndRepeatTimeMillis();

                        event.notificationTimeMillis = (ec.getNotificationTimeMillis() == null) ? 0 : xTimeIntervalTmp + ec.getNotificationTimeMillis();
                        event.lastUpdateTimeMillis = xTimeIntervalTmp + ec.getLastUpdateTimeMillis();
                        if (!TextUtils.isEmpty(ec.getTitle())) {
                            event.title = new String(Base64.decode(ec.getTitle(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getUrl())) {
                            event.url = new String(Base64.decode(ec.getUrl(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getLocation())) {
                            event.location = new String(Base64.decode(ec.getLocation(), Base64.DEFAULT));
                        }
                        if (!TextUtils.isEmpty(ec.getNote())) {
                            event.note = new String(Base64.decode(ec.getNote(), Base64.DEFAULT));
                        }
                        event.repeat = ec.getRepeat();
                        events.add(event);
                    }
                    break;
                default:
                    break;
                }
            }
            // The cursor is closed once every row has been expanded. The combined instances of all
            // events are then sorted with EventScheduler.comparator, so instances from different
            // events interleave in that order.
            ec.close();
            // 排序
            Collections.sort(events, EventScheduler.comparator);
        }

        // Stored as a Serializable ArrayList of EventRecord, even when it is empty.
        result.putSerializable("KEY_EVENTS", events);
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The parameters are only cast to Void[]; queryEvents takes nothing from them.
        return this.queryEvents((Void[]) params);
    }

    protected final void notifyResult(Bundle eventsBundle) {
        // Skip if activity destroyed.
        if ((Context) this.contextRef.get() != null && this.listener != null) {
            listener.onResult(eventsBundle);
        }
    }

    @Override
    protected void onPostExecute(Object eventsBundle) {
        // Cast back to the Bundle that queryEvents built.
        this.notifyResult((Bundle) eventsBundle);
    }

}
