package cache.wind.eventtree.provider.event;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the selection of event rows from chained conditions; a condition that follows another
 * condition without and() or or() between them is joined with AND. Every value is a parameter.
 */
public class EventQuery {

    private final StringBuilder selection = new StringBuilder();

    private final List<String> selectionArgs = new ArrayList<String>();

    /**
     * Whether the last part added was a condition or a closing parenthesis.
     */
    private boolean afterCondition;

    /** Adds "(". */
    public EventQuery openParen() {
        joinIfAfterCondition();
        selection.append('(');
        afterCondition = false;
        return this;
    }

    /** Adds ")". */
    public EventQuery closeParen() {
        selection.append(')');
        afterCondition = true;
        return this;
    }

    /** Adds " AND ". */
    public EventQuery and() {
        selection.append(" AND ");
        afterCondition = false;
        return this;
    }

    /** Adds " OR ". */
    public EventQuery or() {
        selection.append(" OR ");
        afterCondition = false;
        return this;
    }

    /** Adds "begin_time_millis >= ?": begins at or after the instant. */
    public EventQuery begin(long timeMillis) {
        return addCondition(EventColumns.BEGIN_TIME_MILLIS + " >= ?", timeMillis);
    }

    /** Adds "begin_time_millis < ?": begins before the instant that ends the range. */
    public EventQuery end(long timeMillis) {
        return addCondition(EventColumns.BEGIN_TIME_MILLIS + " < ?", timeMillis);
    }

    /** Adds "is_deleted = ?": with false, the row is not deleted. */
    public EventQuery allDayEvent(boolean deleted) {
        return addCondition(EventColumns.IS_DELETED + " = ?", deleted ? 1 : 0);
    }

    /** Adds "begin_time_millis < ?": the repeating row began before the instant. */
    public EventQuery repeat(long timeMillis) {
        return addCondition(EventColumns.BEGIN_TIME_MILLIS + " < ?", timeMillis);
    }

    /** Adds "repeat NOT IN (?, ...)": the row repeats in none of the given ways. */
    public EventQuery repeatType(RepeatType... types) {
        Object[] ordinals = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            ordinals[i] = types[i].ordinal();
        }
        return addCondition(EventColumns.REPEAT + " NOT IN (" + placeholders(types.length) + ")", ordinals);
    }

    /** Adds "(end_repeat_time_millis IS NULL OR end_repeat_time_millis >= ?)": the repeat has no end or ends at or after the instant. */
    public EventQuery endRepeat(long timeMillis) {
        return addCondition("(" + EventColumns.END_REPEAT_TIME_MILLIS + " IS NULL OR "
                + EventColumns.END_REPEAT_TIME_MILLIS + " >= ?)", timeMillis);
    }

    /** Adds "_id IN (?, ...)". */
    public EventQuery whereIds(long... ids) {
        Object[] values = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = ids[i];
        }
        return addCondition(EventColumns._ID + " IN (" + placeholders(ids.length) + ")", values);
    }

    /** Adds "is_deleted = ?" (0) unless deleted rows are included; including them adds nothing. */
    public EventQuery setIncludeDeleted(boolean includeDeleted) {
        return includeDeleted ? this : addCondition(EventColumns.IS_DELETED + " = ?", 0);
    }

    /** Adds "is_dirty = ?" (1) when only dirty rows are wanted; otherwise adds nothing. */
    public EventQuery setOnlyDirty(boolean onlyDirty) {
        return onlyDirty ? addCondition(EventColumns.IS_DIRTY + " = ?", 1) : this;
    }

    /**
     * Returns this query, which is complete as built.
     */
    public EventQuery build() {
        return this;
    }

    /**
     * Queries the selected rows in begin-time order.
     */
    public EventCursor query(ContentResolver resolver) {
        return new EventCursor(resolver.query(EventColumns.CONTENT_URI, null, selection(), selectionArgs(),
                EventColumns.BEGIN_TIME_MILLIS + " ASC"));
    }

    String selection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    String[] selectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    private EventQuery addCondition(String condition, Object... values) {
        joinIfAfterCondition();
        selection.append(condition);
        for (Object value : values) {
            selectionArgs.add(String.valueOf(value));
        }
        afterCondition = true;
        return this;
    }

    private void joinIfAfterCondition() {
        if (afterCondition) {
            selection.append(" AND ");
        }
    }

    private static String placeholders(int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            result.append(i == 0 ? "?" : ", ?");
        }
        return result.toString();
    }

}
