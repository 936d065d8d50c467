/*
 * Drives the app's reminder, export and import, and backup paths under Robolectric, starting each
 * from the entry the system or the user would use: saved events, alarm and boot broadcasts, the
 * settings preferences and the backup agent. setUp fixes one begin time and one reminder time, and
 * saveEvent stores events with those times. After every action Tasks.drain runs the background
 * pool and the main looper until both are idle, so the asserts see settled state.
 * runStartedService stands in for the system delivering a broadcast and running the intent service
 * it starts. openPicker and returnPick carry a file picker's result back to the settings screen.
 */
package cache.wind.eventtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.backup.BackupHelper;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import cache.wind.eventtree.activities.FileDialogActivity;
import cache.wind.eventtree.activities.SettingsActivity;
import cache.wind.eventtree.fragments.SettingsFragment;
import cache.wind.eventtree.provider.EventProvider;
import cache.wind.eventtree.provider.event.EventColumns;
import cache.wind.eventtree.provider.event.RepeatType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reminders, settings export and import, and backup, each from the app's own entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingsBackupTest {

    /**
     * The test's application, which tearDown casts to EventListener so it can be taken off the
     * static listener list.
     */
    private Application app;

    /**
     * Begin of every event saveEvent stores: two days from now at 10:00:00.000 local time.
     */
    private long beginTime;

    /**
     * Reminder instant of every saved event; the alarm tests expect each scheduled trigger to
     * equal it.
     */
    private long reminderTime;

    /**
     * Start intent of the latest picker opened by openPicker; returnPick hands it back so the
     * result answers that request.
     */
    private Intent pickIntent;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Tasks.drain(); // the application's own start-up reload
        // Two days ahead keeps both instants in the future: if now is Monday 15:00, begin is
        // Wednesday 10:00 and the reminder Tuesday 10:00.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 2);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        beginTime = day.getTimeInMillis();
        reminderTime = beginTime - 24 * 60 * 60 * 1000L; // "1 day before": the alarm fires on another day
    }

    @After
    public void tearDown() {
        // The listener list is static and outlives this test's application.
        EventScheduler.removeListener((EventListener) app);
    }

    @Test
    public void reminderAlarmsFireIntoNotificationsThatOpenTheirOwnEvent() throws Exception {
        // Two events with the same times, so two alarms with the same trigger are expected.
        saveEvent("Dentist");
        saveEvent("Gym");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A count of two shows each event got its own alarm rather than the second replacing the
        // first.
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(reminderTime, alarm.triggerAtTime);
            // The alarm's broadcast carries eventtree: data. Robolectric registers manifest receivers
            // by action only, so it would miss them; the test checks the manifest routes it to the
            // receiver and delivers it there as the system would. The receiver starts the service.
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Class names of the manifest receivers the fired intent resolves to; the app's
            // receiver must be the only match.
            List<String> receivers = new ArrayList<>();
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(fired, 0)) {
                receivers.add(info.activityInfo.name);
            }
            assertEquals(Collections.singletonList(EventTreeBroadcastReceiver.class.getName()), receivers);
            // The receiver is called directly with the app as context; runStartedService then
            // picks up the service start it records.
            new EventTreeBroadcastReceiver().onReceive(app, fired);
            runStartedService();
        }

        // Both notifications stay up, and tapping each opens the event it tells of.
        List<String> titles = new ArrayList<>();
        // For each posted notification, the event serialized into its tap intent must carry the
        // same title the notification shows.
        for (Notification notification : notifications()) {
            String title = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            titles.add(title);
            EventRecord opened = (EventRecord) shadowOf(notification.contentIntent).getSavedIntent()
                    .getSerializableExtra(EventRecord.class.getName());
            assertEquals(title, opened.title);
        }
        // Sorting makes the check independent of the order in which the manager returns
        // notifications.
        Collections.sort(titles);
        assertEquals(Arrays.asList("Dentist", "Gym"), titles);
    }

    @Test
    public void bootBroadcastSchedulesReminderAgain() throws Exception {
        saveEvent("Dentist");
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the one scheduled alarm leaves none, as after a reboot, so any alarm found
        // later must come from the boot path.
        alarmManager.cancel(shadowOf(alarmManager).getNextScheduledAlarm().operation);
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        // Sent by action, so Robolectric reaches the manifest receiver registered for boot
        // completion.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runStartedService();

        // The rescheduled alarm must fire at the same reminder time as the one cancelled.
        assertEquals(reminderTime, shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void exportToFolderThenImportIntoEmptiedDatabaseBringsEventsBack() throws Exception {
        // Mounted external storage and both storage permissions let the export write to, and the
        // import read from, the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveEvent("Dentist");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Export preference -> folder picker (11) -> "select this folder".
        FileDialogActivity folderDialog = openPicker(settings, R.string.g_, 11);
        // Pressing select finishes the picker with its current folder; the search below expects
        // the export to land in the external storage directory.
        folderDialog.findViewById(R.id.file_dialog_select).performClick();
        returnPick(settings, folderDialog);
        // Exactly one file with the export's suffix must exist; its path is part of the success
        // message.
        File[] written = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".eventtree"));
        assertEquals(1, written.length);
        assertNotified(app.getString(R.string.export_succeeded, written[0].getPath()));

        // Deleting every row through the provider empties the store, so the later lookup can only
        // find what the import brings back.
        app.getContentResolver().delete(EventColumns.CONTENT_URI, null, null);
        assertTrue(EventScheduler.getEventsForDay(app, beginTime).isEmpty());

        // Import preference -> file picker (12) -> tap the written file.
        FileDialogActivity fileDialog = openPicker(settings, R.string.ga, 12);
        ListView list = (ListView) fileDialog.findViewById(R.id.file_dialog_list);
        // Adapter items are file names; the loop keeps the position of the one equal to the
        // exported file's name.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (written[0].getName().equals(list.getAdapter().getItem(i))) {
                position = i;
            }
        }
        // The position is passed as both position and id, with no view.
        list.performItemClick(null, position, position);
        returnPick(settings, fileDialog);

        assertNotified(app.getString(R.string.import_succeeded, written[0].getPath()));
        // After the import the day holds exactly the one event, with its title restored.
        ArrayList events = EventScheduler.getEventsForDay(app, beginTime);
        assertEquals(1, events.size());
        assertEquals("Dentist", ((EventRecord) events.get(0)).title);
    }

    @Test
    public void importFileThatIsNoExportGivesFailureNotification() throws Exception {
        // A file with the export's suffix but plain text content, in the cache directory.
        File file = new File(app.getCacheDir(), "broken.eventtree");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an export".getBytes());
        }

        // Passing the file's path to deleteEventsByTitle is what starts the import in this test;
        // the drain lets its background work post the notification.
        EventScheduler.deleteEventsByTitle(app, file.getPath());
        Tasks.drain();

        assertNotified(app.getString(R.string.import_failed, file.getPath()));

        // A list of a kind the export never writes is refused before anything in it is made.
        HashMap<String, Object> event = new HashMap<>();
        event.put("title", "Dentist");
        event.put("begin_time_millis", beginTime);
        event.put("end_time_millis", beginTime + 60 * 60 * 1000L);
        File foreign = new File(app.getCacheDir(), "foreign.eventtree");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(foreign))) {
            out.writeObject(new LinkedList<>(Collections.singletonList(event)));
        }

        EventScheduler.deleteEventsByTitle(app, foreign.getPath());
        Tasks.drain();

        assertNotified(app.getString(R.string.import_failed, foreign.getPath()));
        // The day stays empty, so no part of the foreign list was stored.
        assertTrue(EventScheduler.getEventsForDay(app, beginTime).isEmpty());
    }

    @Test
    public void backupAgentBacksUpTheProviderDatabaseFile() {
        // The agent's private helper map and the database helper's files directory and file list
        // are read by reflection.
        EventTreeBackupAgent agent = Robolectric.setupBackupAgent(EventTreeBackupAgent.class);
        // Keyed by the name each helper was added under; the test expects one under "database".
        Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        BackupHelper database = helpers.get("database");
        File filesDir = ReflectionHelpers.getField(database, "mFilesDir");
        String[] files = ReflectionHelpers.getField(database, "mFiles");

        EventProvider provider = (EventProvider) app.getContentResolver()
                .acquireContentProviderClient(EventColumns.CONTENT_URI).getLocalContentProvider();
        // The provider's private databaseHelper gives the path of the database it actually opens.
        SQLiteOpenHelper openHelper = ReflectionHelpers.getField(provider, "databaseHelper");
        assertEquals(1, files.length);
        // The one backed-up file, resolved against the helper's files directory, must be that
        // database file.
        assertEquals(openHelper.getReadableDatabase().getPath(), new File(filesDir, files[0]).getPath());
    }

    /**
     * Saves a one-off event in two days, 10:00-11:00, with its reminder one day before, and lets it settle.
     */
    private void saveEvent(String title) throws Exception {
        // The constructor takes the begin time; end is one hour later, so the event runs 10:00 to
        // 11:00.
        EventRecord event = new EventRecord(beginTime);
        event.endTimeMillis = beginTime + 60 * 60 * 1000L;
        event.notificationTimeMillis = reminderTime;
        event.title = title;
        // One-off, so a single alarm at reminderTime is expected per event.
        event.repeat = RepeatType.DOES_NOT_REPEAT;
        EventScheduler.saveEvent(app, event);
        Tasks.drain();
    }

    /**
     * Clicks the settings preference and opens the picker it starts for the request code.
     */
    private FileDialogActivity openPicker(SettingsActivity settings, int keyRes, int requestCode) {
        // The settings preferences live in the SettingsFragment hosted in fragment_container.
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        Preference preference = fragment.findPreference(app.getString(keyRes));
        // The preference's click listener is called directly, as a tap would.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        // The listener must start FileDialogActivity for a result with the given code; the callers
        // pass 11 for the export folder and 12 for the import file.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(new ComponentName(app, FileDialogActivity.class), started.intent.getComponent());
        pickIntent = started.intent;
        // A picker is built from that intent, since Robolectric records started activities without
        // launching them.
        return Robolectric.buildActivity(FileDialogActivity.class, started.intent).setup().get();
    }

    /**
     * Hands the picker's result back to the settings screen as the system would, then settles.
     */
    private void returnPick(SettingsActivity settings, FileDialogActivity dialog) throws Exception {
        // The picker must already be finishing, which means it has set the result read next.
        assertTrue(dialog.isFinishing());
        // Delivers the picker's result code and intent to the settings activity as if the picker
        // had returned.
        shadowOf(settings).receiveResult(pickIntent, shadowOf(dialog).getResultCode(),
                shadowOf(dialog).getResultIntent());
        Tasks.drain();
    }

    /**
     * Runs the service the receiver started. Robolectric's startService only records the intent,
     * so the test creates the service and calls onHandleIntent, as IntentService's worker would.
     */
    private void runStartedService() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // deliver the broadcast to the receiver
        // The receiver must have started the app's intent service and nothing else first.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, EventTreeIntentService.class), started.getComponent());
        // The service is created from the recorded intent and its work is run on the test thread;
        // the drain then settles what it queued.
        Robolectric.buildService(EventTreeIntentService.class, started).create().get().onHandleIntent(started);
        Tasks.drain();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /**
     * Asserts that a posted notification shows the text.
     */
    private void assertNotified(String text) {
        List<String> texts = new ArrayList<>();
        for (Notification notification : notifications()) {
            texts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        // On failure the message lists every text found beside the one expected.
        assertTrue(texts + " lacks " + text, texts.contains(text));
    }

}
