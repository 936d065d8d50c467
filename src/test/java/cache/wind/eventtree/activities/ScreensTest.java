/*
 * Walks the main screens under Robolectric on a fixed w411dp-h891dp screen: each test saves events
 * through EventScheduler, starts MainActivity on a chosen pager page and then taps views, menus
 * and dialogs, checking what is shown or stored. start and startNext build activities through
 * controllers kept in a list, so tearDown can pause, stop and destroy them newest first and then
 * take the application off the static listener list. Tasks.drain follows each action, so
 * background loads and looper work finish before the asserts run. The view helpers search the view
 * tree depth first for text, the checked on-screen day cell, rows with id eq and their headers.
 */
package cache.wind.eventtree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import cache.wind.eventtree.EventListener;
import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.EventTreeApplication;
import cache.wind.eventtree.R;
import cache.wind.eventtree.Tasks;
import cache.wind.eventtree.fragments.CalendarFragment;
import cache.wind.eventtree.fragments.CalendarSummaryFragment;
import cache.wind.eventtree.fragments.EventListFragment;
import cache.wind.eventtree.fragments.WeekPagerFragment;
import cache.wind.eventtree.provider.event.RepeatType;
import cache.wind.eventtree.task.EventFormatter;
import cache.wind.eventtree.task.EventStore;
import cache.wind.eventtree.views.EventRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens' jobs, each from the launcher activity: month, day dialog, week, summary, today
 * action, create, edit, details and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ScreensTest {

    /**
     * Every controller a test started, in start order; tearDown walks it backwards so later
     * screens are torn down first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // Destroying the screens drops their fragments from the static listener list.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        // The application is cast to EventListener here and removed from the static list, just as
        // the fragments are removed by the destroy calls.
        EventScheduler.removeListener((EventListener) RuntimeEnvironment.getApplication());
    }

    @Test
    public void monthPageShowsTheMonthOfToday() throws Exception {
        // Page 0 is the month page, the one holding the CalendarFragment.
        MainActivity main = start(0);

        // FORMAT_NO_MONTH_DAY leaves month and year, so the title must be today's month.
        assertEquals(DateUtils.formatDateTime(main, System.currentTimeMillis(), DateUtils.FORMAT_NO_MONTH_DAY),
                main.getTitle().toString());
        // The month view must show a checked day cell somewhere on screen.
        assertNotNull(selectedDay(fragment(main, CalendarFragment.class).getView()));
    }

    @Test
    public void tappingTheSelectedDayListsThatDaysEvents() throws Exception {
        save(event("Dentist", todayAt(12)));
        MainActivity main = start(0);

        // The day dialog opened for today must list the event saved for today at noon.
        View dayDialog = openDayDialog(main);

        assertNotNull(findText(dayDialog, "Dentist"));
        // The lunar-label preference is on by default: the toolbar shows the day's lunar date.
        assertEquals(EventFormatter.buildSubtitle(main, Calendar.getInstance(), new EventStore(main)),
                ((Toolbar) dayDialog.findViewById(R.id.d3)).getSubtitle().toString());
    }

    @Test
    public void weekPageShowsSevenDaysWithTheEventInItsRow() throws Exception {
        // Page 1 holds the week pager.
        save(event("Swimming", todayAt(12)));
        MainActivity main = start(1);

        TextView title = findText(fragment(main, WeekPagerFragment.class).getView(), "Swimming");
        View row = title;
        // Climbs from the title until the parent is the EventRecyclerView; that child is the day
        // row, and its recycler must hold seven items.
        while (!(row.getParent() instanceof EventRecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(7, ((RecyclerView) row.getParent()).getAdapter().getItemCount());
        // The row's em text must be today's day of month, so the event sits in today's row.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
                ((TextView) row.findViewById(R.id.em)).getText().toString());
    }

    @Test
    public void summaryListsSavedEventsUnderDateHeaders() throws Exception {
        save(event("Concert", todayAt(20)));
        // One day apart, so the two events fall under different date headers.
        save(event("Market", todayAt(20) + DateUtils.DAY_IN_MILLIS));
        MainActivity main = start(0);
        // Tapped from the month page, two tabs away, as a user reaches it from the app's default start.
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
        Tasks.drain();

        View list = summaryList(main);
        View concert = rowOf(findText(list, "Concert"));
        View market = rowOf(findText(list, "Market"));
        // headerOf gives null when the header is hidden, so each row must show its own day's
        // header.
        assertEquals(header(todayAt(20)), headerOf(concert));
        assertEquals(header(todayAt(20) + DateUtils.DAY_IN_MILLIS), headerOf(market));
    }

    @Test
    public void todayActionBringsTheWeekPageBackToToday() throws Exception {
        MainActivity main = start(1);
        // The week pager is the view with id android.R.id.custom inside the week fragment.
        ViewPager weeks = (ViewPager) fragment(main, WeekPagerFragment.class).getView().findViewById(android.R.id.custom);
        int thisWeek = weeks.getCurrentItem();
        // The today action stays hidden while the current week is shown.
        assertFalse(todayAction(main).isVisible());

        // Three weeks ahead shows the action; the drain lets the page change reach the menu.
        weeks.setCurrentItem(thisWeek + 3);
        Tasks.drain();
        assertTrue(todayAction(main).isVisible());

        clickMenu(main, R.id.action_today);

        // The action must return the pager to the week it opened on and hide itself again.
        assertEquals(thisWeek, weeks.getCurrentItem());
        assertFalse(todayAction(main).isVisible());
    }

    @Test
    public void weekPageMovesToThePostedDatesWeek() throws Exception {
        // A zone with daylight saving is set so week counts can cross a clock change; the old
        // default is restored in finally.
        TimeZone zone = TimeZone.getDefault();
        TimeZone newYork = TimeZone.getTimeZone("America/New_York");
        TimeZone.setDefault(newYork);
        try {
            MainActivity main = start(1);
            ViewPager weeks = (ViewPager) fragment(main, WeekPagerFragment.class).getView().findViewById(android.R.id.custom);
            int thisWeek = weeks.getCurrentItem();
            Calendar sunday = Calendar.getInstance();
            // Sunday as first day makes the set land on this week's Sunday.
            sunday.setFirstDayOfWeek(Calendar.SUNDAY);
            sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            sunday.set(Calendar.HOUR_OF_DAY, 0); // the clocks change at 2:00

            // The Wednesday before this week's Sunday lies in the week before.
            Calendar wednesday = (Calendar) sunday.clone();
            // Four days before that Sunday is the Wednesday of the previous Sunday-based week, so
            // the pager must step back one page.
            wednesday.add(Calendar.DAY_OF_MONTH, -4);
            EventTreeApplication.getEventBus().post(wednesday);
            Tasks.drain();
            assertEquals(thisWeek - 1, weeks.getCurrentItem());

            // The nearest week with its clocks set forward from this week's: ahead in winter, back in summer.
            boolean summer = newYork.inDaylightTime(sunday.getTime());
            Calendar other = (Calendar) sunday.clone();
            int distance = 0;
            do {
                distance += summer ? -1 : 1;
                other.add(Calendar.WEEK_OF_YEAR, summer ? -1 : 1);
            } while (newYork.inDaylightTime(other.getTime()) == summer);
            // Posting a Calendar on the app's event bus is what moves the week pager to that
            // date's week.
            EventTreeApplication.getEventBus().post(other);
            Tasks.drain();
            assertEquals(thisWeek + distance, weeks.getCurrentItem());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void creatingAnEventStoresItAndClosesTheForm() throws Exception {
        MainActivity main = start(0);
        View dayDialog = openDayDialog(main);
        ((Toolbar) dayDialog.findViewById(R.id.d3)).getMenu().performIdentifierAction(R.id.h8, 0);
        Tasks.drain();
        CreateOrEditEventActivity form = startNext(main, CreateOrEditEventActivity.class);

        ((EditText) form.findViewById(R.id.es)).setText("Yoga");
        // Item h5 saves; the form must finish, and the lookup for today must find exactly one
        // event with the new title.
        clickMenu(form, R.id.h5);

        assertTrue(form.isFinishing());
        assertEquals("Yoga", only(EventScheduler.getEventsForDay(main, todayAt(0))).title);
    }

    @Test
    public void editingAnEventChangesTheStoredRecord() throws Exception {
        save(event("Meeting", todayAt(12)));
        // Page 2 is the summary, from which openDetails taps the event's row.
        EventActivity details = openDetails(start(2), "Meeting");
        // Item h6 on the details screen starts the form for the shown event.
        clickMenu(details, R.id.h6);
        CreateOrEditEventActivity form = startNext(details, CreateOrEditEventActivity.class);

        ((EditText) form.findViewById(R.id.es)).setText("Team meeting");
        // The pickers must repaint their labels, since save reads the reminder back from its text.
        form.findViewById(R.id.f2).performClick();
        Tasks.drain();
        shadowOf(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(5);
        assertEquals(form.getString(R.string.d5), text(form, R.id.f4));
        form.findViewById(R.id.ev).performClick();
        Tasks.drain();
        // The range dialog's first child holds the begin and end TimePickers; 14 and 15 move the
        // event to 14:00 to 15:00.
        ViewGroup range = (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        ((TimePicker) range.getChildAt(0)).setHour(14);
        ((TimePicker) range.getChildAt(1)).setHour(15);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Tasks.drain();
        // The begin label ex must show the new 14:00 start before saving.
        assertEquals(DateUtils.formatDateTime(form, todayAt(14), DateUtils.FORMAT_SHOW_TIME), text(form, R.id.ex));
        clickMenu(form, R.id.h5);

        assertTrue(form.isFinishing());
        EventRecord stored = only(EventScheduler.getEventsForDay(details, todayAt(0)));
        assertEquals("Team meeting", stored.title);
        // The reminder is stored at 13:00, one hour before the new 14:00 begin, so choice 5 is
        // kept as an offset from begin.
        assertEquals(todayAt(14) - DateUtils.HOUR_IN_MILLIS, stored.notificationTimeMillis);
    }

    @Test
    public void detailsScreenShowsTheRecordsFields() throws Exception {
        // An hour-long event at 9:00 with every optional field set and a reminder 15 minutes
        // before.
        EventRecord event = event("Trip", todayAt(9));
        event.location = "Harbour";
        event.url = "https://example.org/trip";
        event.note = "Bring tickets";
        event.notificationTimeMillis = event.beginTimeMillis - 15 * DateUtils.MINUTE_IN_MILLIS;
        save(event);

        EventActivity details = openDetails(start(2), "Trip");

        assertEquals("Trip", details.getTitle().toString());
        assertEquals("Harbour", text(details, R.id.fl));
        assertEquals("https://example.org/trip", text(details, R.id.fm));
        assertEquals("Bring tickets", text(details, R.id.fn));
        // The reminder field f4 must read d3 and the field f7 must read ct for this record.
        assertEquals(details.getString(R.string.d3), text(details, R.id.f4));
        assertEquals(details.getString(R.string.ct), text(details, R.id.f7));
    }

    @Test
    public void deletingAfterConfirmingRemovesTheEventFromTheLists() throws Exception {
        save(event("Party", todayAt(12)));
        MainActivity main = start(2);
        EventActivity details = openDetails(main, "Party");
        // Taken before deleting so the removed record can be matched by id.
        long partyId = details.getEvent().eventId;
        final List<EventRecord> removed = new ArrayList<>();
        // A listener that records only removals; additions and updates are ignored.
        EventListener recorder = new EventListener() {
            @Override
            public void onEventAdded(EventRecord entity) {
            }

            @Override
            public void onEventUpdated(EventRecord oldEntity, EventRecord newEntity) {
            }

            @Override
            public void onEventRemoved(EventRecord entity) {
                removed.add(entity);
            }
        };
        // Added to the static list just for the delete and taken off right after the drain, so it
        // cannot reach other tests.
        EventScheduler.addListener(recorder);

        // Item h7 asks for confirmation; in this dialog the negative button is the one that goes
        // on with the delete.
        clickMenu(details, R.id.h7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Tasks.drain();
        EventScheduler.removeListener(recorder);

        assertTrue(details.isFinishing());
        assertEquals(partyId, only(removed).eventId);
        assertTrue(EventScheduler.getEventsForDay(main, todayAt(0)).isEmpty());
        // The summary list's empty view must show once its only event is gone.
        assertEquals(View.VISIBLE, summaryList(main).findViewById(android.R.id.empty).getVisibility());
    }

    // --- helpers ---

    private MainActivity start(int page) throws InterruptedException {
        // The stored page index is written before the activity is built, so MainActivity opens on
        // that page; commit writes at once.
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("MAIN_ACTIVITY_VIEW_PAGER_INDEX", page).commit();
        // setup takes the activity through create, start, resume and visible before the drain
        // settles its loads.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        Tasks.drain();
        return controller.get();
    }

    /**
     * Builds the activity from the next start intent Robolectric recorded, after checking its
     * class, since starts are recorded rather than launched.
     */
    private <T extends FragmentActivity> T startNext(FragmentActivity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        Tasks.drain();
        return controller.get();
    }

    /** Taps the month view's selected day (today) and returns the day dialog's window. */
    private View openDayDialog(MainActivity main) throws InterruptedException {
        CalendarFragment month = fragment(main, CalendarFragment.class);
        selectedDay(month.getView()).performClick();
        Tasks.drain();
        // The day dialog is found by its tag in the month fragment's child manager, and its
        // window's decor view is returned for searching.
        DialogFragment dialog = (DialogFragment) month.getChildFragmentManager().findFragmentByTag("EventsDialogFragment");
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Opens an event's details from the summary's list by date. */
    private EventActivity openDetails(MainActivity main, String title) throws InterruptedException {
        rowOf(findText(summaryList(main), title)).performClick();
        return startNext(main, EventActivity.class);
    }

    /**
     * The summary hosts the list by date as a child EventListFragment; the test fails if none
     * exists.
     */
    private View summaryList(MainActivity main) {
        CalendarSummaryFragment summary = fragment(main, CalendarSummaryFragment.class);
        for (Fragment child : summary.getChildFragmentManager().getFragments()) {
            if (child instanceof EventListFragment) {
                return child.getView();
            }
        }
        throw new AssertionError("no list by date");
    }

    /**
     * Returns the first fragment of the type in the activity's own manager, or fails.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The checked day cell that is on screen. */
    private static View selectedDay(View root) {
        // Only a checked cell with part of it on screen matches, so checked cells on offscreen
        // pages are skipped.
        if (root instanceof CheckedTextView && ((CheckedTextView) root).isChecked()
                && root.getGlobalVisibleRect(new Rect())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = selectedDay(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search in child order; the first TextView whose whole text equals the string
     * wins, and null means none.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tappable row of the list by date that holds the view. */
    private static View rowOf(View view) {
        // Climbs parents until the view with id eq; the view passed in must lie inside such a row.
        while (view.getId() != R.id.eq) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String headerOf(View row) {
        // The header is the android.R.id.custom view in the row's parent; a hidden header gives
        // null.
        TextView header = (TextView) ((View) row.getParent()).findViewById(android.R.id.custom);
        return header.getVisibility() == View.VISIBLE ? header.getText().toString() : null;
    }

    /**
     * Weekday, date and year, the text the list's headers are expected to show.
     */
    private static String header(long time) {
        return DateUtils.formatDateTime(RuntimeEnvironment.getApplication(), time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MenuItem todayAction(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_today);
    }

    private static void clickMenu(FragmentActivity activity, int id) throws InterruptedException {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        Tasks.drain();
    }

    /**
     * Fails unless the list holds exactly one element, then returns it as an EventRecord.
     */
    private static EventRecord only(List<?> events) {
        assertEquals(1, events.size());
        return (EventRecord) events.get(0);
    }

    /**
     * Today at the given hour in the default zone, with minutes, seconds and milliseconds zeroed.
     */
    private static long todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A one-off event lasting one hour from begin, with a fixed color and no reminder set.
     */
    private static EventRecord event(String title, long begin) {
        EventRecord event = new EventRecord(begin);
        event.endTimeMillis = begin + DateUtils.HOUR_IN_MILLIS;
        event.repeat = RepeatType.DOES_NOT_REPEAT;
        event.color = 0xFF43A047;
        event.title = title;
        return event;
    }

    private static void save(EventRecord event) throws InterruptedException {
        // Saved through the application context, then drained so listeners and screens have seen
        // it.
        EventScheduler.saveEvent(RuntimeEnvironment.getApplication(), event);
        Tasks.drain();
    }
}
