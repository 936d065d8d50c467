/*
 * Drives EventScheduler's save and load jobs against the Robolectric provider and records what its
 * listeners hear. Each save or load only queues work, so every step calls Tasks.drain before
 * asserting. Event times come from the default time zone through local, and the clock-change test
 * swaps that zone and restores it. One test moves a stored occurrence and checks that the stored
 * first event moves by the same local time of day.
 */
package cache.wind.eventtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import cache.wind.eventtree.provider.event.RepeatType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data jobs through EventScheduler as the app calls them: save, day load, edit and the reminder load.
 */
@RunWith(RobolectricTestRunner.class)
public class EventSchedulerTest {

    /**
     * 60 * 60 * 1000 ms.
     */
    private static final long HOUR = 3600000L;

    private final List<EventRecord> added = new ArrayList<>();

    /**
     * Each entry holds the old record and the new record of one update.
     */
    private final List<EventRecord[]> updated = new ArrayList<>();

    private final EventListener recorder = new EventListener() {
        @Override
        public void onEventAdded(EventRecord entity) {
            added.add(entity);
        }

        @Override
        public void onEventUpdated(EventRecord oldEntity, EventRecord newEntity) {
            updated.add(new EventRecord[]{oldEntity, newEntity});
        }

        @Override
        public void onEventRemoved(EventRecord entity) {
        }
    };

    private Context context;

    @Before
    public void setUp() throws InterruptedException {
        context = RuntimeEnvironment.getApplication();
        // Draining first runs the work queued when the application started, so the recorder only
        // sees this test's calls.
        Tasks.drain();
        EventScheduler.addListener(recorder);
    }

    @After
    public void tearDown() {
        // The listener list is static: drop this test's application and recorder.
        EventScheduler.removeListener(recorder);
        // The application is removed as a listener as well.
        EventScheduler.removeListener((EventListener) context);
    }

    @Test
    public void saveInsertsNewEventAndTellsListeners() throws InterruptedException {
        EventRecord event = event(at(12, 9), RepeatType.DOES_NOT_REPEAT, 0);
        // The strings carry commas, quotes, slashes, an ampersand and a newline, and must come
        // back from the provider unchanged.
        event.title = "Lunch with Anna, 12:30 sharp! (bring the notes + the long agenda list)";
        event.location = "Cafe \"Linden\" / 2nd floor";
        event.url = "https://example.org/a?b=1&c=2";
        event.note = "line one\nline two";
        EventScheduler.saveEvent(context, event);
        Tasks.drain();

        assertEquals(1, added.size());
        // The listener gets the record with the new row id already set.
        assertTrue(added.get(0).eventId > 0);
        // Midnight stands for the whole day of 12 June.
        EventRecord stored = onlyEventOn(at(12, 0));
        assertEquals(added.get(0).eventId, stored.eventId);
        assertEquals(event.title, stored.title);
        assertEquals(event.location, stored.location);
        assertEquals(event.url, stored.url);
        assertEquals(event.note, stored.note);
    }

    @Test
    public void weeklyEventOccursOnLaterMatchingWeekdaysUntilItsRepeatEnd() throws InterruptedException {
        // Monday 10 June, weekly until Monday 24 June.
        EventRecord event = event(at(10, 9), RepeatType.EVERY_WEEK, at(24, 0));
        EventScheduler.saveEvent(context, event);
        Tasks.drain();

        // 17 June is one week on. 24 June still has its 09:00 occurrence although the repeat end
        // is that day's midnight, so the end day is included.
        assertEquals(at(17, 9), onlyEventOn(at(17, 0)).beginTimeMillis);
        assertEquals(at(24, 9), onlyEventOn(at(24, 0)).beginTimeMillis);
        // 3 June lies before the first begin, 18 June is a Tuesday, and day 32 (1 July) is a
        // Monday past the repeat end.
        assertEquals(0, EventScheduler.getEventsForDay(context, at(3, 0)).size());
        assertEquals(0, EventScheduler.getEventsForDay(context, at(18, 0)).size());
        assertEquals(0, EventScheduler.getEventsForDay(context, at(32, 0)).size());
    }

    @Test
    public void editedOccurrenceMovesTheStoredEventByTheSameTimeOfDay() throws InterruptedException {
        // An end of 0 leaves the daily repeat open; it still occurs on 13 June.
        EventScheduler.saveEvent(context, event(at(10, 9), RepeatType.EVERY_DAY, 0));
        Tasks.drain();

        EventRecord occurrence = onlyEventOn(at(13, 0));
        // The occurrence moves one hour later, to 10:00 to 11:00 on its own day.
        occurrence.beginTimeMillis = at(13, 10);
        occurrence.endTimeMillis = at(13, 11);
        EventScheduler.saveEvent(context, occurrence);
        Tasks.drain();

        assertEquals(1, updated.size());
        // The update acts on the stored row, whose old begin is still 10 June, not the
        // occurrence's date.
        assertEquals(at(10, 9), updated.get(0)[0].beginTimeMillis);
        assertEquals(at(10, 10), onlyEventOn(at(10, 0)).beginTimeMillis);
        // Later occurrences follow the stored row's new time.
        assertEquals(at(13, 10), onlyEventOn(at(13, 0)).beginTimeMillis);
    }

    @Test
    public void reminderLoadExpandsDailyEventInBeginOrder() throws InterruptedException {
        EventScheduler.saveEvent(context, event(at(10, 9), RepeatType.EVERY_DAY, at(12, 0)));
        EventScheduler.saveEvent(context, event(at(11, 8), RepeatType.DOES_NOT_REPEAT, 0));
        Tasks.drain();

        // The daily event adds 10, 11 and 12 June at 09:00, with 12 June included by the end-day
        // rule. The single event at 08:00 on 11 June sorts before 09:00 that day.
        assertEquals(Arrays.asList(at(10, 9), at(11, 8), at(11, 9), at(12, 9)), reminderLoadBegins());
    }

    @Test
    public void repeatsKeepTheirLocalDayAndTimeAcrossAClockChange() throws InterruptedException {
        // TimeZone.setDefault changes the zone for the whole JVM, so the old zone is saved for the
        // finally block.
        TimeZone zone = TimeZone.getDefault();
        // New York moves its clocks forward on 8 March 2026.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // A fixed 24-hour step would go wrong here. 09:00 EST on 1 March plus 14 × 24 h lands
            // at 10:00 EDT on 15 March, and 15 February plus 28 × 24 h lands there too. Both
            // repeats must stay at 09:00 local.
            EventScheduler.saveEvent(context, event(local(2026, Calendar.MARCH, 1, 9), RepeatType.EVERY_DAY, 0));
            EventScheduler.saveEvent(context, event(local(2026, Calendar.FEBRUARY, 15, 9), RepeatType.EVERY_MONTH, 0));
            Tasks.drain();
            long after = local(2026, Calendar.MARCH, 15, 9);

            ArrayList day = EventScheduler.getEventsForDay(context, local(2026, Calendar.MARCH, 15, 0));
            assertEquals(2, day.size());
            for (Object occurrence : day) {
                assertEquals(after, ((EventRecord) occurrence).beginTimeMillis);
            }
            // The reminder load lists both occurrences at the same instant.
            assertEquals(2, Collections.frequency(reminderLoadBegins(), after));

            // Moving the daily occurrence to 10:00 moves the stored first one to 10:00 as well.
            EventRecord daily = (EventRecord) day.get(((EventRecord) day.get(0)).repeat == RepeatType.EVERY_DAY ? 0 : 1);
            daily.beginTimeMillis = local(2026, Calendar.MARCH, 15, 10);
            daily.endTimeMillis = daily.beginTimeMillis + HOUR;
            EventScheduler.saveEvent(context, daily);
            Tasks.drain();
            // 1 March is still on standard time, yet the stored begin moves to 10:00 local there
            // too.
            assertEquals(local(2026, Calendar.MARCH, 1, 10), onlyEventOn(local(2026, Calendar.MARCH, 1, 0)).beginTimeMillis);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The begin times that the reminder load hands on, in its order. */
    private List<Long> reminderLoadBegins() throws InterruptedException {
        final List<Bundle> results = new ArrayList<>();
        EventScheduler.loadAllEvents(context, new BundleCallback() {
            @Override
            public void onResult(Bundle bundle) {
                results.add(bundle);
            }
        });
        // results.get(0) below expects the callback to have run by the time the queue is drained.
        Tasks.drain();

        List<Long> begins = new ArrayList<>();
        for (Object event : (ArrayList) results.get(0).getSerializable("KEY_EVENTS")) {
            begins.add(((EventRecord) event).beginTimeMillis);
        }
        return begins;
    }

    /** Local time on the given day of June 2024 (day 32 is 1 July). */
    private static long at(int dayOfJune, int hour) {
        // Calendar is lenient by default, so day 32 of June rolls over to 1 July.
        return local(2024, Calendar.JUNE, dayOfJune, hour);
    }

    private static long local(int year, int month, int day, int hour) {
        // Uses the current default zone, so the clock-change test gets New York times; clear()
        // zeroes the seconds and milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /** A new one-hour event with a reminder at its begin. */
    private static EventRecord event(long begin, RepeatType repeat, long endRepeat) {
        EventRecord event = new EventRecord(begin);
        event.endTimeMillis = begin + HOUR;
        event.notificationTimeMillis = begin;
        event.endRepeatTimeMillis = endRepeat;
        event.repeat = repeat;
        event.title = "Event";
        return event;
    }

    private EventRecord onlyEventOn(long day) {
        // Reads synchronously, with no drain needed.
        ArrayList events = EventScheduler.getEventsForDay(context, day);
        assertEquals(1, events.size());
        return (EventRecord) events.get(0);
    }

}
