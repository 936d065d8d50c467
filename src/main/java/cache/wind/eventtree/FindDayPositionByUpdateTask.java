/*
 * Finds the index of the first event last updated on the same calendar day as dayMillis, and hands
 * it to a callback. findPositionByUpdateDay converts dayMillis and each lastUpdateTimeMillis to
 * CalendarDay values and stops at the first equal pair, so the argument order decides the answer.
 * deliverResult forwards the Bundle only while the weakly held Context is reachable and callback
 * is non-null.
 */
package cache.wind.eventtree;

import android.content.Context;
import android.os.Bundle;

import cache.wind.eventtree.task.BackgroundTask;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

/**
 * Background task for notifying the caller the position of individual day by {@link cache.wind.eventtree.EventRecord#lastUpdateTimeMillis}.
 * Takes all the {@link EventRecord} as the arguments.
 */
final class FindDayPositionByUpdateTask extends BackgroundTask {

    private final WeakReference contextRef;

    private final long dayMillis;

    private final BundleCallback callback;

    public FindDayPositionByUpdateTask(Context context, long dayMillis, BundleCallback callback) {
        contextRef = new WeakReference(context);

        this.dayMillis = dayMillis;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return findPositionByUpdateDay((EventRecord[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Bundle) result);
    }

    /**
     * An empty Bundle means no match or a cleared Context. Reading KEY_POSITION with getInt
     * without checking containsKey gives 0, indistinguishable from a match at index 0.
     */
    protected final Bundle findPositionByUpdateDay(EventRecord... results) {
        final Bundle bundle = new Bundle();

        final Context context = (Context) contextRef.get();
        if (context != null) {
            final CalendarDay updateDay = CalendarDay.from(new Date(dayMillis));
            final Calendar calendar = Calendar.getInstance();
            final int resultsSize = results.length;
            for (int i = 0; i < resultsSize; i++) {

                // The single Calendar uses the default time zone and is reset on each pass.
                // Example: if records 1 and 3 were updated that local day, KEY_POSITION is 1.
                calendar.setTimeInMillis(results[i].lastUpdateTimeMillis);
                final CalendarDay eventDay = CalendarDay.from(calendar);

                if (updateDay.equals(eventDay)) {
                    bundle.putInt("KEY_POSITION", i);
                    return bundle;
                }
            }
        }

        return bundle;
    }

    protected final void deliverResult(Bundle result) {
        final Context context = (Context) contextRef.get();
        if (context != null && callback != null) {
            callback.onResult(result);
        }
    }

}
