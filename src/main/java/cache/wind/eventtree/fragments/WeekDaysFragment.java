/*
 * Lists the seven days of one week, starting from the Calendar stored under Calendar's class name
 * as key. No adapter is set when the view is created. Instead, a LayoutSizeListener, added after
 * view creation and again on each banner-loaded broadcast, installs a WeekDaysAdapter once the
 * list height is known. EventScheduler add, update and remove callbacks all go through
 * refreshAdapter. The listener and receiver registered in onCreate are both removed in onDestroy.
 */
package cache.wind.eventtree.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cache.wind.eventtree.EventListener;
import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.views.EventItemDecoration;
import cache.wind.eventtree.views.EventRecyclerView;

import java.util.Calendar;

public final class WeekDaysFragment extends BaseEventFragment implements EventListener {

    RecyclerView recyclerView;
    Calendar selectedDate;
    private final BroadcastReceiver adLoadedReceiver = new AdLoadedReceiver(this);

    /**
     * This does nothing until the list exists and LayoutSizeListener has given it an adapter, so
     * scheduler callbacks before then are dropped.
     */
    private void refreshAdapter() {
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each call adds a fresh listener that keeps rebuilding the adapter until the row height stops
     * changing, and then removes itself.
     */
    final void addLayoutListener() {
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new EventRecyclerView(getContext());
        recyclerView.setId(android.R.id.custom);
        recyclerView.addItemDecoration(new EventItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        return recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the key WeekPagerAdapter.getItem stores the week start under.
        selectedDate = (Calendar) getArguments().getSerializable(Calendar.class.getName());

        EventScheduler.addListener(this);

        // The action string must match the one AdLoadedReceiver checks.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(adLoadedReceiver,
                new IntentFilter("cache.wind.eventtree.BANNER_AD_LOADED"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addLayoutListener();
    }

    @Override
    public void onEventAdded(EventRecord event) {
        refreshAdapter();
    }

    @Override
    public void onEventUpdated(EventRecord oldEvent, EventRecord newEvent) {
        refreshAdapter();
    }

    @Override
    public void onEventRemoved(EventRecord event) {
        refreshAdapter();
    }

    @Override
    public void onDestroy() {
        EventScheduler.removeListener(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(adLoadedReceiver);
        super.onDestroy();
    }
}
