/*
 * Exports event rows as a serialized list of maps to a new file, then reports the outcome.
 * exportEvents runs only when external storage reports MEDIA_MOUNTED and the Context is still
 * reachable. It queries rows narrowed by setOnlyDirty(true) and setIncludeDeleted(false), copies
 * each cursor row into a HashMap under fixed string keys, and hands the list to writeEventsToFile.
 * A failure, an empty list or a cleared Context yields false rather than an exception.
 * showExportResult turns that Boolean into a success or failure message naming filePath, and
 * ImportEventsTask reads the same keys back.
 */
package cache.wind.eventtree;

import android.content.Context;
import android.os.Environment;

import cache.wind.eventtree.task.BackgroundTask;
import cache.wind.eventtree.provider.event.EventCursor;
import cache.wind.eventtree.provider.event.EventQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Background task for exporting existing {@link EventRecord} into a file on external storage.
 */
final class ExportEventsTask extends BackgroundTask {

    private final WeakReference contextRef;

    /**
     * The same path is both the write target and the path named in the result message.
     */
    private final String filePath;

    public ExportEventsTask(Context context, String filePath) {
        contextRef = new WeakReference(context);

        this.filePath = filePath;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return exportEvents((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showExportResult((Boolean) result);
    }

    protected final Boolean exportEvents(Void... params) {
        boolean writeSuccess = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final Context context = (Context) contextRef.get();
            if (context != null) {
                final List events = new ArrayList();

                final EventQuery eventQuery = new EventQuery();

                final EventQuery onlyDirtyEvents = eventQuery.setOnlyDirty(true);
                final EventQuery onlyExistsEvents = onlyDirtyEvents.setIncludeDeleted(false);
                final EventCursor eventCursor = onlyExistsEvents.query(context.getContentResolver());

                // Each row becomes one map. Once the Context is cleared, the remaining rows are
                // skipped and the check after the loop returns false, so a partial list is never
                // written.
                while (eventCursor.moveToNext()) {
                    final Context ctx = (Context) contextRef.get();
                    if (ctx != null) {
                        final HashMap event = new HashMap();
                        event.put("color", eventCursor.getColor());
                        event.put("begin_time_millis", eventCursor.getBeginTimeMillis());
                        event.put("end_time_millis", eventCursor.getEndTimeMillis());
                        event.put("end_repeat_time_millis", eventCursor.getEndRepeatTimeMillis());
                        event.put("notification_time_millis", eventCursor.getNotificationTimeMillis());
                        event.put("last_update_time_millis", eventCursor.getLastUpdateTimeMillis());
                        event.put("title", eventCursor.getTitle());
                        event.put("location", eventCursor.getLocation());
                        event.put("url", eventCursor.getUrl());
                        event.put("note", eventCursor.getNote());
                        // The repeat type is stored by position, and import maps it back with
                        // RepeatType.values()[n]. Reordering or inserting RepeatType constants
                        // therefore changes the meaning of files already written.
                        event.put("repeat", eventCursor.getRepeat().ordinal());
                        event.put("is_dirty", eventCursor.isDirty());
                        event.put("is_deleted", eventCursor.isDeleted());
                        events.add(event);
                    }
                }
                eventCursor.close();

                final Context ctx2 = (Context) contextRef.get();
                // An empty result set writes no file and reports failure, the same as an exception
                // from writeEventsToFile.
                if (ctx2 != null && events.size() > 0) {
                    try {
                        writeEventsToFile(events, filePath);
                        writeSuccess = true;
                        return writeSuccess;
                    } catch (Exception ex) {
                        // Export failure is reported as a false result
                    }
                }
            }
        }

        return writeSuccess;
    }

    protected final void showExportResult(Boolean result) {
        final Context context = (Context) contextRef.get();
        if (context != null && result != null) {
            final String message = result ? context.getString(R.string.export_succeeded, filePath)
                    : context.getString(R.string.export_failed, filePath);
            EventScheduler.showNotification(context, message);
        }
    }

    private void writeEventsToFile(List events, String newFilePath) throws IOException {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            final File newFile = new File(newFilePath);
            // The RuntimeException thrown here is caught by the catch below, rewrapped, and then
            // turned into false by exportEvents.
            if (newFile.exists()) {
                // An existing file is never overwritten
                throw new RuntimeException();
            }

            fileOutputStream = new FileOutputStream(newFile, false);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // The whole list is one object, which readEventsFile in ImportEventsTask reads back
            // with a single readObject.
            objectOutputStream.writeObject(events);

        } catch (Exception ex) {
            // An IOException from opening or writing is rewrapped here, so the declared
            // IOException can only come from close() in the finally block.
            throw new RuntimeException(ex);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (objectOutputStream != null) {
                objectOutputStream.close();
            }
        }
    }

}
