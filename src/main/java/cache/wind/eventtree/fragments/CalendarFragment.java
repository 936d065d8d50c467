/*
 * Shows a month calendar page with a selected day, and lets a long press on a day start creating
 * an event for that day, sometimes after an interstitial ad. selectedDate is the shared state:
 * onCreate sets it to midnight of the current CalendarDay, onEvent changes it when a Calendar is
 * posted through EventTreeApplication.getEventBus(), and the listener classes and the title read it.
 * The widget is built in onCreateView but attached to its FrameLayout later, by
 * DeferredAddViewTask or by setUserVisibleHint(true). Registrations come in pairs: EventScheduler and preference
 * listeners in onCreate/onDestroy, and the event bus registration in onStart()/onStop().
 */
package cache.wind.eventtree.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cache.wind.eventtree.EventListener;
import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.EventTreeApplication;
import cache.wind.eventtree.R;
import cache.wind.eventtree.activities.CreateOrEditEventActivity;
import cache.wind.eventtree.activities.MainActivity;
import cache.wind.eventtree.task.EventStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prolificinteractive.materialcalendarview.BetterMaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.decorators.CurrentWeekDecorator;
import com.prolificinteractive.materialcalendarview.decorators.TodayDecorator;

import java.util.Calendar;

public final class CalendarFragment extends BaseEventFragment implements SharedPreferences.OnSharedPreferenceChangeListener, EventListener {

    /**
     * Read by EventDecorator for the festival and lunar switch, and by createCalendarView for the
     * saved pager index, so it must be set before onCreateView.
     */
    SharedPreferences preferences;
    EventStore mEventStore;
    Calendar selectedDate;
    CalendarDay longPressedDay;
    BetterMaterialCalendarView calendarView;

    /**
     * Created once in onCreate and set to null after one showing, so later long presses go
     * straight to openCreateEvent.
     */
    private InterstitialAd interstitialAd;
    /**
     * When false, the next month-change callback is consumed without touching the selection;
     * onEvent clears it before scrolling the widget itself.
     */
    boolean skipMonthUpdate = true;

    /**
     * Shows the ad when one exists and interstitialAd.isLoaded() returns true; otherwise, or on any
     * exception, it opens the create screen directly. After an ad, AdListenerAdapter.onAdClosed()
     * continues to openCreateEvent.
     */
    final void showAdOrOpenCreate() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd = null;
            } else {
                openCreateEvent();
            }
        } catch (Exception e) {
            openCreateEvent();
        }
    }

    /**
     * FORMAT_NO_MONTH_DAY leaves out the day of month, so the title shows only the month and year
     * of selectedDate.
     */
    private String formatSelectedDate() {
        return DateUtils.formatDateTime(getContext(), selectedDate.getTimeInMillis(), DateUtils.FORMAT_NO_MONTH_DAY);
    }

    /**
     * Null entries are skipped; every other record is handed to calendarView.invalidateEvent one at a time.
     */
    private void addEvents(EventRecord... models) {
        for (EventRecord model : models) {
            if (model != null) {
                calendarView.invalidateEvent(model);
            }
        }
    }

    /**
     * Does nothing until a day has been long-pressed. The new EventRecord is built from the millis
     * of longPressedDay.getCalendar() and stored under the EventRecord class name.
     */
    final void openCreateEvent() {
        if (longPressedDay == null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable(EventRecord.class.getName(), new EventRecord(longPressedDay.getCalendar().getTimeInMillis()));
        Intent intent = new Intent(getContext(), CreateOrEditEventActivity.class);
        intent.putExtras(arguments);
        // Below API 21 the intent also carries KEY_DO_ANIMATION set to true.
        if (Build.VERSION.SDK_INT < 21) {
            intent.putExtra("KEY_DO_ANIMATION", true);
        }
        startActivity(intent);
    }

    private View createCalendarView() {
        final Context context = getContext();
        int[] colors = context.getResources().getIntArray(R.array.b);
        String[] titles = context.getResources().getStringArray(R.array.a);
        String title = context.getString(R.string.ch);
        // color paired with the first matching entry, 0 if none matches
        int color = 0;
        // titles and colors are parallel arrays. For example, if R.string.ch equals titles[2],
        // then colors[2] becomes the festival label color in EventDecorator.
        for (int i = 0; i < titles.length; i++) {
            if (title.equals(titles[i])) {
                color = colors[i];
                break;
            }
        }
        calendarView = new BetterMaterialCalendarView(context);
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        calendarView.setTopbarVisible(false);
        calendarView.setSelectedDate(CalendarDay.from(selectedDate));
        calendarView.setSelectionColor(withAlpha(ContextCompat.getColor(context, R.color.b7), 0.1f));
        calendarView.setWeekendColors(ContextCompat.getColor(context, R.color.z), ContextCompat.getColor(context, R.color.y));
        // Each listener keeps this fragment and reads or writes its package-private fields
        // directly.
        calendarView.setOnMonthChangedListener(new MonthChangeListener(this));
        calendarView.setOnDateChangedListener(new DateSelectListener(this));
        calendarView.setOnDateLongSelectedListener(new DateLongSelectListener(this));
        calendarView.setBetterDayEventDecorator(new EventDecorator(this, color));
        calendarView.addDecorators(new DayViewDecorator[]{new CurrentWeekDecorator(context, withAlpha(ContextCompat.getColor(context, R.color.z), 0.2f)), new TodayDecorator(context, withAlpha(ContextCompat.getColor(context, R.color.z), 0.6f), withAlpha(ContextCompat.getColor(context, R.color.z), 0.2f))});

        // The widget is not added here. Both DeferredAddViewTask, posted when the saved main pager
        // index is 0, and setUserVisibleHint(true) add it only while the container has no children, so it is
        // attached once.
        FrameLayout frameLayout = new FrameLayout(getContext());
        if (preferences.getInt("MAIN_ACTIVITY_VIEW_PAGER_INDEX", 0) == 0) {
            frameLayout.post(new DeferredAddViewTask(this, frameLayout));
        }
        return frameLayout;
    }

    /**
     * Builds the request and starts loading with the unit id from EventTreeApplication; this does
     * nothing if an ad already exists.
     */
    private void loadInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(EventTreeApplication.getInterstitialAdUnitId(getActivity()));
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
            interstitialAd.setAdListener(new AdListenerAdapter(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createCalendarView();
    }

    /**
     * Must run before onCreateView, because createCalendarView reads preferences and selectedDate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInterstitialAd();
        EventScheduler.addListener(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.registerOnSharedPreferenceChangeListener(this);
        mEventStore = new EventStore(getContext());
        selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.YEAR, CalendarDay.today().getYear());
        selectedDate.set(Calendar.MONTH, CalendarDay.today().getMonth());
        selectedDate.set(Calendar.DAY_OF_MONTH, CalendarDay.today().getDay());
        // Zeroing the time fields makes selectedDate stand for a whole day at midnight, as onEvent
        // and the listeners also do.
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void onEventAdded(EventRecord event) {
        // Add, update and remove all just pass the affected records to the widget; an update
        // passes both the old and the new record.
        addEvents(new EventRecord[]{event});
    }

    @Override
    public void onEventUpdated(EventRecord oldEvent, EventRecord newEvent) {
        addEvents(new EventRecord[]{oldEvent, newEvent});
    }

    @Override
    public void onEventRemoved(EventRecord event) {
        addEvents(new EventRecord[]{event});
    }

    /**
     * When the page becomes visible, sets the month title, shows the today action only when
     * selectedDate is not today, and attaches the widget on first use or fades in the existing
     * container.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getActivity().setTitle(formatSelectedDate());
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                activity.setTodayActionVisible(!CalendarDay.from(selectedDate).equals(CalendarDay.from(Calendar.getInstance())));
            }
            ViewGroup vg = (ViewGroup) getView();
            if (vg != null) {
                if (vg.getChildCount() == 0) {
                    vg.addView(calendarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    fadeIn(calendarView);
                } else {
                    fadeIn(vg);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers so that Calendars posted through the event bus reach onEvent; onStop() removes the
        // listener before calling super.
        EventTreeApplication.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        EventTreeApplication.getEventBus().unregister(this);
        super.onStop();
    }

    /**
     * monthOffset counts whole months from selectedDate to c. For example, c in March 2021 and
     * selectedDate in November 2020 give (2021*12+2)-(2020*12+10)=4. The flag is cleared first, so
     * a month-change callback this triggers does not reset the selection to the 1st and post
     * again.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(Calendar c) {
        // Holds the today action visibility: true unless c is today.
        boolean addView = true;
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        int monthOffset = (year * 12 + month) - (selectedDate.get(Calendar.YEAR) * 12 + selectedDate.get(Calendar.MONTH));
        if (monthOffset != 0) {
            skipMonthUpdate = false;
            calendarView.moveMonths(monthOffset, true);
        }
        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, month);
        selectedDate.set(Calendar.DAY_OF_MONTH, d);
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
        calendarView.setSelectedDate(CalendarDay.from(selectedDate));
        // The title and today action change only while getUserVisibleHint() returns true; the selection itself
        // always moves.
        if (getUserVisibleHint()) {
            getActivity().setTitle(formatSelectedDate());
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                if (CalendarDay.from(c).equals(CalendarDay.from(Calendar.getInstance()))) {
                    addView = false;
                }
                activity.setTodayActionVisible(addView);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // R.string.g9 is the key EventDecorator checks before adding festival and lunar labels, so
        // a change to it calls calendarView.invalidateDecorators().
        if (getString(R.string.g9).equals(key) && calendarView != null) {
            calendarView.invalidateDecorators();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate.
        EventScheduler.removeListener(this);
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
