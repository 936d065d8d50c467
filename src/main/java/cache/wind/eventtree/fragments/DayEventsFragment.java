/*
 * One page of the day pager, listing the events that occur on a single date and offering a create
 * action. onCreate reads the date argument, builds an EventStore for the optional subtitle, starts
 * loading an interstitial ad and registers for EventScheduler changes. onViewCreated sets up the
 * toolbar and list and calls EventScheduler.loadOccurrencesOf, whose result DayEventsCallback puts
 * into recyclerView and emptyView. Change notifications reload only when a changed event occurs on
 * this date. The create item shows a loaded ad and opens the editor when it closes, or opens it
 * right away.
 */
package cache.wind.eventtree.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cache.wind.eventtree.EventListener;
import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.EventTreeApplication;
import cache.wind.eventtree.R;
import cache.wind.eventtree.activities.CreateOrEditEventActivity;
import cache.wind.eventtree.task.EventFormatter;
import cache.wind.eventtree.task.EventStore;
import cache.wind.eventtree.views.EventItemDecoration;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.util.Calendar;

public final class DayEventsFragment extends BaseEventFragment implements EventListener {
    /**
     * Package-visible so DayEventsCallback can switch them; both stay null until onViewCreated.
     */
    RecyclerView recyclerView;
    View emptyView;

    private EventStore eventStore;
    /**
     * Set in onCreate from the Calendar stored in the arguments under Calendar's class name, which
     * is how DayPagerAdapter.getItem supplies it.
     */
    private Calendar date;

    /**
     * Loaded once in onCreate and set to null after it is shown, so this fragment instance shows
     * at most one ad.
     */
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.b0, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAds();

        date = (Calendar) getArguments().getSerializable(Calendar.class.getName());
        eventStore = new EventStore(getContext());

        // The listener is registered here and removed in onDestroy(), so the two calls must stay paired to
        // avoid leaking this fragment.
        EventScheduler.addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar dayToolbar = ((Toolbar) view.findViewById(R.id.d3));
        dayToolbar.setTitle(DateFormat.getDateInstance().format(date.getTime()));

        // The subtitle appears only when the boolean preference keyed by R.string.g9 is on;
        // R.bool.f is the default when the preference is unset.
        if (PreferenceManager.getDefaultSharedPreferences(view.getContext()).getBoolean(
                view.getContext().getString(R.string.g9),
                view.getContext().getResources().getBoolean(R.bool.f))) {
            dayToolbar.setSubtitle(EventFormatter.buildSubtitle(getContext(), date, eventStore));
        }

        dayToolbar.inflateMenu(R.menu.e);
        dayToolbar.setOnMenuItemClickListener(new DayToolbarMenuListener(this));

        // Must follow inflateMenu, because the walk only finds menu item views that already exist.
        tintToolbarIcons(dayToolbar, ContextCompat.getColor(getContext(), R.color.z));

        emptyView = view.findViewById(R.id.fo);

        recyclerView = (RecyclerView) view.findViewById(R.id.ep);
        recyclerView.addItemDecoration(new EventItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        // Runs only after recyclerView and emptyView are assigned, because DayEventsCallback
        // writes to both.
        loadEvents();

        // Tapping the page's root view dismisses the enclosing dialog through
        // DayViewClickListener.
        view.setOnClickListener(new DayViewClickListener(this));
    }

    /**
     * Walks Toolbar, ActionMenuView and ActionMenuItemView children. For each non-null compound
     * drawable slot (left, top, right, bottom) it posts a ToolbarIconTintTask to that item view,
     * so the tint runs later on the UI thread.
     */
    private void tintToolbarIcons(Toolbar dayToolbar, int pColor) {
        // Tint the action items
        for (int i = 0; i < dayToolbar.getChildCount(); i++) {
            View child = dayToolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                for (int j = 0; j < ((ActionMenuView) child).getChildCount(); j++) {
                    View grandChild = ((ActionMenuView) child).getChildAt(j);
                    if (grandChild instanceof ActionMenuItemView) {
                        int drawablesCount = ((ActionMenuItemView) grandChild).getCompoundDrawables().length;
                        for (int k = 0; k < drawablesCount; k++) {
                            if (((ActionMenuItemView) grandChild).getCompoundDrawables()[k] != null) {
                                // Only tint if an icon is present.
                                grandChild.post(new ToolbarIconTintTask(this, grandChild, k, pColor));
                            }
                        }
                    }
                }
            }
        }

        dayToolbar.setTitleTextColor(pColor);
    }

    @Override
    public void onEventAdded(EventRecord pEventRecord) {
        refreshForEvents(pEventRecord);
    }

    @Override
    public void onEventUpdated(EventRecord pOldEventRecord, EventRecord pNewEventRecord) {
        refreshForEvents(pOldEventRecord, pNewEventRecord);
    }

    @Override
    public void onEventRemoved(EventRecord pEventRecord) {
        refreshForEvents(pEventRecord);
    }

    @Override
    public void onDestroy() {
        // Pairs with addListener in onCreate and runs before super.onDestroy.
        EventScheduler.removeListener(this);
        super.onDestroy();
    }

    /**
     * Skips null records and reloads once for each record that occurs on this date. An update
     * checks both the old and the new record, so moving an event onto or off this day refreshes
     * the page. An event that stays on this day triggers two reloads.
     */
    private void refreshForEvents(EventRecord... pEventRecords) {
        for (EventRecord eventRecord : pEventRecords) {
            if (eventRecord != null) {
                if (EventScheduler.occursOn(date.getTimeInMillis(), eventRecord)) {
                    loadEvents();
                }
            }
        }
    }

    private void loadEvents() {
        EventScheduler.loadOccurrencesOf(getContext(), date.getTimeInMillis(), new DayEventsCallback(this));
    }

    /**
     * Does nothing while an ad is already held. The listener attached after loadAd is what calls
     * openCreateEvent when a shown ad closes.
     */
    private void initAds() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(EventTreeApplication.getInterstitialAdUnitId(getActivity()));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new InterstitialAdListener(this));
        }
    }

    /**
     * If a loaded ad is shown, the editor opens later from InterstitialAdListener.onAdClosed. When
     * no ad is ready, or anything here throws, the editor opens at once.
     */
    final void showAdThenCreate() {
        try {
            if (interstitialAd != null
                    && interstitialAd.isLoaded()) {
                // Show the ad
                interstitialAd.show();
                interstitialAd = null;
            } else {
                openCreateEvent();
            }
        } catch (Exception e) {
            openCreateEvent();
        }
    }

    final void openCreateEvent() {
        Bundle arguments = new Bundle();
        // The new record is seeded with this page's date in milliseconds; for today
        // DayPagerAdapter supplies the current time.
        arguments.putSerializable(EventRecord.class.getName(),
                new EventRecord(date.getTimeInMillis()));
        Intent createIntent = new Intent(getContext(), CreateOrEditEventActivity.class);
        createIntent.putExtras(arguments);
        // Below Lollipop the KEY_DO_ANIMATION extra is set to true, as DayEventViewHolder does for
        // the detail screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            createIntent.putExtra("KEY_DO_ANIMATION", true);
        }

        Fragment parentFrag = getParentFragment();
        // As with row taps, the editor launches only when the parent is a DialogFragment;
        // otherwise the create action does nothing.
        if (parentFrag instanceof DialogFragment) {
            parentFrag.startActivity(createIntent);
        }
    }
}
