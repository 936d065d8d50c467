/*
 * Robolectric tests that start MainActivity with chosen preferences, find a day cell by walking
 * the view tree, and read what it draws. Each test calls start, which stores the activity
 * controller that tearDown later pauses, stops and destroys, so every test must call start.
 * dayCell finds a visible CheckedTextView whose text is the day number. drawnTexts draws a view
 * onto a Canvas that records its drawText calls. Tasks.drain runs after saving or acting, so
 * background work is done before the assertions read its results.
 */
package cache.wind.eventtree.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import cache.wind.eventtree.EventListener;
import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.EventTreeApplication;
import cache.wind.eventtree.R;
import cache.wind.eventtree.Tasks;
import cache.wind.eventtree.activities.CreateOrEditEventActivity;
import cache.wind.eventtree.activities.MainActivity;
import cache.wind.eventtree.provider.event.RepeatType;

import com.prolificinteractive.materialcalendarview.BetterMaterialCalendarView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The month page's day cells: event and festival labels, and a long press to create an event.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthPageTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        EventScheduler.removeListener((EventListener) RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void dayCellShowsTheStoredEventsTitle() throws Exception {
        // Today at noon keeps the event in the shown month, and 12:00 plus one hour ends at 13:00,
        // within the same day.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        EventRecord event = new EventRecord(noon.getTimeInMillis());
        event.endTimeMillis = event.beginTimeMillis + DateUtils.HOUR_IN_MILLIS;
        event.repeat = RepeatType.DOES_NOT_REPEAT;
        event.color = 0xFF43A047;
        event.title = "Dentist";
        EventScheduler.saveEvent(RuntimeEnvironment.getApplication(), event);
        // Drained before the activity starts, so the saved event is in place when the month page
        // loads.
        Tasks.drain();

        MainActivity main = start(false);

        View cell = dayCell(main, noon.get(Calendar.DAY_OF_MONTH));
        assertTrue(drawnTexts(cell).contains("Dentist"));
        View calendar = cell;
        // Climbs from the cell to its enclosing BetterMaterialCalendarView, whose parent's height
        // the assertion below divides by 7.
        while (!(calendar instanceof BetterMaterialCalendarView)) {
            calendar = (View) calendar.getParent();
        }
        // The week-day row and the six weeks share the page's height: the cells are not square, so labels have room.
        assertEquals(((View) calendar.getParent()).getHeight() / 7, cell.getHeight());
    }

    @Test
    public void festivalLabelShowsWhenTheLunarSettingIsOn() throws Exception {
        MainActivity main = start(true);
        Calendar springFestival = Calendar.getInstance();
        springFestival.clear();
        springFestival.set(2024, Calendar.FEBRUARY, 10);

        // Posting the date on the event bus makes the month pager move to February 2024.
        EventTreeApplication.getEventBus().post(springFestival);
        // The month pager scrolls there smoothly; its scroll moves on when it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawn only for its side effect of advancing the pager's scroll, so the result is
        // discarded.
        drawnTexts(main.getWindow().getDecorView());

        // This only finds "10" if the pager has reached February, because dayCell matches visible
        // cells alone.
        assertTrue(drawnTexts(dayCell(main, 10)).contains("春节"));
    }

    @Test
    public void longPressOnADayOpensTheCreateScreenForThatDay() throws Exception {
        MainActivity main = start(false);

        dayCell(main, 15).performLongClick();
        Tasks.drain();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateOrEditEventActivity.class.getName(), intent.getComponent().getClassName());
        // The expected begin is local midnight of the 15th of the current month: if today is 3
        // March, it is 15 March 00:00:00.000.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 15);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(),
                ((EventRecord) intent.getSerializableExtra(EventRecord.class.getName())).beginTimeMillis);
    }

    private MainActivity start(boolean lunar) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both values are stored before setup reads them. The
        // lunar flag goes under the key from R.string.g9.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("MAIN_ACTIVITY_VIEW_PAGER_INDEX", 0)
                .putBoolean(app.getString(R.string.g9), lunar).commit();
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out for the searches.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Tasks.drain();
        return controller.get();
    }

    /** The shown month's cell of a day of that month. */
    private static View dayCell(View root, int dayOfMonth) {
        // The visible-rect check skips cells that are not on screen, such as the same day number
        // on another month's page.
        if (root instanceof CheckedTextView
                && String.valueOf(dayOfMonth).equals(((CheckedTextView) root).getText().toString())
                && root.getGlobalVisibleRect(new Rect())) {
            return root;
        }
        // Depth-first in child order: the first matching descendant wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) root).getChildAt(i), dayOfMonth);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no visible cell has that number.
        return null;
    }

    private static View dayCell(MainActivity main, int dayOfMonth) {
        return dayCell(main.getWindow().getDecorView(), dayOfMonth);
    }

    /** The strings a cell draws, its labels included. */
    private static List<String> drawnTexts(View cell) {
        final List<String> texts = new ArrayList<>();
        // The bitmap is the cell's size, so the cell must already be laid out. Only the
        // drawText(String, float, float, Paint) overload is recorded; the other drawText overloads
        // pass through to the canvas unrecorded.
        cell.draw(new Canvas(Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
