package cache.wind.eventtree;

/**
 * Interface definition for callbacks on calendar event changes.
 */
public interface EventListener {

    /**
     * Called when the calendar event has been added to the repository.
     */
    public void onEventAdded(EventRecord entity);

    /**
     * Called when the changes to the calendar event have been added to the repository.
     */
    public void onEventUpdated(EventRecord oldentity, EventRecord newentity);

    /**
     * Called when the calendar event has been removed from the repository.
     */
    public void onEventRemoved(EventRecord entity);

}
