/*
 * Holds the process-wide setup. A static block loads the eventtree native library, which backs the
 * two native ad unit id getters, and builds one shared event bus. onCreate fetches those
 * ids, applies default preferences, asks EventScheduler to reload and reschedule every event, and
 * then registers the application as a listener. From then on each add, update or removal triggers
 * a reload or a notification cancellation, and onTerminate drops the registration again.
 */
package cache.wind.eventtree;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * Manages application-wide global state.
 */
public final class EventTreeApplication extends Application implements EventListener {

    static {
        Logger.init(EventTreeApplication.class.getSimpleName()).logLevel(LogLevel.NONE);

        // Static initializers run before the class is first used, so the native getters called in
        // onCreate are already linked.
        System.loadLibrary("eventtree");
    }

    private static final EventBus eventBus = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    /**
     * Retrieves the shared event bus.
     */
    public static EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Retrieves the banner ad unit id.
     */
    public native static String getBannerAdUnitId(Context context);

    /**
     * Retrieves the interstitial ad unit id.
     */
    public native static String getInterstitialAdUnitId(Context context);

    /**
     * Refreshes the scheduled notifications of the calendar event.
     */
    @Override
    public void onEventAdded(EventRecord entity) {
        EventScheduler.processIntent(getApplicationContext(), (Intent) null);
    }

    /**
     * Refreshes the scheduled notifications of the calendar event.
     */
    @Override
    public void onEventUpdated(EventRecord oldEntity, EventRecord newEntity) {
        // Only the old record is passed on: deleteEvent cancels its notification and then reloads
        // all events, so the new record's schedule comes from that reload.
        EventScheduler.deleteEvent(getApplicationContext(), oldEntity);
    }

    /**
     * Removes the notifications of the calendar event and sets the next occurrence
     */
    @Override
    public void onEventRemoved(EventRecord entity) {
        EventScheduler.deleteEvent(getApplicationContext(), entity);
    }

    /**
     * Schedules the pending notifications and registers as event listener.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        java.lang.String bannerAdUnitId = getBannerAdUnitId(this);
        Logger.d(bannerAdUnitId, new Object[0]);

        java.lang.String interstitialAdUnitId = getInterstitialAdUnitId(this);
        Logger.d(interstitialAdUnitId, new Object[0]);

        PreferenceManager.setDefaultValues(this, R.xml.b, false);
        EventScheduler.processIntent(this, (Intent) null);
        EventScheduler.addListener(this);
    }

    /**
     * Unregisters as event listener.
     */
    @Override
    public void onTerminate() {
        EventScheduler.removeListener(this);

        super.onTerminate();
    }

}
