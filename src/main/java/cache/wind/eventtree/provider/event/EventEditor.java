package cache.wind.eventtree.provider.event;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Collects column values of an event row, then inserts them or writes them to the rows of an {@link EventQuery}.
 */
public class EventEditor {

    private final ContentValues values = new ContentValues();

    public void setColor(int color) {
        values.put(EventColumns.COLOR, color);
    }

    public void setBeginTime(long beginTimeMillis) {
        values.put(EventColumns.BEGIN_TIME_MILLIS, beginTimeMillis);
    }

    public void setEndTime(long endTimeMillis) {
        values.put(EventColumns.END_TIME_MILLIS, endTimeMillis);
    }

    public void setEndRepeatTime(Long endRepeatTimeMillis) {
        values.put(EventColumns.END_REPEAT_TIME_MILLIS, endRepeatTimeMillis);
    }

    public void clearEndRepeatTime() {
        values.putNull(EventColumns.END_REPEAT_TIME_MILLIS);
    }

    public void setNotificationTime(Long notificationTimeMillis) {
        values.put(EventColumns.NOTIFICATION_TIME_MILLIS, notificationTimeMillis);
    }

    public void clearNotificationTime() {
        values.putNull(EventColumns.NOTIFICATION_TIME_MILLIS);
    }

    public void setLastUpdateTime(long lastUpdateTimeMillis) {
        values.put(EventColumns.LAST_UPDATE_TIME_MILLIS, lastUpdateTimeMillis);
    }

    public void setTitle(String title) {
        values.put(EventColumns.TITLE, title);
    }

    public void clearTitle() {
        values.putNull(EventColumns.TITLE);
    }

    public void setLocation(String location) {
        values.put(EventColumns.LOCATION, location);
    }

    public void clearLocation() {
        values.putNull(EventColumns.LOCATION);
    }

    public void setUrl(String url) {
        values.put(EventColumns.URL, url);
    }

    public void clearUrl() {
        values.putNull(EventColumns.URL);
    }

    public void setNote(String note) {
        values.put(EventColumns.NOTE, note);
    }

    public void clearNote() {
        values.putNull(EventColumns.NOTE);
    }

    /**
     * Stores the type's ordinal.
     */
    public void setRepeat(RepeatType repeat) {
        values.put(EventColumns.REPEAT, repeat.ordinal());
    }

    public void setDirty(boolean dirty) {
        values.put(EventColumns.IS_DIRTY, dirty);
    }

    public void setDeleted(boolean deleted) {
        values.put(EventColumns.IS_DELETED, deleted);
    }

    /**
     * Inserts a row with the collected values and returns its uri, which ends with the new id.
     */
    public Uri insert(ContentResolver resolver) {
        return resolver.insert(EventColumns.CONTENT_URI, values);
    }

    /**
     * Writes the collected values to the rows the query selects and returns how many changed.
     */
    public int update(ContentResolver resolver, EventQuery query) {
        return resolver.update(EventColumns.CONTENT_URI, values, query.selection(), query.selectionArgs());
    }

}
