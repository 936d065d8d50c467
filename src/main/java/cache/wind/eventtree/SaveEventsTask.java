/*
 * Schedules alarms for a list of events and cancels alarms left from the previous run for events
 * that are no longer in the list. The static scheduledEvents list is shared by every instance and
 * holds the events from the last non-empty call, so each run compares against it.
 */
package cache.wind.eventtree;

import android.content.Context;

import com.orhanobut.logger.Logger;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import cache.wind.eventtree.task.BackgroundTask;

final class SaveEventsTask extends BackgroundTask {
    /**
     * Static, so it outlives single tasks; its contents are replaced at the end of each non-empty
     * run.
     */
    private static final ArrayList scheduledEvents = new ArrayList();

    private final WeakReference contextRef;

    /**
     * SaveEventsTask设置事件闹铃构造器<br/>
     */
    public SaveEventsTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.replaceEvents((EventRecord[]) params);
    }

    /**
     * 设置事件列表闹铃，删除多余的闹钟<br/>
     */
    protected final Void replaceEvents(EventRecord... events) {
        // A null or empty array returns at once, without cancelling alarms or changing
        // scheduledEvents.
        if (events == null || events.length == 0) {
            Logger.d("DO NOTHING", new Object[0]);
            return null;
        }

        // 查找前次需删除的闹钟
        if (!scheduledEvents.isEmpty()) {
            ArrayList currentEvents = new ArrayList(Arrays.asList(events));
            for (EventRecord event : (ArrayList<EventRecord>) scheduledEvents) {
                // Matching uses contains, so it depends on EventRecord equality.
                if (!currentEvents.contains(event)) {
                    Context context = (Context) this.contextRef.get();
                    if (context != null) {
                        EventScheduler.cancelAlarm(context, event);
                    }
                }
            }
        }

        // 添加闹钟
        for (int i = 0, size = events.length; i < size && i < 300; i++) {
            Context context = (Context) this.contextRef.get();
            if (context != null) {
                EventScheduler.scheduleAlarm(context, events[i]);
            }
        }

        // 保存调度结果
        scheduledEvents.clear();
        scheduledEvents.addAll(Arrays.asList(events));

        return null;
    }

}
