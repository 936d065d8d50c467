package cache.wind.eventtree.provider.event;

/**
 * How a calendar event repeats; the ordinal is what the database and the export file store, and
 * the position of the type's label in R.array.d.
 */
public enum RepeatType {
    DOES_NOT_REPEAT, EVERY_DAY, EVERY_WEEK, EVERY_MONTH, EVERY_YEAR
}
