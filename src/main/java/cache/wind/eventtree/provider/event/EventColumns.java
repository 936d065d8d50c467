/*
 * Holds the names that both the CREATE TABLE statement and the provider's queries use. A renamed
 * constant changes the table only for newly created databases.
 */
package cache.wind.eventtree.provider.event;

import android.net.Uri;

/**
 * Table, uri and column names of the calendar events; the columns are those of the export file.
 */
public final class EventColumns {

    public static final String TABLE_NAME = "event";

    /**
     * EventProvider ignores the path, so any uri with this authority reaches the same table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://cache.wind.eventtree.provider/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String COLOR = "color";

    public static final String BEGIN_TIME_MILLIS = "begin_time_millis";

    public static final String END_TIME_MILLIS = "end_time_millis";

    public static final String END_REPEAT_TIME_MILLIS = "end_repeat_time_millis";

    public static final String NOTIFICATION_TIME_MILLIS = "notification_time_millis";

    public static final String LAST_UPDATE_TIME_MILLIS = "last_update_time_millis";

    public static final String TITLE = "title";

    public static final String LOCATION = "location";

    public static final String URL = "url";

    public static final String NOTE = "note";

    public static final String REPEAT = "repeat";

    /**
     * This flag and IS_DELETED are stored as INTEGER NOT NULL.
     */
    public static final String IS_DIRTY = "is_dirty";

    public static final String IS_DELETED = "is_deleted";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private EventColumns() {
    }

}
