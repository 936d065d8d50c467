/*
 * Shows upcoming events in a RecyclerView built in code, with a centered empty-state text stacked
 * above it. The fragment reloads whenever EventScheduler reports an event added, updated or
 * removed. Loading is asynchronous: loadEvents gives EventScheduler.loadUpcomingEvents an
 * EventsLoadedCallback, which either installs an EventListAdapter or shows emptyView, and then
 * PositionLoadedCallback scrolls and publishes hasEvents. The scheduler listener is added in
 * onCreate and removed in onDestroy(). recyclerView and emptyView are assigned only in onViewCreated,
 * which the callbacks rely on. onEvent scrolls the existing list to the position the scheduler
 * returns for a given time.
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

public final class UpcomingEventsFragment extends BaseEventFragment implements EventListener {

    /**
     * Package-visible so the callback classes can toggle visibility and set the adapter directly.
     */
    RecyclerView recyclerView;
    View emptyView;
    /**
     * Written only by the callbacks: false after an empty load or a result with no position, true
     * when a position comes back.
     */
    boolean hasEvents = false;

    private void loadEvents() {
        EventScheduler.loadUpcomingEvents(getContext(), new EventsLoadedCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The ids android.R.id.custom and android.R.id.empty are what onViewCreated and onEvent
        // use to find these views again.
        final RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setId(android.R.id.custom);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new EventItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // The same 10 dp margin is applied on all four sides of the list.
        final int dp = (int) dpToPx(getContext(), 10);
        // -1 is MATCH_PARENT for both width and height.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(dp, dp, dp, dp);
        final FrameLayout frameLayout = new FrameLayout(getContext());
        // Child clipping is on only below API 21, so from API 21 on, children may draw outside the
        // frame's bounds.
        frameLayout.setClipChildren(Build.VERSION.SDK_INT < 21 ? true : false);
        frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.v));
        frameLayout.addView(recyclerView, params);
        final TextView empty = new TextView(getContext());
        empty.setId(android.R.id.empty);
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        empty.setText(R.string.dt);
        // Below API 23 the overload that takes a Context is used. From API 23 the style-only
        // overload is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            empty.setTextAppearance(getContext(), R.style.ey);
        } else {
            empty.setTextAppearance(R.style.ey);
        }
        // Added after the list, so the empty text sits above it in the FrameLayout's drawing
        // order.
        frameLayout.addView(empty, android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        return frameLayout;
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
        // Loading starts only after both fields are assigned, because the callbacks write to them.
        loadEvents();
    }

    @Override
    public void onEventAdded(EventRecord eventRecord) { loadEvents(); }

    @Override
    public void onEventUpdated(EventRecord eventRecord, EventRecord eventRecord1) { loadEvents(); }

    @Override
    public void onEventRemoved(EventRecord eventRecord) { loadEvents(); }

    @Override
    public void onStart() {
        super.onStart();
        EventTreeApplication.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        EventTreeApplication.getEventBus().unregister(this);
        super.onStop();
    }

    /**
     * Does nothing until the view, the list and its adapter all exist. Otherwise the scheduler is
     * given the adapter's current list and the requested time, and ScrollToPositionCallback
     * scrolls to the returned position. The cast assumes the adapter is the EventListAdapter that
     * EventsLoadedCallback installs.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(Calendar calendar) {
        final View view = getView();
        if (view != null) {
            final RecyclerView recyclerView = (RecyclerView) view.findViewById(android.R.id.custom);
            if (recyclerView != null) {
                final EventListAdapter adapter = (EventListAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    EventScheduler.updateEvents(getContext(), adapter.getEvents(), calendar.getTimeInMillis(),
                            new ScrollToPositionCallback(this, recyclerView));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is dropped before super.onDestroy(), so later event changes no longer trigger
        // loadEvents on this fragment.
        EventScheduler.removeListener(this);
        super.onDestroy();
    }
}
