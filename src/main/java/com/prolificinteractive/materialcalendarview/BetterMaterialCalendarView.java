package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import cache.wind.eventtree.EventRecord;

import com.prolificinteractive.materialcalendarview.decorators.EventSource;
import com.prolificinteractive.materialcalendarview.spans.EventDotsSpan;

import java.util.Calendar;

/**
 * MaterialCalendarView that draws each day's event labels and reports long presses on days.
 */
public class BetterMaterialCalendarView extends MaterialCalendarView
        implements ViewGroup.OnHierarchyChangeListener, View.OnLongClickListener {

    private final ViewGroup pager;
    private OnDateLongSelectedListener longSelectedListener;
    private EventSource eventSource;

    public BetterMaterialCalendarView(Context context) {
        super(context);
        // The six weeks share the page's height, so each day has room for its labels.
        setTileHeight(LayoutParams.MATCH_PARENT);
        // Month pages come into the pager with their day views already built.
        pager = (ViewGroup) findViewById(R.id.mcv_pager);
        pager.setOnHierarchyChangeListener(this);
    }

    public void setOnDateLongSelectedListener(OnDateLongSelectedListener listener) {
        longSelectedListener = listener;
    }

    /**
     * Draws the source's events for each day under its number.
     */
    public void setBetterDayEventDecorator(EventSource source) {
        eventSource = source;
        labelDays();
    }

    /**
     * Redraws the labels of the shown days, all of them, as a repeating record may touch any.
     */
    public void invalidateEvent(EventRecord event) {
        labelDays();
    }

    /**
     * Moves the shown month by the given number of months.
     */
    public void moveMonths(int months, boolean animate) {
        Calendar calendar = CalendarUtils.getInstance();
        getCurrentDate().copyTo(calendar);
        calendar.add(Calendar.MONTH, months);
        setCurrentDate(CalendarDay.from(calendar), animate);
    }

    /**
     * Colours the numbers of Saturdays and Sundays.
     */
    public void setWeekendColors(int saturdayColor, int sundayColor) {
        addDecorators(new DayOfWeekDecorator(Calendar.SATURDAY, saturdayColor),
                new DayOfWeekDecorator(Calendar.SUNDAY, sundayColor));
    }

    @Override
    public void invalidateDecorators() {
        super.invalidateDecorators();
        // Decorating resets the day texts, labels included.
        labelDays();
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        final ViewGroup page = (ViewGroup) child;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof DayView) {
                page.getChildAt(i).setOnLongClickListener(this);
            }
        }
        // The adapter decorates a page after adding it, which sets the day texts again.
        page.post(new Runnable() {
            @Override
            public void run() {
                labelDays(page);
            }
        });
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public boolean onLongClick(View view) {
        if (longSelectedListener == null) {
            return false;
        }
        longSelectedListener.onDateLongSelected(this, ((DayView) view).getDate());
        return true;
    }

    private void labelDays() {
        // MaterialCalendarView's constructor decorates before this class has found its pager.
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            labelDays((ViewGroup) pager.getChildAt(i));
        }
    }

    /**
     * Puts one EventDotsSpan, replacing an earlier one, on the text of each day of a month page.
     */
    private void labelDays(ViewGroup page) {
        if (eventSource == null) {
            return;
        }
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof DayView) {
                DayView dayView = (DayView) page.getChildAt(i);
                SpannableString text = new SpannableString(dayView.getText());
                for (EventDotsSpan span : text.getSpans(0, text.length(), EventDotsSpan.class)) {
                    text.removeSpan(span);
                }
                text.setSpan(new EventDotsSpan(getContext(), eventSource.getEventsFor(dayView.getDate())),
                        0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dayView.setText(text);
            }
        }
    }

    /**
     * Colours the number of every day on one day of the week.
     */
    private static final class DayOfWeekDecorator implements DayViewDecorator {

        private final int dayOfWeek;
        private final int color;

        DayOfWeekDecorator(int dayOfWeek, int color) {
            this.dayOfWeek = dayOfWeek;
            this.color = color;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return day.getCalendar().get(Calendar.DAY_OF_WEEK) == dayOfWeek;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(color));
        }
    }
}
