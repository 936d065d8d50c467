/*
 * Wraps a cursor over event rows and turns each column of the current row into a typed value.
 * Every getter looks its column up by name on each call, so the wrapped cursor must include that
 * column or the call throws IllegalArgumentException. The caller moves the cursor to a row before
 * reading.
 */
package cache.wind.eventtree.provider.event;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Reads the columns of the event rows an {@link EventQuery} returns.
 */
public class EventCursor extends CursorWrapper {

    /**
     * Takes over the given cursor; closing this wrapper closes it as well.
     */
    public EventCursor(Cursor cursor) {
        super(cursor);
    }

    public long getEventId() {
        return getLong(getColumnIndexOrThrow(EventColumns._ID));
    }

    public int getColor() {
        return getInt(getColumnIndexOrThrow(EventColumns.COLOR));
    }

    public long getBeginTimeMillis() {
        return getLong(getColumnIndexOrThrow(EventColumns.BEGIN_TIME_MILLIS));
    }

    public long getEndTimeMillis() {
        return getLong(getColumnIndexOrThrow(EventColumns.END_TIME_MILLIS));
    }

    /**
     * Returns null when the event has no repeat end.
     */
    public Long getEndRepeatTimeMillis() {
        return getNullableLong(EventColumns.END_REPEAT_TIME_MILLIS);
    }

    /**
     * Returns null when the event has no notification.
     */
    public Long getNotificationTimeMillis() {
        return getNullableLong(EventColumns.NOTIFICATION_TIME_MILLIS);
    }

    public long getLastUpdateTimeMillis() {
        return getLong(getColumnIndexOrThrow(EventColumns.LAST_UPDATE_TIME_MILLIS));
    }

    public String getTitle() {
        return getString(getColumnIndexOrThrow(EventColumns.TITLE));
    }

    public String getLocation() {
        return getString(getColumnIndexOrThrow(EventColumns.LOCATION));
    }

    public String getUrl() {
        return getString(getColumnIndexOrThrow(EventColumns.URL));
    }

    public String getNote() {
        return getString(getColumnIndexOrThrow(EventColumns.NOTE));
    }

    public RepeatType getRepeat() {
        // The stored int is the ordinal that EventEditor.setRepeat writes. For example, 2 gives
        // EVERY_WEEK, and a value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return RepeatType.values()[getInt(getColumnIndexOrThrow(EventColumns.REPEAT))];
    }

    public boolean isDirty() {
        // Any non-zero value counts as true.
        return getInt(getColumnIndexOrThrow(EventColumns.IS_DIRTY)) != 0;
    }

    public boolean isDeleted() {
        return getInt(getColumnIndexOrThrow(EventColumns.IS_DELETED)) != 0;
    }

    private Long getNullableLong(String column) {
        int index = getColumnIndexOrThrow(column);
        // The isNull check comes first because getLong alone cannot tell a NULL from a stored 0.
        return isNull(index) ? null : Long.valueOf(getLong(index));
    }

}
