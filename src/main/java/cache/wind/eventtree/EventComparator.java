/*
 * Orders event records by begin time, then by end time, then with the most recently updated first.
 * It holds no state and serves as the shared comparator EventScheduler uses to sort a day's
 * events.
 */
package cache.wind.eventtree;

import java.util.Comparator;

/**
 * Implementation of the Comparator interface for calendar events.
 */
final class EventComparator implements Comparator {

    /**
     * Compares two calendar events and returns an integer value describing the result.
     */
    public int compareEvents(EventRecord lhsEntity, EventRecord rhsEntity) {
        int beginComparison = (int) (lhsEntity.beginTimeMillis - rhsEntity.beginTimeMillis);
        int endComparison = (int) (lhsEntity.endTimeMillis - rhsEntity.endTimeMillis);
        int updateComparison = (int) (lhsEntity.lastUpdateTimeMillis - rhsEntity.lastUpdateTimeMillis);

        // Starts at 1 so every branch that does not find lhs earlier reports it as later. With
        // equal begins at 09:00 and ends of 10:00 and 11:00, the first compares as -1; swapping
        // the two gives 1.
        int result = 1;
        if (beginComparison == 0) {
            if (endComparison == 0) {
                if (updateComparison == 0) {
                    result = 0;
                } else if (lhsEntity.lastUpdateTimeMillis > rhsEntity.lastUpdateTimeMillis) {
                    /* The more recently updated event comes first. */
                    result = -1;
                }
            } else if (lhsEntity.endTimeMillis <= rhsEntity.endTimeMillis) {
                result = -1;
            }
        } else if (lhsEntity.beginTimeMillis <= rhsEntity.beginTimeMillis) {
            result = -1;
        }

        return result;
    }

    /**
     * Compares the enclosed calendar events and returns an integer value describing the result.
     */
    @Override
    public int compare(Object lhsEvent, Object rhsEvent) {
        return compareEvents((EventRecord) lhsEvent, (EventRecord) rhsEvent);
    }

}
