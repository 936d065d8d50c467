/*
 * Robolectric tests of the app's start on a fixed screen size. The first test writes a reminder
 * row straight through EventEditor, runs the application's onCreate, drains the queued tasks, and
 * checks that the next alarm fires at the reminder time. The second test builds MainActivity and
 * steps its ViewPager through the three pages. On each page it checks the fragment class and its
 * visibility, then draws the whole window into a PNG under target/screens.
 */
package cache.wind.eventtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import cache.wind.eventtree.activities.MainActivity;
import cache.wind.eventtree.fragments.CalendarFragment;
import cache.wind.eventtree.fragments.CalendarSummaryFragment;
import cache.wind.eventtree.fragments.WeekPagerFragment;
import cache.wind.eventtree.provider.event.EventEditor;
import cache.wind.eventtree.provider.event.RepeatType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app starts as Android starts it, and MainActivity shows its three pages. Also the README's start command:
 * it writes a PNG of each page to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStartTest {

    /**
     * The application Robolectric created for this test; the tear-down casts it to EventListener,
     * so it must implement that interface.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Unregisters the application so it does not stay a listener of EventScheduler into later
        // tests.
        EventScheduler.removeListener((EventListener) app);
    }

    @Test
    public void applicationStartSetsDefaultsAndSchedulesStoredReminders() throws Exception {
        // The fallback is the opposite of the resource default, so the assertion fails when the
        // key is unset and passes only once start-up has written the default.
        assertEquals(app.getResources().getBoolean(R.bool.f), PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.g9), !app.getResources().getBoolean(R.bool.f)));

        // One hour ahead, so the alarm lies in the future. The event begins 15 minutes after the
        // reminder (900000 ms) and ends 75 minutes after it (4500000 ms), making a one-hour event.
        long reminder = System.currentTimeMillis() + 3600000L;
        EventEditor editor = new EventEditor();
        editor.setColor(0);
        editor.setBeginTime(reminder + 900000L);
        editor.setEndTime(reminder + 4500000L);
        editor.setNotificationTime(reminder);
        editor.setLastUpdateTime(reminder);
        editor.setTitle(Base64.encodeToString("Stored".getBytes(), Base64.DEFAULT));
        editor.setRepeat(RepeatType.DOES_NOT_REPEAT);
        editor.setDirty(true);
        editor.setDeleted(false);
        // The row goes in before onCreate runs, so start-up itself has to find it in the provider.
        editor.insert(app.getContentResolver());

        app.onCreate();
        // Runs the background work that start-up queued before the alarm is checked.
        Tasks.drain();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The trigger must equal the notification time to the millisecond.
        assertEquals(reminder, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void mainActivityShowsItsThreePages() throws Exception {
        // setup drives the activity through create, start and resume, so its views are laid out
        // before they are drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Class<?>[] pages = {CalendarFragment.class, WeekPagerFragment.class, CalendarSummaryFragment.class};
        new File("target/screens").mkdirs();
        for (int i = 0; i < pages.length; i++) {
            // false switches the page at once, without a scroll animation.
            pager.setCurrentItem(i, false);
            Tasks.drain();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.getView().isShown());
            shot(activity.getWindow().getDecorView(), "target/screens/page" + i + ".png");
        }
    }

    /** A hand-drawn frame gets no new drawing time, so the pages' fade-ins are ended as a device would end them. */
    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void shot(View view, String path) throws Exception {
        // The decor view must already have a size; createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        endAnimations(view);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
