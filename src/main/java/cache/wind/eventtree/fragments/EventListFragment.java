/*
 * Shows upcoming events in a list built in code and scrolls it to a date on request. onViewCreated
 * finds the list and empty view by id and loads through EventScheduler.loadUpcomingEvents;
 * EventsLoadCallback then fills them and hasEvents is set. Any added, updated or removed event
 * reloads the whole list. While started, the fragment listens on the application event bus. A
 * posted Calendar asks EventScheduler for that date's position in the current list, and
 * EventPositionCallback scrolls to it.
 */
package cache.wind.eventtree.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cache.wind.eventtree.EventListener;
import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.EventTreeApplication;
import cache.wind.eventtree.R;
import cache.wind.eventtree.views.EventItemDecoration;

import java.util.Calendar;

public final class EventListFragment extends BaseEventFragment implements EventListener {
    /**
     * Package-visible so EventsLoadCallback and ScrollCallback can use them; assigned in
     * onViewCreated from the ids set in onCreateView.
     */
    RecyclerView recyclerView;
    View emptyView;

    /**
     * Whether the last load found events. EventsLoadCallback and ScrollCallback write it and pass
     * it to MainActivity and CalendarSummaryFragment.
     */
    boolean hasEvents = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // This local shadows the field; the field is filled later in onViewCreated by looking up
        // android.R.id.custom.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setId(android.R.id.custom);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new EventItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        int padding = (int) dpToPx(getContext(), 10);

        FrameLayout.LayoutParams recyclerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        recyclerLayoutParams.setMargins(padding, padding, padding, padding);

        FrameLayout container = new FrameLayout(getContext());
        // Clipping is kept only below Lollipop; on newer versions children may draw outside their
        // bounds.
        container.setClipChildren(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
        container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.v));
        container.addView(recyclerView, recyclerLayoutParams);

        TextView emptyView = new TextView(getContext());
        emptyView.setId(android.R.id.empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        emptyView.setText(R.string.dt);
        // The one-argument setTextAppearance exists only from API 23 (M), so older versions pass
        // the context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            emptyView.setTextAppearance(getContext(), R.style.ey);
        } else {
            emptyView.setTextAppearance(R.style.ey);
        }
        // Added after the list, so the empty view fills the container and is drawn above the list.
        container.addView(emptyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        return container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventScheduler.addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(android.R.id.empty);

        recyclerView = (RecyclerView) view.findViewById(android.R.id.custom);

        loadEvents();
    }

    @Override
    public void onEventAdded(EventRecord pEventRecord) {
        // Reloads regardless of which record changed or what date it has.
        loadEvents();
    }

    @Override
    public void onEventUpdated(EventRecord pOldEventRecord, EventRecord pNewEventRecord) {
        loadEvents();
    }

    @Override
    public void onEventRemoved(EventRecord pEventRecord) {
        loadEvents();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onEvent can be delivered only between this registration and the unregister in onStop.
        EventTreeApplication.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        EventTreeApplication.getEventBus().unregister(this);

        super.onStop();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(Calendar pDate) {
        // The list is looked up from the current view rather than the field. Nothing happens
        // before a view exists, or before the first load has set an adapter, which must be a
        // DatedEventAdapter.
        final View fragView = getView();
        if (fragView != null) {
            final RecyclerView recyclerView = (RecyclerView) fragView.findViewById(android.R.id.custom);
            if (recyclerView != null
                    && recyclerView.getAdapter() != null) {
                EventScheduler.saveEvents(getContext(), ((DatedEventAdapter) recyclerView.getAdapter())
                                .getEvents(),
                        pDate.getTimeInMillis(),
                        new EventPositionCallback(this,
                                recyclerView));
            }
        }
    }

    @Override
    public void onDestroy() {
        EventScheduler.removeListener(this);

        super.onDestroy();
    }

    private void loadEvents() {
        EventScheduler.loadUpcomingEvents(getContext(), new EventsLoadCallback(this));
    }
}
