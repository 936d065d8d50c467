/*
 * Reads an events file written by ExportEventsTask, inserts each record through EventEditor, and
 * reports the outcome. readEventsFile deserializes the single list, with class resolution limited
 * to EXPORTED_CLASSES. importEvents walks that list, treating each element as a HashMap keyed as
 * the export writes it. For each element it fills both the editor and a parallel EventRecord,
 * inserts a row and keeps the new id. Any exception in the loop turns the whole result into null.
 * showImportResult then notifies EventScheduler of every inserted record and shows a success
 * message, or shows a failure message when the list is null or empty.
 */
package cache.wind.eventtree;

import android.content.ContentUris;
import android.content.Context;
import android.text.TextUtils;

import cache.wind.eventtree.task.BackgroundTask;
import cache.wind.eventtree.provider.event.EventEditor;
import cache.wind.eventtree.provider.event.RepeatType;

import com.orhanobut.logger.Logger;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Background task for importing a file with {@link EventRecord}s and inserting each of them
 * into local database. This file usually created by {@link cache.wind.eventtree.ExportEventsTask}.
 */
final class ImportEventsTask extends BackgroundTask {

    /**
     * String values need no entry because ObjectInputStream reads strings without resolving a
     * class. java.lang.Number is listed because the serialized descriptors of Integer and Long
     * include their superclass.
     */
    private static final List EXPORTED_CLASSES = Arrays.asList("java.util.ArrayList", "java.util.HashMap",
            "java.lang.Number", "java.lang.Integer", "java.lang.Long", "java.lang.Boolean");

    private final WeakReference contextRef;

    private final String filePath;

    public ImportEventsTask(Context context, String filePath) {
        contextRef = new WeakReference(context);

        this.filePath = filePath;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return importEvents((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showImportResult((List) result);
    }

    protected final List importEvents(Void... params) {
        List cleanRecords = null;
        try {
            cleanRecords = new ArrayList();
            // An unreadable file makes readEventsFile return null. Iterating that null throws, and
            // the catch below turns it into a null result.
            final List records = readEventsFile(filePath);

            // One editor serves every record. Each of the thirteen keys below is set or cleared on
            // every pass, so no value from an earlier record survives by a setter being skipped.
            final EventEditor editor = new EventEditor();
            for (Object record : records) {
                final Context ctx = (Context) contextRef.get();

                // If the Context is cleared mid-import, the remaining records are skipped without
                // error, and the returned list holds only the records inserted so far.
                if (ctx != null) {
                    // An element that is not a HashMap throws ClassCastException here and fails
                    // the whole import.
                    final HashMap hashMapRecord = (HashMap) record;
                    final EventRecord cleanRecord = new EventRecord();

                    // Values are parsed from their toString form, so an Integer 7 becomes "7" and
                    // then 7. A missing key, null or empty text falls back to 0. Text that is not
                    // a number throws and fails the import.
                    if (hashMapRecord.get("color") != null && !TextUtils.isEmpty(hashMapRecord.get("color").toString())) {
                        editor.setColor(Integer.parseInt(hashMapRecord.get("color").toString()));
                        cleanRecord.color = Integer.parseInt(hashMapRecord.get("color").toString());
                    } else {
                        editor.setColor(0);
                        cleanRecord.color = 0;
                    }

                    if (hashMapRecord.get("begin_time_millis") != null && !TextUtils.isEmpty(hashMapRecord.get("begin_time_millis").toString())) {
                        editor.setBeginTime(Long.parseLong(hashMapRecord.get("begin_time_millis").toString()));
                        cleanRecord.beginTimeMillis = Long.parseLong(hashMapRecord.get("begin_time_millis").toString());
                    } else {
                        editor.setBeginTime(0L);
                        cleanRecord.beginTimeMillis = 0;
                    }

                    if (hashMapRecord.get("end_time_millis") != null && !TextUtils.isEmpty(hashMapRecord.get("end_time_millis").toString())) {
                        editor.setEndTime(Long.parseLong(hashMapRecord.get("end_time_millis").toString()));
                        cleanRecord.endTimeMillis = Long.parseLong(hashMapRecord.get("end_time_millis").toString());
                    } else {
                        editor.setEndTime(0L);
                        cleanRecord.endTimeMillis = 0;
                    }

                    if (hashMapRecord.get("end_repeat_time_millis") != null && !TextUtils.isEmpty(hashMapRecord.get("end_repeat_time_millis").toString())) {
                        // The two optional times are cleared on the editor when absent, while the
                        // EventRecord copy still gets 0.
                        editor.setEndRepeatTime(Long.valueOf(Long.parseLong(hashMapRecord.get("end_repeat_time_millis").toString())));
                        cleanRecord.endRepeatTimeMillis = Long.parseLong(hashMapRecord.get("end_repeat_time_millis").toString());
                    } else {
                        editor.clearEndRepeatTime();
                        cleanRecord.endRepeatTimeMillis = 0;
                    }

                    if (hashMapRecord.get("notification_time_millis") != null && !TextUtils.isEmpty(hashMapRecord.get("notification_time_millis").toString())) {
                        editor.setNotificationTime(Long.valueOf(Long.parseLong(hashMapRecord.get("notification_time_millis").toString())));
                        cleanRecord.notificationTimeMillis = Long.parseLong(hashMapRecord.get("notification_time_millis").toString());
                    } else {
                        editor.clearNotificationTime();
                        cleanRecord.notificationTimeMillis = 0;
                    }

                    if (hashMapRecord.get("last_update_time_millis") != null && !TextUtils.isEmpty(hashMapRecord.get("last_update_time_millis").toString())) {
                        editor.setLastUpdateTime(Long.parseLong(hashMapRecord.get("last_update_time_millis").toString()));
                        cleanRecord.lastUpdateTimeMillis = Long.parseLong(hashMapRecord.get("last_update_time_millis").toString());
                    } else {
                        editor.setLastUpdateTime(0L);
                        cleanRecord.lastUpdateTimeMillis = 0;
                    }

                    if (hashMapRecord.get("title") != null && !TextUtils.isEmpty(hashMapRecord.get("title").toString())) {
                        editor.setTitle(hashMapRecord.get("title").toString());
                        cleanRecord.title = hashMapRecord.get("title").toString();
                    } else {
                        editor.clearTitle();
                        cleanRecord.title = null;
                    }

                    if (hashMapRecord.get("location") != null && !TextUtils.isEmpty(hashMapRecord.get("location").toString())) {
                        editor.setLocation(hashMapRecord.get("location").toString());
                        cleanRecord.location = hashMapRecord.get("location").toString();
                    } else {
                        editor.clearLocation();
                        cleanRecord.location = null;
                    }

                    if (hashMapRecord.get("url") != null && !TextUtils.isEmpty(hashMapRecord.get("url").toString())) {
                        editor.setUrl(hashMapRecord.get("url").toString());
                        cleanRecord.url = hashMapRecord.get("url").toString();
                    } else {
                        editor.clearUrl();
                        cleanRecord.url = null;
                    }

                    if (hashMapRecord.get("note") != null && !TextUtils.isEmpty(hashMapRecord.get("note").toString())) {
                        editor.setNote(hashMapRecord.get("note").toString());
                        cleanRecord.note = hashMapRecord.get("note").toString();
                    } else {
                        editor.clearNote();
                        cleanRecord.note = null;
                    }

                    if (hashMapRecord.get("repeat") != null && !TextUtils.isEmpty(hashMapRecord.get("repeat").toString())) {
                        // The stored number indexes RepeatType.values(). A number outside that
                        // range throws and fails the whole import, and an absent value means
                        // DOES_NOT_REPEAT.
                        editor.setRepeat(RepeatType.values()[Integer.parseInt(hashMapRecord.get("repeat").toString())]);
                        cleanRecord.repeat = RepeatType.values()[Integer.parseInt(hashMapRecord.get("repeat").toString())];
                    } else {
                        editor.setRepeat(RepeatType.DOES_NOT_REPEAT);
                        cleanRecord.repeat = RepeatType.DOES_NOT_REPEAT;
                    }

                    if (hashMapRecord.get("is_dirty") != null && !TextUtils.isEmpty(hashMapRecord.get("is_dirty").toString())) {
                        // Boolean.parseBoolean gives false for any text other than "true",
                        // ignoring case. Absent flags default to dirty and not deleted. Both flags
                        // go only to the editor, not to the EventRecord.
                        editor.setDirty(Boolean.parseBoolean(hashMapRecord.get("is_dirty").toString()));
                    } else {
                        editor.setDirty(true);
                    }

                    if (hashMapRecord.get("is_deleted") != null && !TextUtils.isEmpty(hashMapRecord.get("is_deleted").toString())) {
                        editor.setDeleted(Boolean.parseBoolean(hashMapRecord.get("is_deleted").toString()));
                    } else {
                        editor.setDeleted(false);
                    }

                    // ContentUris.parseId reads the id from the last path segment of the returned
                    // Uri. An id of 0 or less throws and discards the whole result.
                    final long eventUri = ContentUris.parseId(editor.insert(ctx.getContentResolver()));
                    if (eventUri > 0) {
                        cleanRecord.eventId = eventUri;
                        cleanRecords.add(cleanRecord);
                    } else {
                        throw new RuntimeException();
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure discards the whole import result
            cleanRecords = null;
        }

        // This method does not remove rows inserted before a failure; only the returned list is
        // dropped. onPostExecute then reports failure and notifies EventScheduler of none of those
        // records.
        return cleanRecords;
    }

    protected final void showImportResult(List records) {
        final Context context = (Context) contextRef.get();
        if (context != null) {
            // A null list and an empty list both count as failure, so a file holding an empty list
            // reports import_failed.
            if (records != null && records.size() > 0) {
                final Iterator iterator = records.iterator();
                while (iterator.hasNext()) {
                    final EventRecord eventRecord = (EventRecord) iterator.next();
                    EventScheduler.notifyAdded(eventRecord);
                }

                // Every record is notified before the single success message is shown.
                EventScheduler.showNotification(context, context.getString(R.string.import_succeeded, filePath));
            } else {
                EventScheduler.showNotification(context, context.getString(R.string.import_failed, filePath));
            }
        }
    }

    /**
     * Returns the deserialized list, or null on any exception: a missing file, a rejected class,
     * or a top-level object that is not a List.
     */
    private List readEventsFile(String path) {
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        List records = null;

        try {
            fileInputStream = new FileInputStream(path);
            // resolveClass runs for every class descriptor in the stream, superclasses included. A
            // name outside EXPORTED_CLASSES therefore stops reading before super.resolveClass
            // loads that class.
            objectInputStream = new ObjectInputStream(fileInputStream) {
                @Override
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Only the list, maps and values that ExportEventsTask writes are read.
                    if (!EXPORTED_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not in an events file");
                    }
                    return super.resolveClass(desc);
                }
            };
            records = (List) objectInputStream.readObject();
        } catch (Exception ex) {
            // Unreadable file yields a null list
        } finally {
            // A close failure is only logged and does not discard a list that was already read.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException ex) {
                Logger.d("DO NOTHING", new Object[0]);
            }
        }

        return records;
    }

}
