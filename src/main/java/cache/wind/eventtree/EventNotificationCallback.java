/*
 * Turns the event loaded for a fired reminder alarm into a status-bar notification. It first
 * checks that the event really occurs on the alarm's day, then formats the time text by the kind
 * of span and posts the notification under the event id, so EventScheduler's cancelNotification
 * can remove it. Whatever the outcome, the intent that carried the alarm is handed to
 * EventTreeBroadcastReceiver.completeWakefulIntent at the end. The fields hold the values parsed from the alarm uri
 * plus that intent.
 */
package cache.wind.eventtree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cache.wind.eventtree.activities.EventActivity;

import com.orhanobut.logger.Logger;
import java.util.Calendar;

/**
 * Shows the reminder notification of a loaded calendar event.
 */
final class EventNotificationCallback implements BundleCallback {

    final long notificationTimeMillis;

    final long eventId;

    final Context context;

    final Intent callbackIntent;

    /**
     * Default constructor.
     */
    EventNotificationCallback(long notificationTimeMillis, Context context, long eventId, Intent callbackIntent) {
        this.notificationTimeMillis = notificationTimeMillis;
        this.context = context;
        this.eventId = eventId;
        this.callbackIntent = callbackIntent;
    }

    /**
     * Processes the result bundle.
     */
    @Override
    public void onResult(Bundle bundle) {
        String key = "KEY_EVENT";
        if (bundle.containsKey(key)) {
            EventRecord entity = (EventRecord) bundle.getSerializable(key);
            // occursOn is asked about the occurrence that the alarm uri's notification time belongs
            // to (the reminder may fall on an earlier day), so an event whose date or repeat was
            // edited since scheduling shows nothing. A missing or null record also shows nothing.
            if ((entity == null) || !EventScheduler.occursOn(notificationTimeMillis + entity.beginTimeMillis - entity.notificationTimeMillis, entity)) {
                Logger.d("DO NOTHING", new Object[0]);
            } else {
                Calendar beginTime = Calendar.getInstance();
                beginTime.setTimeInMillis(entity.beginTimeMillis);

                Calendar endTime = Calendar.getInstance();
                endTime.setTimeInMillis(entity.endTimeMillis);

                int beginDay = beginTime.get(Calendar.DAY_OF_YEAR);
                int endDay = endTime.get(Calendar.DAY_OF_YEAR);

                String timeText = null;

                // All-day events show only the date. A same-day event shows the date followed by a
                // time range such as 09:00 - 10:00, and a span across days shows the date and time
                // at each end.
                if (EventScheduler.isAllDayEvent(entity)) {
                    timeText = DateUtils.formatDateTime(context, beginTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
                }
                else if (beginDay == endDay && beginTime.get(Calendar.YEAR) == endTime.get(Calendar.YEAR)) {
                    timeText = DateUtils.formatDateTime(context, beginTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY) + " " + DateUtils.formatDateTime(context, beginTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME) + " - " + DateUtils.formatDateTime(context, endTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
                } else {
                    timeText = DateUtils.formatDateTime(context, beginTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME) + " - " + DateUtils.formatDateTime(context, endTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setDefaults(Notification.DEFAULT_ALL);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_event_tree));
                // An empty or null title falls back to the R.string.d1 text.
                String contentTitle = TextUtils.isEmpty(entity.title) ? context.getString(R.string.d1) : entity.title;
                builder.setSmallIcon(R.drawable.dk).setContentTitle(contentTitle).setContentText(timeText).setAutoCancel(true);

                // Tapping the notification opens EventActivity with the whole record as an extra
                // keyed by the EventRecord class name. The event id as request code gives each
                // event's notification its own pending intent.
                Intent intent = new Intent(context, EventActivity.class);
                intent.putExtra(EventRecord.class.getName(), entity);
                builder.setContentIntent(PendingIntent.getActivity(context, (int) eventId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The int-cast event id lets a later reminder for the same event replace this
                // notification and lets cancelNotification remove it.
                notificationManager.notify((int) eventId, builder.build());
            }
        }

        // This sits outside the bundle check, so the alarm intent is handed on even when no
        // notification is shown.
        EventTreeBroadcastReceiver.completeWakefulIntent(callbackIntent);
    }

}
