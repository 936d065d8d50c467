/*
 * Drives the screen that creates or edits one event: it takes the EventRecord from its
 * CreateOrEditEventActivity host, fills the form in bindViews, and keeps working values in view
 * tags rather than in the record. Clicks open colour, option, date, time and place pickers. Text,
 * switch and shared-preference changes all funnel into refreshViews, which repaints the form from
 * those tags, or from saved defaults while the event is new (eventId 0). The save menu item copies
 * the tags into the record and hands it to EventScheduler, whose listener callbacks then close the
 * screen.
 */
package cache.wind.eventtree.fragments;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cache.wind.eventtree.EventListener;
import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.R;
import cache.wind.eventtree.activities.CreateOrEditEventActivity;
import cache.wind.eventtree.provider.event.RepeatType;

import com.google.android.gms.location.places.ui.PlacePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Acts as its own listener for preference changes, edits in four text fields, clicks, the all-day
 * switch and EventScheduler events, so every such callback lands in this one instance and works on
 * the same fields and tags.
 */
public final class CreateOrEditEventFragment extends BaseEventFragment implements SharedPreferences.OnSharedPreferenceChangeListener, TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener, EventListener {

    /**
     * The record being created or edited, taken from the host activity in onCreate and replaced
     * by the copy EventScheduler reports after a save; set to null once the event is removed.
     */
    EventRecord event;
    /**
     * Default shared preferences holding the KEY_EVENT_* defaults used while the event is new;
     * registered for change callbacks in onCreate and unregistered in onDestroy().
     */
    SharedPreferences preferences;

    private ImageView colorButton;
    private TextView colorText;
    /**
     * Its tag holds the current event colour as an int; saveAndFinish, the pickers and the save
     * path all parse the colour back from this tag.
     */
    View colorView;
    /**
     * Tag holds the timed start in epoch millis; the text shows only the time of day.
     */
    TextView startDateText;
    /**
     * Tag holds the timed end in epoch millis.
     */
    TextView endDateText;
    /**
     * Tag holds midnight of the start day in epoch millis, used instead of startDateText whenever
     * the all-day switch is on.
     */
    TextView startAllDayText;
    private ImageView notificationIcon;
    /**
     * Tag holds a position in the R.array.c string array; for an existing event it is found by
     * matching the shown label against that array.
     */
    TextView notificationText;
    private ImageView repeatIcon;
    /**
     * Tag holds a position in R.array.d, which the code also uses directly as the
     * RepeatType ordinal.
     */
    TextView repeatText;
    /**
     * Tag holds the repeat end in epoch millis, or 0 when no end is set; the field is not typed
     * into, clicks open a date picker instead.
     */
    EditText repeatEndEdit;
    private ImageView repeatEndIcon;
    private ImageView repeatEndClear;
    private ImageView locationIcon;
    private ImageView locationClear;
    private ImageView descriptionIcon;
    private ImageView notesIcon;
    private TextView startLabel;
    private ImageView startIcon;
    private EditText nameEdit;
    private View repeatContainer;
    private SwitchCompat allDaySwitch;
    private Space reminderSpace;
    private EditText locationEdit;
    private EditText urlEdit;
    private EditText notesEdit;

    /**
     * Throws unless hosted by CreateOrEditEventActivity with a non-null event, because nearly
     * every later method reads event and casts the activity. Defaults are seeded before the change
     * listener is registered, and the EventScheduler listener is what closes the screen after a
     * save.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!((getActivity()) instanceof CreateOrEditEventActivity)) throw new RuntimeException();
        CreateOrEditEventActivity createOrEditEventActivity = (CreateOrEditEventActivity) getActivity();
        event = createOrEditEventActivity.getEvent();
        if (event == null) throw new RuntimeException();

        // Seeds any missing KEY_EVENT_* key so later getInt and getBoolean reads see real defaults
        // rather than only the fallback 0 or false.
        initDefaultPreferences();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.registerOnSharedPreferenceChangeListener(this);

        EventScheduler.addListener(this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.c, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * bindViews needs both the inflated view and the event set in onCreate, so it runs here, once
     * per view creation.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Runs when EventScheduler reports an added event: adopts that record, reports the current
     * colour to the activity, hands the record to the activity and leaves the screen. Unlike
     * onEventUpdated there is no id comparison, so any added event closes the screen.
     */
    @Override
    public void onEventAdded(final EventRecord event) {
        this.event = event;
        saveAndFinish(false);
        if (getActivity() instanceof CreateOrEditEventActivity)
            ((CreateOrEditEventActivity) getActivity()).setEvent(event);
        getActivity().onBackPressed();
    }

    /**
     * Reacts only when the updated record has this screen's eventId; it then does what
     * onEventAdded does, using the new version of the record.
     */
    @Override
    public void onEventUpdated(final EventRecord before, final EventRecord after) {
        if (event.eventId == after.eventId) {
            saveAndFinish(false);
            if (getActivity() instanceof CreateOrEditEventActivity)
                ((CreateOrEditEventActivity) getActivity()).setEvent(after);
            getActivity().onBackPressed();
        }
    }

    /**
     * Handles the R.id.h5 item by rebuilding event from the view tags and texts and then saving
     * it; every other id falls straight through. super.a(item) is called and its result returned
     * in every case, R.id.h5 included.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.h5:
                // The switch decides which start tag counts: midnight of the day when all-day, the
                // timed start otherwise.
                final boolean isAllDay = allDaySwitch.isChecked();

                final String notificationString = notificationText.getText().toString();
                final Calendar start = Calendar.getInstance();
                if (isAllDay) {
                    start.setTimeInMillis(Long.parseLong(startAllDayText.getTag().toString()));
                } else {
                    start.setTimeInMillis(Long.parseLong(startDateText.getTag().toString()));
                }

                event.color = Integer.parseInt(colorView.getTag().toString());
                event.beginTimeMillis = start.getTimeInMillis();
                // All-day events always span exactly one day from midnight, e.g. midnight 3 March
                // to midnight 4 March; timed events take the end tag as it is.
                event.endTimeMillis = isAllDay ? event.beginTimeMillis + DateUtils.DAY_IN_MILLIS : Long.parseLong(endDateText.getTag().toString());
                event.endRepeatTimeMillis = Long.parseLong(repeatEndEdit.getTag().toString());
                // Maps the shown notification label back to an alarm time by comparing it with
                // each option string: R.string.da stores 0, every other option an offset before
                // the start, e.g. R.string.d3 with a 10:00 start gives 09:45. A label matching
                // none of the nine throws, so refreshViews must only ever show one of these
                // strings.
                if (getString(R.string.da).equals(notificationString)) {
                    event.notificationTimeMillis = 0;
                } else if (getString(R.string.d_).equals(notificationString)) {
                    event.notificationTimeMillis = event.beginTimeMillis;
                } else if (getString(R.string.d9).equals(notificationString)) {
                    event.notificationTimeMillis = event.beginTimeMillis - DateUtils.MINUTE_IN_MILLIS * 5;
                } else if (getString(R.string.d3).equals(notificationString)) {
                    event.notificationTimeMillis = event.beginTimeMillis - DateUtils.MINUTE_IN_MILLIS * 15;
                } else if (getString(R.string.d8).equals(notificationString)) {
                    event.notificationTimeMillis = event.beginTimeMillis - DateUtils.HOUR_IN_MILLIS / 2;
                } else if (getString(R.string.d5).equals(notificationString)) {
                    event.notificationTimeMillis = event.beginTimeMillis - DateUtils.HOUR_IN_MILLIS;
                } else if (getString(R.string.d4).equals(notificationString)) {
                    event.notificationTimeMillis = event.beginTimeMillis - DateUtils.DAY_IN_MILLIS;
                } else if (getString(R.string.d7).equals(notificationString)) {
                    event.notificationTimeMillis = event.beginTimeMillis - DateUtils.DAY_IN_MILLIS * 2;
                } else if (getString(R.string.d6).equals(notificationString)) {
                    event.notificationTimeMillis = event.beginTimeMillis - DateUtils.WEEK_IN_MILLIS;
                } else throw new RuntimeException();
                // Copies the free-text fields as they stand; an empty field stores an empty
                // string, not null.
                event.title = nameEdit.getText().toString();
                event.location = locationEdit.getText().toString();
                event.url = notesEdit.getText().toString();
                event.note = urlEdit.getText().toString();
                // The repeat tag is used directly as a RepeatType ordinal, so the R.array.d
                // entries must be in enum order.
                event.repeat = RepeatType.values()[Integer.parseInt(repeatText.getTag().toString())];

                // A new event (eventId 0) is always saved; an existing one is saved only when the
                // activity reports changes, and otherwise the screen is simply left.
                final boolean isInEditMode;
                if (event.eventId == 0) {
                    isInEditMode = true;
                } else {
                    if (!((getActivity()) instanceof CreateOrEditEventActivity))
                        throw new RuntimeException();
                    isInEditMode = ((CreateOrEditEventActivity) getActivity()).hasChanges();
                }

                // Nothing here closes the screen after saveEvent; that happens in onEventAdded or
                // onEventUpdated once EventScheduler reports the change.
                if (isInEditMode) saveEvent();
                else getActivity().onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ay, container, false);
    }

    /**
     * Request code 1 is the one showPlacePicker uses; only a successful pick replaces the location
     * text, and that setText in turn fires afterTextChanged.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
            final CharSequence name = PlacePicker.getPlace(data, getContext()).getName();
            locationEdit.setText(name);
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveEvent() {
        EventScheduler.saveEvent(getContext(), event);
    }

    /**
     * Finds every view, seeds the date tags, fills the form either from the existing event or, for
     * a new one, from saved defaults, and only then wires listeners. Attaching listeners last
     * keeps the programmatic setText and setChecked calls above from triggering saveAndFinish or
     * refreshViews.
     */
    private void bindViews(final View view) {
        // Midnight of the start day, used as the all-day start.
        final Calendar startAllDay = Calendar.getInstance();
        startAllDay.setTimeInMillis(event.beginTimeMillis);
        startAllDay.set(Calendar.HOUR_OF_DAY, 0);
        startAllDay.set(Calendar.MINUTE, 0);
        startAllDay.set(Calendar.SECOND, 0);
        startAllDay.set(Calendar.MILLISECOND, 0);

        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.beginTimeMillis);
        // A new event's start is rounded to a whole hour: on today's date it becomes the next hour
        // (14:37 gives 15:00); on another date the date is kept and the hour is taken from the
        // current time rounded up (now 09:20 gives 10:00 on that date).
        if (event.eventId == 0) {
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            // At hour 23 adding one hour would roll into the next day, so the hour is set to 0 on
            // the same date instead; the current-time branch below does the same.
            if (start.get(Calendar.HOUR_OF_DAY) == start.getMaximum(Calendar.HOUR_OF_DAY)) {
                start.set(Calendar.HOUR_OF_DAY, 0);
            } else {
                if (DateUtils.isToday(start.getTimeInMillis())) {
                    start.add(Calendar.HOUR_OF_DAY, 1);
                } else {
                    Calendar currentTime = Calendar.getInstance();
                    currentTime.set(Calendar.MINUTE, 0);
                    currentTime.set(Calendar.SECOND, 0);
                    currentTime.set(Calendar.MILLISECOND, 0);
                    if (currentTime.get(Calendar.HOUR_OF_DAY) == currentTime.getMaximum(Calendar.HOUR_OF_DAY)) {
                        currentTime.set(Calendar.HOUR_OF_DAY, 0);
                    } else {
                        currentTime.add(Calendar.HOUR_OF_DAY, 1);
                    }
                    start.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY));
                }
            }
        }

        final Calendar end = Calendar.getInstance();
        // A new event defaults to one hour long; an existing one keeps its stored end.
        if (event.eventId == 0) {
            end.setTimeInMillis(start.getTimeInMillis());
            end.add(Calendar.HOUR_OF_DAY, 1);
        } else {
            end.setTimeInMillis(event.endTimeMillis);
        }

        // The android.R.id.background view doubles as the colour holder through its tag.
        colorView = view.findViewById(android.R.id.background);
        nameEdit = (EditText) view.findViewById(R.id.es);
        colorButton = (ImageView) view.findViewById(R.id.et);
        colorButton.setOnClickListener(this);
        view.findViewById(R.id.ev).setOnClickListener(this);
        startIcon = (ImageView) view.findViewById(R.id.eu);
        startLabel = (TextView) view.findViewById(R.id.ew);
        colorText = (TextView) view.findViewById(R.id.ey);
        startDateText = (TextView) view.findViewById(R.id.ex);
        endDateText = (TextView) view.findViewById(R.id.ez);
        startAllDayText = (TextView) view.findViewById(R.id.f0);
        // These tags hold Long millis; every reader goes through toString and Long.parseLong to
        // get them back.
        startAllDayText.setTag(startAllDay.getTimeInMillis());
        startDateText.setTag(start.getTimeInMillis());
        endDateText.setTag(end.getTimeInMillis());
        allDaySwitch = (SwitchCompat) view.findViewById(R.id.f1);
        view.findViewById(R.id.f2).setOnClickListener(this);
        notificationIcon = (ImageView) view.findViewById(R.id.f3);
        notificationText = (TextView) view.findViewById(R.id.f4);
        view.findViewById(R.id.f5).setOnClickListener(this);
        repeatIcon = (ImageView) view.findViewById(R.id.f6);
        repeatText = (TextView) view.findViewById(R.id.f7);
        repeatContainer = view.findViewById(R.id.f8);
        repeatEndIcon = (ImageView) view.findViewById(R.id.f9);
        repeatEndClear = (ImageView) view.findViewById(R.id.fa);
        repeatEndClear.setImageDrawable(tintDrawable(ContextCompat
            .getDrawable(getContext(), R.drawable.d6), ContextCompat
            .getColor(getContext(), R.color.cm)));
        repeatEndClear.setOnClickListener(this);
        repeatEndEdit = (EditText) view.findViewById(R.id.f_);
        // Not focusable by touch, so a tap reaches onClick and opens the date picker instead of
        // the keyboard.
        repeatEndEdit.setFocusableInTouchMode(false);
        repeatEndEdit.setOnClickListener(this);
        locationIcon = (ImageView) view.findViewById(R.id.fb);
        locationClear = (ImageView) view.findViewById(R.id.fd);
        locationClear.setImageDrawable(tintDrawable(ContextCompat
            .getDrawable(getContext(), R.drawable.d6), ContextCompat
            .getColor(getContext(), R.color.cm)));
        locationClear.setOnClickListener(this);
        reminderSpace = (Space) view.findViewById(R.id.fe);
        locationEdit = (EditText) view.findViewById(R.id.fc);
        // Same for location: taps open the place picker, and showPlacePicker turns the field into
        // normal text input if that picker cannot start.
        locationEdit.setFocusableInTouchMode(false);
        locationEdit.setOnClickListener(this);
        descriptionIcon = (ImageView) view.findViewById(R.id.ff);
        notesEdit = (EditText) view.findViewById(R.id.fg);
        notesIcon = (ImageView) view.findViewById(R.id.fh);
        urlEdit = (EditText) view.findViewById(R.id.fi);

        // Existing event: the form is filled from the stored record.
        if (event.eventId != 0) {
            colorView.setTag(event.color);
            nameEdit.setText(event.title);
            locationEdit.setText(event.location);
            notesEdit.setText(event.url);
            urlEdit.setText(event.note);

            final int startHour = start.get(Calendar.HOUR_OF_DAY);
            final int endHour = end.get(Calendar.HOUR_OF_DAY);
            final int startMinute = start.get(Calendar.MINUTE);
            final int endMinute = end.get(Calendar.MINUTE);
            final int startSecond = start.get(Calendar.SECOND);
            final int endSecond = end.get(Calendar.SECOND);
            final int startMillisecond = start.get(Calendar.MILLISECOND);
            final int endMillisecond = end.get(Calendar.MILLISECOND);
            // The switch starts on only when both ends fall exactly on midnight and are exactly
            // one day apart, the same shape the save path writes for all-day events.
            final boolean isOneDay = end.getTimeInMillis() - start.getTimeInMillis() == DateUtils.DAY_IN_MILLIS;
            allDaySwitch.setChecked(startHour == 0 && endHour == 0 && startMinute == 0 && endMinute == 0 && startSecond == 0 && endSecond == 0 && startMillisecond == 0 && endMillisecond == 0 && isOneDay);

            // Reverses the save mapping: a stored 0 shows R.string.da, otherwise the gap before
            // the start picks the option, e.g. a gap of 900000 ms shows R.string.d3. A gap outside
            // the list throws.
            final long during = event.beginTimeMillis - event.notificationTimeMillis;
            if (event.notificationTimeMillis == 0) {
                notificationText.setText(R.string.da);
            } else if (during == 0) {
                notificationText.setText(R.string.d_);
            } else if (during == DateUtils.MINUTE_IN_MILLIS * 5) {
                notificationText.setText(R.string.d9);
            } else if (during == DateUtils.MINUTE_IN_MILLIS * 15) {
                notificationText.setText(R.string.d3);
            } else if (during == DateUtils.HOUR_IN_MILLIS / 2) {
                notificationText.setText(R.string.d8);
            } else if (during == DateUtils.HOUR_IN_MILLIS) {
                notificationText.setText(R.string.d5);
            } else if (during == DateUtils.DAY_IN_MILLIS) {
                notificationText.setText(R.string.d4);
            } else if (during == DateUtils.DAY_IN_MILLIS * 2) {
                notificationText.setText(R.string.d7);
            } else if (during == DateUtils.WEEK_IN_MILLIS) {
                notificationText.setText(R.string.d6);
            } else throw new RuntimeException();
            // The label's position in R.array.c becomes the tag, so later reads work by position
            // rather than by text.
            final String[] notifications = getContext().getResources().
                    getStringArray(R.array.c);
            final String notification = notificationText.getText().toString();
            for (int i = 0, l = notifications.length; i < l; i++) {
                if (!notification.equals(notifications[i])) continue;
                notificationText.setTag(i);
                break;
            }

            // Every RepeatType has a label here; any other value throws.
            switch (event.repeat) {
                case EVERY_DAY:
                    repeatText.setText(R.string.cv);
                    break;
                case EVERY_WEEK:
                    repeatText.setText(R.string.cx);
                    break;
                case EVERY_MONTH:
                    repeatText.setText(R.string.cw);
                    break;
                case EVERY_YEAR:
                    repeatText.setText(R.string.cy);
                    break;
                case DOES_NOT_REPEAT:
                    repeatText.setText(R.string.ct);
                    break;
                default:
                    throw new RuntimeException();
            }
            // As with notifications, the tag becomes the label's position in R.array.d.
            final String[] item = getContext().getResources().
                    getStringArray(R.array.d);
            final String repeat = repeatText.getText().toString();
            for (int i = 0, l = item.length; i < l; i++) {
                if (!repeat.equals(item[i])) continue;
                repeatText.setTag(i);
                break;
            }

            // A non-repeating event hides the repeat-end row and stores 0 as its end.
            if (RepeatType.DOES_NOT_REPEAT ==
                    RepeatType.values()[Integer.parseInt(repeatText.getTag().toString())]) {
                repeatContainer.setVisibility(View.GONE);
                if (!repeatEndEdit.getText().toString().equals(""))
                    repeatEndEdit.setText(null);
                repeatEndEdit.setTag(0);
            } else {
                // end2 is the last millisecond of the repeat-end day, e.g. 23:59:59.999 on that
                // date; a start after it throws, so a repeat end earlier on the same day as the
                // start is still accepted.
                final long repeatEndTime = event.endRepeatTimeMillis;
                final Calendar end2 = Calendar.getInstance();
                end2.setTimeInMillis(repeatEndTime);
                end2.set(Calendar.HOUR_OF_DAY, end2.getMaximum(Calendar.HOUR_OF_DAY));
                end2.set(Calendar.MINUTE, end2.getMaximum(Calendar.MINUTE));
                end2.set(Calendar.SECOND, end2.getMaximum(Calendar.SECOND));
                end2.set(Calendar.MILLISECOND, end2.getMaximum(Calendar.MILLISECOND));
                // A stored end of 0 means repeating without an end date: the row stays visible but
                // its text is empty.
                if (repeatEndTime == 0) {
                    repeatContainer.setVisibility(View.VISIBLE);
                    if (!repeatEndEdit.getText().toString().equals(""))
                        repeatEndEdit.setText(null);
                } else {
                    final long startTime = event.beginTimeMillis;
                    if (startTime > end2.getTimeInMillis()) throw new RuntimeException();
                    repeatContainer.setVisibility(View.VISIBLE);
                    final String repeatEndDate = DateUtils.formatDateTime(getContext(), repeatEndTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
                    if (!repeatEndEdit.getText().toString().equals(repeatEndDate))
                        repeatEndEdit.setText(repeatEndDate);
                }
                repeatEndEdit.setTag(repeatEndTime);
            }
        } else {
            // New event: colour, notification, all-day and repeat all come from the saved
            // defaults.
            colorView.setTag(preferences.getInt("KEY_EVENT_COLOR", 0));
            notificationText.setTag(preferences.getInt("KEY_EVENT_NOTIFICATION", 0));
            allDaySwitch.setChecked(preferences.getBoolean("KEY_EVENT_ALL_DAY", false));
            final int repeatPosition = preferences.getInt("KEY_EVENT_REPEAT", 0);
            repeatText.setTag(repeatPosition);
            // The stored repeat position is compared against the RepeatType ordinal directly.
            if (RepeatType.DOES_NOT_REPEAT.ordinal() == repeatPosition) {
                repeatContainer.setVisibility(View.GONE);
                if (!repeatEndEdit.getText().toString().equals(""))
                    repeatEndEdit.setText(null);
                repeatEndEdit.setTag(0);
            } else {
                repeatContainer.setVisibility(View.VISIBLE);
                // The default repeat end counts from midnight of the start day: 10 days for daily,
                // 2 months for weekly, 1 year for monthly and 5 years for yearly, e.g. weekly from
                // 10 January gives 10 March.
                final Calendar repeatEnd = Calendar.getInstance();
                repeatEnd.setTimeInMillis(event.beginTimeMillis);
                repeatEnd.set(Calendar.HOUR_OF_DAY, 0);
                repeatEnd.set(Calendar.MINUTE, 0);
                repeatEnd.set(Calendar.SECOND, 0);
                repeatEnd.set(Calendar.MILLISECOND, 0);
                switch (RepeatType.values()[repeatPosition]) {
                    case EVERY_DAY:
                        repeatEnd.setTimeInMillis(repeatEnd.getTimeInMillis() + DateUtils.DAY_IN_MILLIS * 10);
                        break;
                    case EVERY_WEEK:
                        repeatEnd.add(Calendar.MONTH, 2);
                        break;
                    case EVERY_MONTH:
                        repeatEnd.add(Calendar.YEAR, 1);
                        break;
                    case EVERY_YEAR:
                        repeatEnd.add(Calendar.YEAR, 5);
                        break;
                    // DOES_NOT_REPEAT was handled above, so any other value reaching here throws.
                    default:
                        throw new RuntimeException();
                }
                repeatEndEdit.setTag(repeatEnd.getTimeInMillis());
                final String repeatEndDate = DateUtils.formatDateTime(getContext(), repeatEnd.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
                if (!repeatEndEdit.getText().toString().equals(repeatEndDate))
                    repeatEndEdit.setText(repeatEndDate);
            }
        }

        // Shows either the all-day date or the timed row (the parent of startLabel), never both.
        if (allDaySwitch.isChecked()) {
            startAllDayText.setVisibility(View.VISIBLE);
            ((View) startLabel.getParent()).setVisibility(View.GONE);
        } else {
            startAllDayText.setVisibility(View.GONE);
            ((View) startLabel.getParent()).setVisibility(View.VISIBLE);
        }

        allDaySwitch.setOnCheckedChangeListener(this);
        repeatEndEdit.addTextChangedListener(this);
        locationEdit.addTextChangedListener(this);
        notesEdit.addTextChangedListener(this);
        urlEdit.addTextChangedListener(this);
        // The title field gets its own NameTextWatcher instead of this fragment's
        // afterTextChanged.
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        // Animates visibility changes inside the R.id.er container on API levels above 15.
        if (Build.VERSION.SDK_INT > 15) {
            ((ViewGroup) view.findViewById(R.id.er))
                .setLayoutTransition(new LayoutTransition());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews(false);
    }

    /**
     * Repaints the form from the view tags, or from preferences for a new event. With isChanged
     * true (text edits, clearing the repeat end) only the three text-field icons are re-tinted;
     * with false every colour and label is redrawn. Both paths then update the clear buttons and
     * the repeat-end row. It returns early when there is no activity, since everything below needs
     * it and its context.
     */
    void refreshViews(final boolean isChanged) {
        if (getActivity() == null) return;

        // A new event's colour is read from KEY_EVENT_COLOR, not from colorView's tag, so for a
        // new event a colour change shows only once it reaches that preference.
        int color;
        if (event.eventId == 0) {
            color = preferences.getInt("KEY_EVENT_COLOR", 0);
        } else {
            color = Integer.parseInt(colorView.getTag().toString());
        }

        final int iconNormal = ContextCompat.getColor(getContext(), R.color.cm);
        final int textColor = ContextCompat.getColor(getContext(), R.color.ck);
        final int textNone = ContextCompat.getColor(getContext(), R.color.az);

        // The host's R.id.d2 view, when present, takes the event colour, and on API 21 and above
        // the status bar takes that colour passed through darken.
        final View v = getActivity().findViewById(R.id.d2);
        if (v != null) v.setBackgroundColor(color);
        final Window window = getActivity().getWindow();
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(darken(color));
        }

        // Text edits only change whether these fields are empty, so this cheaper path re-tints
        // just their icons: an empty field gets the neutral R.color.cm tint, a filled one the
        // event colour.
        if (isChanged) {
            locationIcon.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.dd), (TextUtils.isEmpty(locationEdit.getText()
                .toString())) ? iconNormal : color));
            descriptionIcon.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.db), (TextUtils.isEmpty(notesEdit.getText()
                .toString())) ? iconNormal : color));
            notesIcon.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.d9), (TextUtils.isEmpty(urlEdit.getText()
                .toString())) ? iconNormal : color));
        } else {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                colorView.setBackgroundDrawable(roundedTopBackground(getContext(), color));
            } else {
                colorView.setBackground(roundedTopBackground(getContext(), color));
            }

            tintCursor(nameEdit, color);
            colorButton.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.da), color));
            // The all-day tag is brought back to midnight before its date is formatted.
            final Calendar allDayStartTime = Calendar.getInstance();
            allDayStartTime.setTimeInMillis(Long.parseLong(startAllDayText
                .getTag().toString()));
            allDayStartTime.set(Calendar.HOUR_OF_DAY, 0);
            allDayStartTime.set(Calendar.MINUTE, 0);
            allDayStartTime.set(Calendar.SECOND, 0);
            allDayStartTime.set(Calendar.MILLISECOND, 0);
            final Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(Long.parseLong(startDateText.getTag()
                .toString()));
            final Calendar endTime = Calendar.getInstance();
            endTime.setTimeInMillis(Long.parseLong(endDateText.getTag()
                .toString()));
            // span is true when start and end share a day of the year; the label then shows one
            // date, otherwise both dates joined by a '>' drawn in the event colour.
            final boolean span = startTime.get(Calendar.DAY_OF_YEAR) ==
                                 endTime.get(Calendar.DAY_OF_YEAR);
            // Masks off the alpha byte for the HTML font colour, e.g. 0xFF2196F3 gives "2196f3".
            final String colorHex = Integer.toHexString(0xFFFFFF & color);
            startIcon.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.d3), color));
            colorText.setTextColor(color);
            startDateText.setText(DateUtils.formatDateTime(getContext(),
                startTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
            endDateText.setText(DateUtils.formatDateTime(getContext(),
                endTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
            startAllDayText.setText(DateUtils.formatDateTime(getContext(),
                allDayStartTime.getTimeInMillis(), DateUtils
                .FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));

            if (span) {
                startLabel.setText(DateUtils.formatDateTime(getContext(), startTime
                    .getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils
                    .FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
            } else {
                startLabel.setText(Html.fromHtml(java.text.DateFormat.getDateInstance().format
                    (startTime.getTime()) + " <font color='#" + colorHex + "'>&gt;" +
                                                 "</font> " + java.text.DateFormat.
                                                     getDateInstance().
                                                         format(endTime.getTime())));
            }

            // Track and thumb take the event colour when the switch is on and the neutral colour
            // when off; the track uses 20 % or 10 % alpha through withAlpha.
            allDaySwitch.setTrackDrawable(tintDrawable(allDaySwitch.getTrackDrawable(),
                allDaySwitch.isChecked() ? withAlpha(color, 0.2f) : withAlpha
                    (iconNormal, 0.1f)));
            allDaySwitch.getThumbDrawable().setColorFilter(allDaySwitch.isChecked() ?
                                                           color : iconNormal, PorterDuff.Mode
                .SRC_ATOP);
            allDaySwitch.setTextColor(allDaySwitch.isChecked() ? color : textNone);

            final String[] notifications = getContext().getResources().
                    getStringArray(R.array.c);
            // New events read the notification position from preferences, existing ones from the
            // tag set in bindViews; the label is then rewritten from R.array.c at that position.
            final int pos;
            if (event.eventId == 0) {
                pos = preferences.getInt("KEY_EVENT_NOTIFICATION", 0);
            } else {
                pos = Integer.parseInt(notificationText.getTag().toString());
            }
            notificationText.setText(notifications[pos]);

            // The R.string.da option is drawn in the muted text and icon colours, any other in the
            // active ones.
            notificationText.setTextColor(getContext().getString(R.string
                .da).equals(notificationText.getText()
                .toString()) ? textNone : textColor);
            notificationIcon.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.dc), getContext()
                .getString(R.string.da)
                .equals(notificationText.getText().toString()) ? iconNormal : color));

            final String[] items = getContext().getResources()
                    .getStringArray(R.array.d);
            // Same pattern for repeat, with R.string.ct as the muted option.
            final int pos2;
            if (event.eventId == 0) {
                pos2 = preferences.getInt("KEY_EVENT_REPEAT", 0);
            } else {
                pos2 = Integer.parseInt(repeatText.getTag().toString());
            }
            repeatText.setText(items[pos2]);

            repeatText.setTextColor((getContext().getString(R.string
                .ct).equals(repeatText.getText()
                .toString())) ? textNone : textColor);
            repeatIcon.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.de), getContext()
                .getString(R.string.ct).equals(repeatText
                .getText().toString()) ? iconNormal : color));
            locationIcon.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.dd), TextUtils.isEmpty(locationEdit
                .getText().toString()) ? iconNormal : color));
            tintCursor(locationEdit, color);
            descriptionIcon.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.db), TextUtils.isEmpty(notesEdit
                .getText().toString()) ? iconNormal : color));
            tintCursor(notesEdit, color);
            notesIcon.setImageDrawable(tintDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.d9), TextUtils.isEmpty(urlEdit
                .getText().toString()) ? iconNormal : color));
            tintCursor(urlEdit, color);
        }

        // Exactly one of the location clear button and reminderSpace is visible, depending on
        // whether the location is empty.
        if (TextUtils.isEmpty(locationEdit.getText())) {
            locationClear.setVisibility(View.GONE);
            reminderSpace.setVisibility(View.VISIBLE);
        } else {
            locationClear.setVisibility(View.VISIBLE);
            reminderSpace.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the clear button's space reserved while there is no
        // repeat-end date.
        repeatEndClear.setVisibility(TextUtils.isEmpty(repeatEndEdit.getText()) ?
                                     View.INVISIBLE : View.VISIBLE);
        repeatEndIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable
            (getContext(), R.drawable.d7), !TextUtils.isEmpty(repeatEndEdit.getText
            ().toString()) ? color : iconNormal));

        // Re-derives the repeat-end row from the repeat tag: a non-repeating type hides the row
        // and empties its text but leaves the tag as it is, and a nonzero tag is formatted as a
        // date and shown.
        if (RepeatType.DOES_NOT_REPEAT ==
                RepeatType.values()[Integer.parseInt(repeatText.getTag()
                .toString())]) {
            repeatContainer.setVisibility(View.GONE);
            // The equality guard matters: setText fires afterTextChanged, which calls refreshViews
            // again, and only this guard ends that re-entry once the text already matches.
            if (!repeatEndEdit.getText().toString().equals(""))
                repeatEndEdit.setText(null);
        } else {
            repeatContainer.setVisibility(View.VISIBLE);

            final long repeatEndTime = Long.parseLong(repeatEndEdit.getTag()
                .toString());
            final Calendar end2 = Calendar.getInstance();
            end2.setTimeInMillis(repeatEndTime);
            end2.set(Calendar.HOUR_OF_DAY, end2.getMaximum(Calendar.HOUR_OF_DAY));
            end2.set(Calendar.MINUTE, end2.getMaximum(Calendar.MINUTE));
            end2.set(Calendar.SECOND, end2.getMaximum(Calendar.SECOND));
            end2.set(Calendar.MILLISECOND, end2.getMaximum(Calendar.MILLISECOND));
            if (repeatEndTime == 0) {
                if (!repeatEndEdit.getText().toString().equals(""))
                    repeatEndEdit.setText(null);
            } else {
                final long startTime = event.beginTimeMillis;
                // A start later than the whole repeat-end day throws.
                if (startTime > end2.getTimeInMillis()) throw new RuntimeException();
                final String repeatEndDate = DateUtils.formatDateTime(getContext(),
                    repeatEndTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                                   | DateUtils.FORMAT_SHOW_WEEKDAY);
                // Same guard against re-entry through afterTextChanged as above.
                if (!repeatEndEdit.getText().toString().equals(repeatEndDate))
                    repeatEndEdit.setText(repeatEndDate);
            }
        }
    }

    /**
     * Titles the screen by mode, R.string.b7 for a new event (eventId 0) and R.string.b5
     * otherwise, then does a full repaint with refreshViews(false).
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(event.eventId == 0 ? R.string
            .b7 : R.string.b5);

        setHasOptionsMenu(true);
        refreshViews(false);
    }

    /**
     * Undoes both registrations made in onCreate before calling super.onDestroy().
     */
    @Override
    public void onDestroy() {
        EventScheduler.removeListener(this);
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Only the all-day switch (R.id.f1) is handled; other buttons are ignored.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (buttonView.getId()) {
            default:
                break;
            case R.id.f1:
                // Cross-fades between the all-day date and the timed row.
                if (isChecked) {
                    animateSwap(startAllDayText, (View) startLabel
                        .getParent());
                } else {
                    animateSwap((View) startLabel.getParent(),
                                startAllDayText);
                }
                // Passes changed = true and the current colour to the activity through
                // saveAndFinish.
                saveAndFinish(true);
                // For a new event only the preference is written; the break skips refreshViews
                // here, and the repaint comes from onSharedPreferenceChanged when that preference
                // changes.
                if (event.eventId == 0) {
                    preferences.edit().putBoolean("KEY_EVENT_ALL_DAY", isChecked).apply();
                    break;
                } else {
                    final Calendar s = Calendar.getInstance();
                    s.setTimeInMillis(Long.parseLong(startDateText.getTag().toString()));
                    final Calendar e = Calendar.getInstance();
                    e.setTimeInMillis(Long.parseLong(endDateText.getTag().toString()));

                    // If the existing timed range is a whole-day span (as
                    // EventScheduler.isFullDaySpan decides), it is replaced by a one-hour slot on
                    // the same date starting at the next hour of the current time, e.g. now 14:20
                    // gives 15:00 to 16:00, with hour 23 wrapping to 0 on that date. This runs
                    // whichever way the switch was flipped.
                    if (EventScheduler.isFullDaySpan(s, e)) {
                        final Calendar current = Calendar.getInstance();
                        current.set(Calendar.MINUTE, 0);
                        current.set(Calendar.SECOND, 0);
                        current.set(Calendar.MILLISECOND, 0);
                        if (current.get(Calendar.HOUR_OF_DAY) == current.getMaximum(Calendar.HOUR_OF_DAY)) {
                            current.set(Calendar.HOUR_OF_DAY, 0);
                        } else {
                            current.add(Calendar.HOUR_OF_DAY, 1);
                        }
                        s.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY));

                        e.setTimeInMillis(s.getTimeInMillis());
                        e.add(Calendar.HOUR_OF_DAY, 1);

                        startDateText.setTag(s.getTimeInMillis());
                        endDateText.setTag(e.getTimeInMillis());
                    }
                }
                refreshViews(false);
                break;
        }
    }

    /**
     * Routes clicks by id: R.id.et opens the colour picker, R.id.ev a date or time picker, R.id.f2
     * the notification options and R.id.f5 the repeat options. R.id.fa clears the repeat end,
     * R.id.f_ and R.id.fc open the repeat-end and place pickers, and R.id.fd clears the location.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.et:
                final Bundle colorArguments = new Bundle();
                // Each picker dialog gets the current colour (from preferences for a new event,
                // from colorView's tag otherwise) and a PickerClickListener built with 0, 1 or 2
                // for the colour, notification and repeat pickers respectively.
                colorArguments.putInt("KEY_COLOR", event.eventId == 0 ?
                    preferences.getInt("KEY_EVENT_COLOR", 0) : Integer.parseInt
                    (colorView.getTag().toString()));
                colorArguments.putSerializable("KEY_CALLBACK", new PickerClickListener
                    (this, 0));
                ((AppCompatDialogFragment) Fragment.instantiate(getContext(),
                    ColorPickerDialogFragment.class.getName(), colorArguments)).show
                    (getChildFragmentManager(), "EventColorPickerDialogFragment");
                break;
            case R.id.ev:
                if (allDaySwitch.isChecked()) {
                    showDatePicker();
                } else {
                    showTimePicker();
                }
                break;
            case R.id.f2:
                final Bundle notificationArguments = new Bundle();
                notificationArguments.putInt("KEY_COLOR", event.eventId == 0 ?
                    preferences.getInt("KEY_EVENT_COLOR", 0) : Integer.parseInt
                    (colorView.getTag().toString()));
                // The preselected position follows the same new-versus-existing split as the
                // colour.
                notificationArguments.putInt("KEY_POSITION", event.eventId == 0 ?
                    preferences.getInt("KEY_EVENT_NOTIFICATION", 0) : Integer.parseInt
                    (notificationText.getTag().toString()));
                notificationArguments.putSerializable("KEY_CALLBACK", new PickerClickListener
                    (this, 1));
                ((AppCompatDialogFragment) Fragment.instantiate(getContext(),
                    OptionPickerDialogFragment.class.getName(), notificationArguments))
                    .show(getChildFragmentManager(), "EventNotificationPickerDialogFragment");
                break;
            case R.id.f5:
                final Bundle repeatArguments = new Bundle();
                repeatArguments.putInt("KEY_COLOR", event.eventId == 0 ?
                    preferences.getInt("KEY_EVENT_COLOR", 0) : Integer.parseInt
                    (colorView.getTag().toString()));
                repeatArguments.putInt("KEY_POSITION", event.eventId == 0 ?
                    preferences.getInt("KEY_EVENT_REPEAT", 0) : Integer.parseInt
                    (repeatText.getTag().toString()));
                repeatArguments.putSerializable("KEY_CALLBACK", new PickerClickListener
                    (this, 2));
                ((AppCompatDialogFragment) Fragment.instantiate(getContext(),
                    RepeatPickerDialogFragment.class.getName(), repeatArguments))
                    .show(getChildFragmentManager(), "EventRepeatPickerDialogFragment");
                break;
            case R.id.fa:
                // Zeroing the tag is enough: refreshViews then finds 0, empties the text and
                // leaves the repeat without an end date.
                repeatEndEdit.setTag(0);
                refreshViews(true);
                break;
            case R.id.f_:
                showRepeatEndPicker();
                break;
            case R.id.fd:
                // Clearing the text fires afterTextChanged, which repaints and hides the clear
                // button.
                locationEdit.setText(null);
                break;
            case R.id.fc:
                showPlacePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the place picker with request code 1, which onActivityResult checks for.
     */
    private void showPlacePicker() {
        try {
            startActivityForResult(new PlacePicker.IntentBuilder().build(getActivity()), 1);
        } catch (final Exception e) {
            // Without the place picker, the location field becomes a plain editable text field.
            locationEdit.setOnClickListener(null);
            locationEdit.setFocusableInTouchMode(true);
            // A synthetic down/up touch pair at (0,0) makes the tap that failed to open the picker
            // start editing the now-focusable field right away.
            locationEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock
                .uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent
                .ACTION_DOWN, 0, 0, 0));
            locationEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock
                .uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent
                .ACTION_UP, 0, 0, 0));
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final
    int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int
        before, final int count) {
    }

    /**
     * Shared by repeatEndEdit, locationEdit, notesEdit and urlEdit: each edit reports a change
     * with the current colour, then re-tints the icons through refreshViews(true).
     */
    @Override
    public void afterTextChanged(Editable s) {
        saveAndFinish(true);
        refreshViews(true);
    }

    /**
     * When this screen's event is removed, the record is dropped and the EventRecord extra is
     * removed from the host intent before leaving, so that intent no longer carries the removed
     * record.
     */
    @Override
    public void onEventRemoved(final EventRecord event) {
        if (this.event.eventId == event.eventId) {
            this.event = null;
            getActivity().getIntent().removeExtra(EventRecord.class.getName());
            getActivity().onBackPressed();
        }
    }

    /**
     * Any preference change, whatever the key, triggers a full repaint; for a new event this is
     * how changed colour, notification, repeat and all-day defaults reach the form.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
        final String key) {
        refreshViews(false);
    }

    /**
     * Writes each KEY_EVENT_* default only when its key is absent, so values chosen earlier are
     * kept. Colour is looked up by name: R.string.ch is searched in R.array.a and the int at the
     * same index of R.array.b is stored, so both arrays must be parallel. Notification and repeat
     * store the index of R.string.da in R.array.c and of R.string.ct in R.array.d; a name not
     * found leaves the key absent and readers fall back to 0.
     */
    private void initDefaultPreferences() {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences
            (getContext());
        if (!preferences.contains("KEY_EVENT_COLOR")) {
            final int[] colors = getContext().getResources().getIntArray(R.array.b);
            final String[] color = getContext().getResources().getStringArray(R.array.a);
            final String item = getContext().getString(R.string.ch);
            for (int i = 0, l = color.length; i < l; i++) {
                if (!item.equals(color[i])) continue;
                preferences.edit().putInt("KEY_EVENT_COLOR", colors[i]).apply();
                break;
            }
        }

        if (!preferences.contains("KEY_EVENT_NOTIFICATION")) {
            final String[] notifications = getContext().getResources().getStringArray(R.array.c);
            final String item = getContext().getString(R.string.da);
            for (int i = 0, l = notifications.length; i < l; i++) {
                if (!item.equals(notifications[i])) continue;
                preferences.edit().putInt("KEY_EVENT_NOTIFICATION", i).apply();
                break;
            }
        }

        if (!preferences.contains("KEY_EVENT_REPEAT")) {
            final String[] item = getContext().getResources().getStringArray(R.array.d);
            final String item2 = getContext().getString(R.string.ct);
            for (int i = 0, l = item.length; i < l; i++) {
                if (!item2.equals(item[i])) continue;
                preferences.edit().putInt("KEY_EVENT_REPEAT", i).apply();
                break;
            }
        }

        if (!preferences.contains("KEY_EVENT_ALL_DAY")) {
            preferences.edit().putBoolean("KEY_EVENT_ALL_DAY", false).apply();
        }
    }

    /**
     * Throws below API 14. The date dialog opens on the all-day start date, and DateChangeListener
     * receives this fragment and that Calendar.
     */
    private void showDatePicker() {
        if (Build.VERSION.SDK_INT < 14) throw new RuntimeException();
        final Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(Long.parseLong(startAllDayText.getTag().toString()));

        final com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog =
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(new
            DateChangeListener(this,
            startTime), startTime.get(Calendar.YEAR),
            startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setAccentColor(event.eventId == 0 ? this.preferences.getInt("KEY_EVENT_COLOR", 0) :
            Integer.parseInt(colorView.getTag().toString()));
        datePickerDialog.show(getActivity().getFragmentManager(), "BetterDatePickerDialog");
    }

    /**
     * Throws below API 14. Opens a range picker preset with the start and end hours and minutes
     * from the tags, in the device's 12- or 24-hour setting; TimeRangeListener receives this
     * fragment and the start Calendar.
     */
    private void showTimePicker() {
        if (Build.VERSION.SDK_INT < 14) throw new RuntimeException();
        final Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(Long.parseLong(startDateText.getTag().toString()));
        final Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(Long.parseLong(endDateText.getTag().toString()));

        final com.borax12.materialdaterangepicker.time.TimePickerDialog timePickerDialog =
            com.borax12.materialdaterangepicker.time.TimePickerDialog.
                newInstance(new TimeRangeListener(this,
                startTime), startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar
                .MINUTE), endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar
                .MINUTE), DateFormat.is24HourFormat(getContext()));
        timePickerDialog.setAccentColor(event.eventId == 0 ? this.preferences.getInt("KEY_EVENT_COLOR", 0) :
            Integer.parseInt(colorView.getTag().toString()));
        timePickerDialog.show(getChildFragmentManager(), "BetterTimePickerDialog");
    }

    /**
     * Throws below API 14. The picker opens on the stored repeat end or, when none is stored (tag
     * 0), on the same default spans bindViews uses, counted from the current start (the all-day
     * tag or the timed tag) without rounding to midnight; in that case DOES_NOT_REPEAT throws.
     */
    private void showRepeatEndPicker() {
        if (Build.VERSION.SDK_INT < 14) throw new RuntimeException();
        final RepeatType type = cache.wind.eventtree.provider.event
            .RepeatType.values()[Integer.parseInt(repeatText.getTag().toString())];
        final Calendar startTime = Calendar.getInstance();
        final long startTime2;
        if (allDaySwitch.isChecked()) {
            startTime2 = Long.parseLong(startAllDayText.getTag().toString());
        } else {
            startTime2 = Long.parseLong(startDateText.getTag().toString());
        }
        // startTime becomes the picker's initial date, while startTime2 is the event start passed
        // on to DateSetListener together with the repeat type.
        startTime.setTimeInMillis(Long.parseLong(repeatEndEdit.getTag().toString()));
        if (startTime.getTimeInMillis() == 0) {
            startTime.setTimeInMillis(startTime2);
            switch (type) {
                case EVERY_DAY:
                    startTime.setTimeInMillis(startTime.getTimeInMillis() + DateUtils.DAY_IN_MILLIS * 10);
                    break;
                case EVERY_WEEK:
                    startTime.add(Calendar.MONTH, 2);
                    break;
                case EVERY_MONTH:
                    startTime.add(Calendar.YEAR, 1);
                    break;
                case EVERY_YEAR:
                    startTime.add(Calendar.YEAR, 5);
                    break;
                default:
                    throw new RuntimeException();
            }
        }
        final com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog =
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                .newInstance(new
                DateSetListener(this,
                startTime, startTime2, type), startTime.get(Calendar.YEAR),
                startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setAccentColor(event.eventId == 0 ? this.preferences.getInt("KEY_EVENT_COLOR", 0) :
            Integer.parseInt(colorView.getTag().toString()));
        datePickerDialog.show(getActivity().getFragmentManager(), "BetterRepeatEndPickerDialog");
    }

    /**
     * Passes the changed flag and the colour parsed from colorView's tag to the activity's
     * applyColor; it relies on bindViews having set that tag and throws under any other host
     * activity.
     */
    void saveAndFinish(final boolean changed) {
        if (!(getActivity() instanceof CreateOrEditEventActivity)) throw new RuntimeException();
        final int color = Integer.parseInt(colorView.getTag().toString());
        ((CreateOrEditEventActivity) getActivity()).applyColor(changed, color);
    }

    /**
     * Fades view in only if it is GONE and fades view2 out only if it is VISIBLE, over the
     * platform's short animation time, attaching ShowViewListener and HideViewListener;
     * setFillAfter keeps each final alpha after its animation ends.
     */
    private void animateSwap(final View view, final View view2) {
        final int duration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (view.getVisibility() == View.GONE) {
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new ShowViewListener(this, view));
            view.setAnimation(alphaAnimation);
        }
        if (view2.getVisibility() == View.VISIBLE) {
            final AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation2.setDuration(duration);
            alphaAnimation2.setFillAfter(true);
            alphaAnimation2.setAnimationListener(new HideViewListener(this, view2));
            view2.setAnimation(alphaAnimation2);
        }
    }

    // Tints the text cursor through TextView's private cursor fields; failures are ignored.
    private void tintCursor(final EditText editText, final int color) {
        // Reads the cursor drawable resource id from TextView, then stores a two-entry array of
        // freshly tinted copies of that drawable in the editor object's mCursorDrawable field.
        try {
            final Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorResField.setAccessible(true);
            final int cursorRes = cursorResField.getInt(editText);
            final Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            final Object editor = editorField.get(editText);
            final Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            cursorDrawableField.set(editor, new Drawable[]{tintDrawable(ContextCompat.getDrawable(editText.getContext()
                , cursorRes), color), tintDrawable(ContextCompat
                .getDrawable(editText.getContext(), cursorRes), color)});
        } catch (final Throwable t) {
        }
    }
}
