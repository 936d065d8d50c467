/*
 * The launcher screen: a toolbar with page tabs over a pager of the month page, the week page and
 * the summary page, and a banner below. The pager opens on the page stored under
 * MAIN_ACTIVITY_VIEW_PAGER_INDEX in the default preferences and stores every page it moves to.
 * The pages decide whether the today action shows; pressing it posts today's Calendar on the
 * shared event bus so each page moves to today.
 */
package cache.wind.eventtree.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import cache.wind.eventtree.EventTreeApplication;
import cache.wind.eventtree.R;
import cache.wind.eventtree.fragments.CalendarFragment;
import cache.wind.eventtree.fragments.CalendarSummaryFragment;
import cache.wind.eventtree.fragments.WeekPagerFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public final class MainActivity extends AppCompatActivity {

    /**
     * Default-preference key of the page the pager shows; the pages read it to prepare the page
     * that opens first.
     */
    private static final String KEY_VIEW_PAGER_INDEX = "MAIN_ACTIVITY_VIEW_PAGER_INDEX";

    private boolean todayActionVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // All three pages stay alive: each then sets itself up on setUserVisibleHint(true) once its view exists.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        pager.setCurrentItem(preferences.getInt(KEY_VIEW_PAGER_INDEX, 0), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                preferences.edit().putInt(KEY_VIEW_PAGER_INDEX, position).apply();
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        loadBanner();
    }

    /**
     * Loads the banner; once it has loaded, BANNER_AD_LOADED tells the week pages to measure
     * their rows again.
     */
    private void loadBanner() {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(EventTreeApplication.getBannerAdUnitId(this));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LocalBroadcastManager.getInstance(MainActivity.this)
                        .sendBroadcast(new Intent("cache.wind.eventtree.BANNER_AD_LOADED"));
            }
        });
        ((ViewGroup) findViewById(R.id.banner)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_today).setVisible(todayActionVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_today:
                EventTreeApplication.getEventBus().post(Calendar.getInstance());
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the today action while the month page's selected day is not today, or while a
     * summary tab has events to scroll through.
     */
    public void setTodayActionVisible(boolean visible) {
        if (todayActionVisible != visible) {
            todayActionVisible = visible;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Shows the today action while the week page shows another week than the current one.
     */
    public void setAwayFromToday(boolean away) {
        setTodayActionVisible(away);
    }

    /**
     * Shows the today action while the visible summary list has events.
     */
    public void setHasEvents(boolean hasEvents) {
        setTodayActionVisible(hasEvents);
    }

    /**
     * The three pages in tab order: month, week, summary.
     */
    private final class MainPagerAdapter extends FragmentPagerAdapter {
        /** A page made primary before it was added, waiting for finishUpdate. */
        private Object pendingPrimaryItem;

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The pages' setUserVisibleHint(true) reads what their onCreate sets up, so a page made
         * primary before it exists gets the hint only once finishUpdate has created it, and
         * still before its view is made.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (!((Fragment) object).isAdded()) {
                pendingPrimaryItem = object;
                return;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (pendingPrimaryItem != null) {
                Object object = pendingPrimaryItem;
                pendingPrimaryItem = null;
                super.setPrimaryItem(container, ((ViewPager) container).getCurrentItem(), object);
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new CalendarFragment();
                case 1:
                    return new WeekPagerFragment();
                default:
                    return new CalendarSummaryFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.tab_month);
                case 1:
                    return getString(R.string.tab_week);
                default:
                    return getString(R.string.ev);
            }
        }
    }
}
