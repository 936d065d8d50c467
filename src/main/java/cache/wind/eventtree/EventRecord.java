package cache.wind.eventtree;

import cache.wind.eventtree.provider.event.RepeatType;

import java.io.Serializable;

/**
 * Event object for schedule system.
 */
public class EventRecord implements Serializable {

    /**
     * The unique ID of event record, as assigned by the content provider on insert.
     */
    public long eventId;

    /**
     * Color for event record.
     */
    public int color;

    /**
     * The date and time at which the event begins in milliseconds since the epoch
     */
    public long beginTimeMillis;

    /**
     * The date and time at which the event ends in milliseconds since the epoch
     */
    public long endTimeMillis;

    /**
     * Represent the last date for "repeat until"
     */
    public long endRepeatTimeMillis;

    /**
     * The time at which notification should occur in milliseconds since the epoch
     */
    public long notificationTimeMillis;

    /**
     * The time at which record entry was last updated
     */
    public long lastUpdateTimeMillis;

    /**
     * The event title
     */
    public String title;

    /**
     * The event location
     */
    public String location;

    /**
     * The Uniform Resource Locator for record details
     */
    public String url;

    /**
     * The event note
     */
    public String note;

    /**
     * The repeat type value for record
     */
    public RepeatType repeat;

    /**
     * Offset in days for record from start day
     */
    long dayOffset;

    EventRecord() {
    }

    public EventRecord(long timeMillis) {
        this.beginTimeMillis = timeMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final EventRecord eventRecord = (EventRecord) obj;
        if (eventId != eventRecord.eventId) return false;
        if (notificationTimeMillis != eventRecord.notificationTimeMillis) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return (int) (eventId ^ (eventId >>> 32)) * 31 + (int) (notificationTimeMillis ^ (notificationTimeMillis >>> 32));
    }

}
