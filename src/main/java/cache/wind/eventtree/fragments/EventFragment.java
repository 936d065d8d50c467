/*
 * Shows one EventRecord, taken from its EventActivity host, as a read-only detail screen and keeps
 * it in step with EventScheduler. onCreate fetches the event and registers both a scheduler listener and a local broadcast receiver, and onDestroy() removes both. onViewCreated caches the
 * row
 * views. updateUi then fills them from the event when onActivityCreated or onResume() runs or a matching update
 * arrives, and it reads every view field, so onViewCreated must have run first. The menu opens
 * CreateOrEditEventActivity or a delete confirmation, and a removal backs out of the screen.
 */
package cache.wind.eventtree.fragments;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cache.wind.eventtree.EventListener;
import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.R;
import cache.wind.eventtree.activities.CreateOrEditEventActivity;
import cache.wind.eventtree.activities.EventActivity;
import cache.wind.eventtree.provider.event.RepeatType;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class EventFragment extends BaseEventFragment implements View.OnClickListener,
        EventListener {
    /**
     * Ids of events removed while a fragment was showing them. The field is static, so it outlives
     * each fragment and every instance shares it.
     */
    public static final List deletedEventIds = new ArrayList();
    EventRecord event;
    /**
     * Starts true in onCreate. After each update it takes the value of
     * EventScheduler.isRepeatDue, and onResume() backs out of the screen when it is false.
     */
    boolean editable;
    private View locationRow;
    private View repeatUntilRow;
    private TextView dateRangeText;
    private TextView startDateText;
    private TextView dateLabel;
    private TextView endDateText;
    private TextView allDayText;
    private TextView reminderText;
    private TextView repeatText;
    private TextView repeatUntilText;
    private TextView locationText;
    private TextView urlText;
    private TextView notesText;
    private ImageView dateIcon;
    private ImageView reminderIcon;
    private ImageView repeatIcon;
    private ImageView repeatUntilIcon;
    private ImageView locationIcon;
    private ImageView urlIcon;
    private ImageView notesIcon;

    /**
     * Registered for the ACTION_NEW_ON_NEW_INTENT action in onCreate and unregistered in onDestroy(), so
     * the two calls must stay paired.
     */
    private final BroadcastReceiver newIntentReceiver = new NewIntentReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast unless getActivity() is an EventActivity, because the event can only come from its
        // getEvent().
        if (!(getActivity() instanceof EventActivity)) throw new RuntimeException();

        event = ((EventActivity) getActivity()).getEvent();

        // A null event or an id of 0 is rejected here, because updateUi and the listener callbacks
        // dereference event without checking it.
        if (event == null || event.eventId == 0) {
            throw new RuntimeException();
        }

        editable = true;
        // Paired with removeListener in onDestroy(); without that call the scheduler would keep calling
        // back into a destroyed fragment.
        EventScheduler.addListener(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(newIntentReceiver, new IntentFilter("cache.wind.eventtree.ACTION_NEW_ON_NEW_INTENT"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.az, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        updateUi();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.d, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.h6) {
            Bundle args = new Bundle();
            // The record is stored under its class name as key. onEventRemoved later removes this
            // same key from the host's intent extras.
            args.putSerializable(EventRecord.class.getName(), event);
            Intent intent = new Intent(getContext(), CreateOrEditEventActivity.class);
            intent.putExtras(args);
            // The animation flag is only added below API 21.
            if (Build.VERSION.SDK_INT < 21) {
                intent.putExtra("KEY_DO_ANIMATION", true);
            }
            startActivity(intent);
        } else if (id == R.id.h7) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setMessage(R.string.cq);
            dialogBuilder.setCancelable(false);
            // The buttons are swapped: the positive button carries the "no" label and does
            // nothing, and the negative button carries "yes" and runs DeleteEventClickListener.
            dialogBuilder.setPositiveButton(android.R.string.no, null);
            dialogBuilder.setNegativeButton(android.R.string.yes,
                    new DeleteEventClickListener(this));
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            // getButton only returns the buttons once the dialog has been created and shown, so
            // the tint has to come after show().
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(event.color);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(event.color);
        }
        // Both handled items still fall through to the superclass, so the method's result always
        // comes from super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        locationRow = view.findViewById(R.id.fk);
        // This is the only view given a click listener, which is why onClick handles only R.id.fk.
        locationRow.setOnClickListener(this);
        dateIcon = (ImageView) view.findViewById(R.id.eu);
        dateRangeText = (TextView) view.findViewById(R.id.ew);
        startDateText = (TextView) view.findViewById(R.id.ex);
        dateLabel = (TextView) view.findViewById(R.id.ey);
        endDateText = (TextView) view.findViewById(R.id.ez);
        allDayText = (TextView) view.findViewById(R.id.f0);

        reminderIcon = (ImageView) view.findViewById(R.id.f3);
        reminderText = (TextView) view.findViewById(R.id.f4);

        repeatIcon = (ImageView) view.findViewById(R.id.f6);
        repeatText = (TextView) view.findViewById(R.id.f7);

        repeatUntilRow = view.findViewById(R.id.f8);
        repeatUntilIcon = (ImageView) view.findViewById(R.id.f9);
        repeatUntilText = (TextView) view.findViewById(R.id.fj);

        locationIcon = (ImageView) view.findViewById(R.id.fb);
        locationText = (TextView) view.findViewById(R.id.fl);

        urlIcon = (ImageView) view.findViewById(R.id.ff);
        urlText = (TextView) view.findViewById(R.id.fm);

        notesIcon = (ImageView) view.findViewById(R.id.fh);
        notesText = (TextView) view.findViewById(R.id.fn);
    }

    @Override
    public void onEventAdded(EventRecord record) {
    }

    @Override
    public void onEventUpdated(EventRecord oldEvent, EventRecord event) {
        // Updates are matched by eventId, and callbacks for other events are ignored. The host's
        // copy is replaced too, so later reads of getEvent() see the new record.
        if (this.event.eventId == event.eventId) {
            this.event = event;
            editable = EventScheduler.isRepeatDue(event);
            if (getActivity() instanceof EventActivity) {
                ((EventActivity) getActivity()).setEvent(event);
            }
            updateUi();
        }
    }

    @Override
    public void onEventRemoved(EventRecord record) {
        if (event.eventId == record.eventId) {
            // event is cleared right after the id is recorded, so updateUi must not run on this
            // instance afterwards. The next lines drop the serialized record from the intent and
            // leave the screen.
            deletedEventIds.add(event.eventId);
            event = null;
            getActivity().getIntent().removeExtra(EventRecord.class.getName());
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fk: {
                // The geo query is the displayed location text, encoded. The intent is only
                // started if some activity resolves it, which avoids an ActivityNotFoundException.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(locationText.getText().toString()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the screen first, then leaves it when the last update set editable to false.
        updateUi();

        if (!editable) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        EventScheduler.removeListener(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(newIntentReceiver);
        super.onDestroy();
    }

    final void updateUi() {
        // Returns early when getActivity() is null, before any view or event field is touched.
        if (getActivity() == null) return;
        // An empty or null title falls back to the R.string.d1 text.
        getActivity().setTitle(TextUtils.isEmpty(event.title) ? getString(R.string.d1) :
                event.title);

        // Non-empty fields use calendarColor for their icons and accents, and empty ones use
        // mutedFgColor.
        final int calendarColor = event.color;
        final int mutedFgColor = ContextCompat.getColor(getContext(), R.color.cm);
        View toolbarContainer = getActivity().findViewById(R.id.d2);
        if (toolbarContainer != null) toolbarContainer.setBackgroundColor(calendarColor);

        Window window = getActivity().getWindow();
        // On API 21 and up the status bar gets darken of the event color, which is the same
        // hue with 80% of its brightness.
        if (window != null && Build.VERSION.SDK_INT >= 21)
            window.setStatusBarColor(darken(calendarColor));

        // startCal and beginCal1 both hold beginTimeMillis. startCal feeds the all-day text and
        // beginCal1 feeds the timed range.
        final Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(event.beginTimeMillis);
        final Calendar beginCal1 = Calendar.getInstance();
        beginCal1.setTimeInMillis(event.beginTimeMillis);
        final Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(event.endTimeMillis);

        final int beginDay = beginCal1.get(Calendar.DAY_OF_YEAR);
        final int endDay = endCal.get(Calendar.DAY_OF_YEAR);

        // Date and all day flag.
        dateIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.d3), calendarColor));
        dateLabel.setTextColor(calendarColor);
        startDateText.setText(DateUtils.formatDateTime(getContext(), beginCal1.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME));
        endDateText.setText(DateUtils.formatDateTime(getContext(),
                endCal.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
        allDayText.setText(DateUtils.formatDateTime(getContext(),
                startCal.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY |
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
        // When both ends fall on the same day of the same year, one full date is shown. Otherwise
        // both medium dates are shown, joined by a colored separator.
        if (beginDay == endDay && beginCal1.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)) {
            dateRangeText.setText(DateUtils.formatDateTime(getContext(),
                    beginCal1.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY |
                            DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
        } else {
            // Masking with 0x00ffffff drops the alpha byte before the value goes into the font
            // color. For example, 0xFFE91E63 becomes "e91e63", and Html.fromHtml renders &gt; as
            // ">".
            dateRangeText.setText(Html.fromHtml(
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(beginCal1.getTime())
                            + " <font color='#" + Integer.toHexString(
                            calendarColor & 0x00ffffff) + "'>&gt;</font> "
                            + DateFormat.getDateInstance(DateFormat.MEDIUM).format(endCal.getTime())
            ));

        }

        // All-day events hide the whole row holding dateRangeText and show allDayText instead,
        // which holds the start date only.
        if (EventScheduler.isAllDayEvent(event)) {
            ((View) dateRangeText.getParent()).setVisibility(View.GONE);
            allDayText.setVisibility(View.VISIBLE);
        } else {
            ((View) dateRangeText.getParent()).setVisibility(View.VISIBLE);
            allDayText.setVisibility(View.GONE);
        }

        // The reminder is stored as an offset before the start. For example, begin 10:00 with
        // notification 09:45 gives 900000 ms, which matches INTERVAL_FIFTEEN_MINUTES. A
        // notificationTimeMillis of 0 is checked first, and any nonzero offset outside these
        // presets (0, 5 min, 15 min, 30 min, 1 h, 1, 2 or 7 days) throws.
        long diff = event.beginTimeMillis - event.notificationTimeMillis;
        if (event.notificationTimeMillis == 0) {
            reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.cm));
            reminderText.setText(R.string.da);
        } else if (diff == 0) {
            reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            reminderText.setText(R.string.d_);
        } else if (diff == 300000L) {
            reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            reminderText.setText(R.string.d9);
        } else if (diff == AlarmManager.INTERVAL_FIFTEEN_MINUTES) {
            reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            reminderText.setText(R.string.d3);
        } else if (diff == AlarmManager.INTERVAL_HALF_HOUR) {
            reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            reminderText.setText(R.string.d8);
        } else if (diff == AlarmManager.INTERVAL_HOUR) {
            reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            reminderText.setText(R.string.d5);
        } else if (diff == AlarmManager.INTERVAL_DAY) {
            reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            reminderText.setText(R.string.d4);
        } else if (diff == AlarmManager.INTERVAL_DAY * 2) {
            reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            reminderText.setText(R.string.d7);
        } else if (diff == AlarmManager.INTERVAL_DAY * 7) {
            reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            reminderText.setText(R.string.d6);
        } else {
            throw new RuntimeException();
        }
        // The icon is muted only when the displayed text equals the R.string.da text, which is the
        // notificationTimeMillis == 0 case, so the tint depends on that string staying unique.
        reminderIcon.setImageDrawable(
                tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dc),
                        getContext().getString(R.string.da).equals(reminderText.getText()
                                .toString()) ? mutedFgColor : calendarColor));

        // Each RepeatType has its own label, and any value not listed here throws.
        switch (event.repeat) {
            case DOES_NOT_REPEAT: {
                repeatText.setTextColor(ContextCompat.getColor(getContext(), R.color.cm));
                repeatText.setText(R.string.ct);
            }
            break;
            case EVERY_DAY: {
                repeatText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));

                repeatText.setText(R.string.cv);
            }
            break;
            case EVERY_WEEK: {
                repeatText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));

                repeatText.setText(R.string.cx);
            }
            break;
            case EVERY_MONTH: {
                repeatText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));

                repeatText.setText(R.string.cw);
            }
            break;
            case EVERY_YEAR: {
                repeatText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));

                repeatText.setText(R.string.cy);
            }
            break;
            default:
                throw new RuntimeException();
        }
        // The icon is muted only when the text equals the R.string.ct text shown for
        // DOES_NOT_REPEAT.
        repeatIcon.setImageDrawable(
                tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.de),
                        getContext().getString(R.string.ct).equals(repeatText
                                .getText().toString()) ? mutedFgColor : calendarColor));

        if (event.repeat == RepeatType.DOES_NOT_REPEAT) {
            repeatUntilRow.setVisibility(View.GONE);
        } else {
            repeatUntilRow.setVisibility(View.VISIBLE);
            // The calendar is moved to the last millisecond of the end day, 23:59:59.999. For
            // example, an end at 12 March 00:00 with a start at 12 March 09:00 still passes the
            // check below.
            final long repeatUntilMillis = event.endRepeatTimeMillis;

            Calendar repeatUntilCal = Calendar.getInstance();
            repeatUntilCal.setTimeInMillis(repeatUntilMillis);
            repeatUntilCal.set(Calendar.HOUR_OF_DAY, repeatUntilCal.getMaximum(Calendar.HOUR_OF_DAY));
            repeatUntilCal.set(Calendar.MINUTE, repeatUntilCal.getMaximum(Calendar.MINUTE));
            repeatUntilCal.set(Calendar.SECOND, repeatUntilCal.getMaximum(Calendar.SECOND));
            repeatUntilCal.set(Calendar.MILLISECOND, repeatUntilCal.getMaximum(Calendar.MILLISECOND));

            // 0 means the repeat has no end date, and it is tested before the comparison so it
            // never throws.
            if (repeatUntilMillis == 0) {
                repeatUntilIcon.setImageDrawable(tintDrawable(
                        ContextCompat.getDrawable(getContext(), R.drawable.d7), mutedFgColor));
                repeatUntilText.setTextColor(ContextCompat.getColor(getContext(), R.color.cm));
                repeatUntilText.setText(R.string.db);
            } else if (event.beginTimeMillis > repeatUntilCal.getTimeInMillis()) {
                throw new RuntimeException();
            } else {
                repeatUntilIcon.setImageDrawable(tintDrawable(
                        ContextCompat.getDrawable(getContext(), R.drawable.d7), calendarColor));
                repeatUntilText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
                // Shows the unadjusted millis, but only the date part is formatted, so the
                // end-of-day adjustment makes no visible difference.
                repeatUntilText.setText(DateUtils.formatDateTime(getContext(), repeatUntilMillis,
                        DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR |
                                DateUtils.FORMAT_SHOW_DATE));
            }
        }

        // An empty location shows the "-" placeholder and makes the row unclickable, so onClick
        // never builds a query from the placeholder.
        if (TextUtils.isEmpty(event.location)) {
            locationRow.setClickable(false);
            locationText.setText("-");
            locationText.setTextColor(ContextCompat.getColor(getContext(), R.color.cm));

            locationIcon.setImageDrawable(tintDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.dd),
                    mutedFgColor));
        } else {
            locationRow.setClickable(true);
            locationText.setText(event.location);
            locationText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));

            locationIcon.setImageDrawable(tintDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.dd),
                    calendarColor));

            // Same resolve check as onClick. The row stays clickable only when some activity can
            // handle the geo intent.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + locationText.getText().toString());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getActivity().getPackageManager()) == null) {
                locationRow.setClickable(false);
            }
        }

        if (TextUtils.isEmpty(event.url)) {
            urlText.setText("-");
            urlText.setTextColor(ContextCompat.getColor(getContext(), R.color.cm));
            urlIcon.setImageDrawable(
                    tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.db),
                            mutedFgColor));
        } else {
            urlText.setText(event.url);
            // Links inside the URL text take the event color, while plain text keeps the
            // R.color.ck color.
            urlText.setLinkTextColor(calendarColor);
            urlText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            urlIcon.setImageDrawable(
                    tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.db),
                            calendarColor));
        }

        // Notes follow the same pattern as the URL row: "-" with muted colors when empty, the text
        // with event colors otherwise.
        if (TextUtils.isEmpty(event.note)) {
            notesText.setText("-");
            notesText.setTextColor(ContextCompat.getColor(getContext(), R.color.cm));
            notesIcon.setImageDrawable(
                    tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.d9),
                            mutedFgColor));
        } else {
            notesText.setText(event.note);
            notesText.setTextColor(ContextCompat.getColor(getContext(), R.color.ck));
            notesIcon.setImageDrawable(
                    tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.d9),
                            calendarColor));
        }
    }
}
