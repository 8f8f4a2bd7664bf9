/*
 * Hosts the trending screen: a ViewPager with four tabs (top rises, top falls, most valuable, most
 * traded) served by TrendingPagerAdapter, plus an options menu that picks the time period.
 * Choosing a period passes it to every tab fragment the adapter holds, updates the title and logs
 * an event. The adapter keeps its fragments in fields, filled either when getItem creates them or
 * when the pager restores them through instantiateItem, so setPeriod still reaches them after
 * recreation. Drawer clicks other than this screen's own entry go to OSGEActivity.
 */
package com.quarobex.oldschoolgrandexchange.screens.trending;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.OSGEApplication;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.utils.AdHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class TrendingActivity extends OSGEActivity {

    /**
     * Time window for trending data; SEVEN_DAYS is what the title starts with and what
     * MostTradedFragment's adapter falls back to.
     */
    public enum TrendingPeriod {
        SEVEN_DAYS,
        ONE_MONTH,
        THREE_MONTH,
        SIX_MONTH
    }

    /**
     * Kept so menu selections can push the chosen period into the tab fragments.
     */
    private TrendingPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trending);
        // The initial title names seven days, matching the SEVEN_DAYS menu entry.
        setTitle(String.format(getString(R.string.trending_activity_title), getString(R.string.trending_seven_days)));
        logEvent("TRENDING");

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setupDrawer(toolbar, this);
        // Ads are initialized with the app's AdMob id before the banner loads.
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_id));
        AdHelper.loadAd(findViewById(R.id.ad));

        ViewPager pager = findViewById(R.id.trending_pager);
        // Uses the support FragmentManager because the tab fragments are support library
        // Fragments.
        pagerAdapter = new TrendingPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.trending_tabs);
        // Tabs take their labels from TrendingPagerAdapter.getPageTitle and follow the pager's
        // current page.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the period choices handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_trending, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each period entry updates every existing tab, the title and analytics, then returns true
        // to consume the selection; other items return false.
        switch (item.getItemId()) {
            case R.id.menu_seven_days:
                pagerAdapter.setPeriod(TrendingPeriod.SEVEN_DAYS);
                setTitle(String.format(getString(R.string.trending_activity_title), getString(R.string.trending_seven_days)));
                logEvent("TRENDING_SEVEN_DAYS");
                break;

            case R.id.menu_one_month:
                pagerAdapter.setPeriod(TrendingPeriod.ONE_MONTH);
                setTitle(String.format(getString(R.string.trending_activity_title), getString(R.string.trending_one_month)));
                logEvent("TRENDING_ONE_MONTH");
                break;

            case R.id.menu_three_months:
                pagerAdapter.setPeriod(TrendingPeriod.THREE_MONTH);
                setTitle(String.format(getString(R.string.trending_activity_title), getString(R.string.trending_three_months)));
                logEvent("TRENDING_THREE_MONTH");
                break;

            case R.id.menu_six_months:
                pagerAdapter.setPeriod(TrendingPeriod.SIX_MONTH);
                setTitle(String.format(getString(R.string.trending_activity_title), getString(R.string.trending_six_months)));
                logEvent("TRENDING_SIX_MONTH");
                break;

            default:
                return false;
        }

        return true;
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        int type = (int) drawerItem.getIdentifier();

        switch (type) {
            // Trending entry: already on this screen
            case 0:
                break;

            default:
                super.onItemClick(view, position, drawerItem);
                break;
        }

        return false;
    }

    /**
     * Holds one instance of each tab fragment, so the same objects receive period changes and come
     * back on repeated getItem calls.
     */
    private static class TrendingPagerAdapter extends FragmentPagerAdapter {

        private PriceChangesFragment riseFragment;
        private PriceChangesFragment fallFragment;
        private MostValuableFragment valuableFragment;
        private MostTradedFragment tradedFragment;

        TrendingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Tabs whose fragment has not been created or restored yet are null and are skipped.
         */
        void setPeriod(TrendingPeriod period) {
            if (riseFragment != null) {
                riseFragment.setPeriod(period);
            }

            if (fallFragment != null) {
                fallFragment.setPeriod(period);
            }

            if (valuableFragment != null) {
                valuableFragment.setPeriod(period);
            }

            if (tradedFragment != null) {
                tradedFragment.setPeriod(period);
            }
        }

        @Override
        public Fragment getItem(int position) {
            TrendingBaseFragment fragment;

            // Positions 0 to 3 map to rises, falls, most valuable and most traded; each fragment
            // is built once and reused.
            switch (position) {
                case 0:
                    if (riseFragment == null) {
                        riseFragment = PriceChangesFragment.newInstance(PriceChangesFragment.ChangeType.RISE);
                    }

                    fragment = riseFragment;
                    break;

                case 1:
                    if (fallFragment == null) {
                        fallFragment = PriceChangesFragment.newInstance(PriceChangesFragment.ChangeType.FALL);
                    }

                    fragment = fallFragment;
                    break;

                case 2:
                    if (valuableFragment == null) {
                        valuableFragment = new MostValuableFragment();
                    }

                    fragment = valuableFragment;
                    break;

                case 3:
                    if (tradedFragment == null) {
                        tradedFragment = new MostTradedFragment();
                    }

                    fragment = tradedFragment;
                    break;

                default:
                    // Reached only if the pager asks for a position at or beyond getCount().
                    throw new IllegalStateException("Invalid index");
            }

            return fragment;
        }

        /**
         * After the activity is recreated, the pager hands back the restored tab fragments from
         * here without calling getItem(int), so they are kept in the fields as well.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position when
            // one exists, and otherwise calls getItem(int).
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // A position outside 0 to 3 is returned without being stored.
            switch (position) {
                case 0:
                    riseFragment = (PriceChangesFragment) fragment;
                    break;

                case 1:
                    fallFragment = (PriceChangesFragment) fragment;
                    break;

                case 2:
                    valuableFragment = (MostValuableFragment) fragment;
                    break;

                case 3:
                    tradedFragment = (MostTradedFragment) fragment;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem(int) and getPageTitle. A larger count would reach the
            // throw in getItem(int).
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions without a case get an empty title.
            String title = "";

            switch (position) {
                case 0:
                    title = OSGEApplication.getAppContext().getString(R.string.top_rises_title);
                    break;

                case 1:
                    title = OSGEApplication.getAppContext().getString(R.string.top_falls_title);
                    break;

                case 2:
                    title = OSGEApplication.getAppContext().getString(R.string.most_valuable_title);
                    break;

                case 3:
                    title = OSGEApplication.getAppContext().getString(R.string.most_traded_title);
                    break;
            }

            return title;
        }
    }
}
