/*
 * Checks TrendingActivity's four tabs and period menu against the API. Each tab's expected list is
 * read straight from the API with Gson and compared with the rows shown; views are flattened to
 * their texts joined by "|", so one string equality checks a whole row. showTab taps a tab and
 * waits for its visible page to load, checkList compares that page's first row and item count, and
 * the failure test points the proxy at a closed port. Tests reach TrendingActivity both from the
 * drawer and by building it directly, and across a recreation.
 */
package com.quarobex.oldschoolgrandexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.gson.Gson;
import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.itemdetail.ItemDetailActivity;
import com.quarobex.oldschoolgrandexchange.screens.trending.TrendingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrendingTest {
    /**
     * Indexed by tab: CALLS[i] is the endpoint of tab i, and ROWS[i] describes its rows; PERIODS
     * is indexed by menu period.
     */
    private static final String[] CALLS = {"toprises", "topfalls", "mostvaluable", "mosttraded"};
    private static final String[] PERIODS = {"sevenDays", "oneMonth", "threeMonths", "sixMonths"};
    /** Per tab: a row's texts as a format, then the API fields that fill it. */
    private static final String[] ROWS = {
            "%s|Start:_%s|End:_%s|Change:_%s|%s| name start end rise change",
            "%s|Start:_%s|End:_%s|Change:_%s|%s| name start end fall change",
            "%s|Min:_%s|Avg:_%s|Max:_%s|%s| name min avg max change",
            "%s|Min:_%s|Median:_%s|Max:_%s|%s| name min median max total"};

    @Test
    public void drawerOpensFourTabsEachListingItsSevenDayList() throws Exception {
        // The API is started before MainActivity is built.
        TestSupport.api();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawer.openDrawer();
        // find searches the whole content view depth-first for the view whose text is exactly
        // "Trending".
        find(main.findViewById(android.R.id.content), "Trending").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        TrendingActivity trending = Robolectric.buildActivity(TrendingActivity.class, next).setup().get();
        assertEquals("Trending: 7 days", ((Toolbar) trending.findViewById(R.id.toolbar)).getTitle().toString());
        // Each tab label followed by "|", in tab order.
        assertEquals("Top rises|Top falls|Most valuable|Most traded|", texts(tabs(trending)));
        for (int tab = 0; tab < 4; tab++) {
            RecyclerView list = showTab(trending, tab);
            checkList(list, tab, 0);
            ImageView icon = list.getChildAt(0).findViewById(R.id.trending_icon);
            // The first row's icon turning into a BitmapDrawable shows its image load finished and
            // was set.
            TestSupport.idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
        }
        // Most valuable, scrolled through: a leading minus gets the down arrow, any other the up arrow.
        RecyclerView valuable = showTab(trending, 2);
        // Ten checks with a 100 px scroll after each, so rows bound while scrolling are checked
        // too.
        for (int step = 0; step < 10; step++, valuable.scrollBy(0, 100)) {
            for (int i = 0; i < valuable.getChildCount(); i++) {
                TextView change = valuable.getChildAt(i).findViewById(R.id.trending_change);
                int arrow = change.getText().toString().startsWith("-") ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up;
                // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right,
                // bottom).
                assertEquals(arrow, shadowOf(change.getCompoundDrawables()[2]).getCreatedFromResId());
            }
        }
    }

    @Test
    public void menuPeriodsSwitchEveryCreatedTabAndTheTitle() throws Exception {
        TestSupport.api();
        // Built directly, the activity starts on the seven-day period.
        TrendingActivity trending = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        for (int tab = 0; tab < 4; tab++) {
            // Visiting each tab first creates all four pages, so each period change must reach
            // pages that already exist.
            showTab(trending, tab);
        }
        int[] menu = {R.id.menu_seven_days, R.id.menu_one_month, R.id.menu_three_months, R.id.menu_six_months};
        String[] names = {"7 days", "1 month", "3 months", "6 months"};
        Toolbar toolbar = trending.findViewById(R.id.toolbar);
        // Periods are visited out of order (3, 1, 2, 0), so each switch starts from a different
        // period and the last returns to seven days.
        for (int period : new int[]{3, 1, 2, 0}) {
            assertTrue(trending.onOptionsItemSelected(toolbar.getMenu().findItem(menu[period])));
            assertEquals("Trending: " + names[period], toolbar.getTitle().toString());
            for (int tab = 0; tab < 4; tab++) {
                checkList(showTab(trending, tab), tab, period);
            }
        }
    }

    @Test
    public void aPeriodReachesTheTabsRestoredAfterRecreation() throws Exception {
        TestSupport.api();
        ActivityController<TrendingActivity> controller = Robolectric.buildActivity(TrendingActivity.class).setup();
        showTab(controller.get(), 1);
        // recreate rebuilds the activity; tab 1's page comes back from saved state rather than
        // being made fresh.
        TrendingActivity trending = controller.recreate().get();
        showTab(trending, 1);
        // A RoboMenuItem carrying only the id is enough for onOptionsItemSelected.
        trending.onOptionsItemSelected(new RoboMenuItem(R.id.menu_one_month));
        checkList(showTab(trending, 0), 0, 1);
        checkList(showTab(trending, 1), 1, 1);
    }

    @Test
    public void tappingARowOpensItsDetailAndLogsTheSelection() throws Exception {
        TestSupport.api();
        TrendingActivity trending = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        // The second row of tab 3, whose item is index 1 of expected(3, 0).
        showTab(trending, 3).getChildAt(1).performClick();
        // Gson parses untyped JSON numbers as Double, so the id is read through Number.
        int id = ((Number) expected(3, 0).get(1).get("id")).intValue();
        Intent detail = shadowOf(trending).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("ITEMID", -1));
        // Analytics events appear in ShadowLog under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("event select_content Bundle[{item_id=" + id + "}]")));
    }

    @Test
    public void aFailedCallHidesTheSpinnerAndKeepsTheList() throws Exception {
        TestSupport.api();
        TrendingActivity trending = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        // Tab 0's texts, kept to show the failure leaves that page unchanged.
        String rises = texts(showTab(trending, 0));
        String port = System.getProperty("http.proxyPort");
        // Port 0 gets a free port; once the socket closes nothing listens there, so calls through
        // that proxy fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Tapped directly because showTab would wait for rows that never arrive.
        tabs(trending).getChildAt(1).performClick();
        ViewGroup pager = trending.findViewById(R.id.trending_pager);
        // Waits for the second page to exist and its spinner to be hidden.
        TestSupport.idleUntil(() -> pager.getChildCount() == 2
                && pager.getChildAt(1).findViewById(R.id.trending_progress).getVisibility() == View.GONE);
        // Restored before the later showTab call, which needs the API again.
        System.setProperty("http.proxyPort", port);
        // The failed page never gets an adapter.
        assertNull(((RecyclerView) pager.getChildAt(1).findViewById(R.id.price_change_recycler)).getAdapter());
        assertEquals(rises, texts(showTab(trending, 0)));
    }

    private static ViewGroup tabs(TrendingActivity trending) {
        return trending.findViewById(R.id.trending_tabs);
    }

    /** Taps the tab and waits until its page (the one page shown) has rows and no spinner. */
    private static RecyclerView showTab(TrendingActivity trending, int tab) throws Exception {
        tabs(trending).getChildAt(tab).performClick();
        ViewGroup pager = trending.findViewById(R.id.trending_pager);
        // A one-element array lets the lambda record the page; the last child that is VISIBLE
        // wins.
        View[] page = new View[1];
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                page[0] = pager.getChildAt(i).getVisibility() == View.VISIBLE ? pager.getChildAt(i) : page[0];
            }
            // Loaded means the spinner is gone and at least one row is laid out.
            return page[0] != null && page[0].findViewById(R.id.trending_progress).getVisibility() == View.GONE
                    && ((ViewGroup) page[0].findViewById(R.id.price_change_recycler)).getChildCount() > 0;
        });
        return page[0].findViewById(R.id.price_change_recycler);
    }

    /** The list holds the API's items for the tab and period; its first row shows the first item. */
    private static void checkList(RecyclerView list, int tab, int period) throws Exception {
        List<Map<String, Object>> items = expected(tab, period);
        assertEquals(items.size(), list.getAdapter().getItemCount());
        // Example for tab 0: underscores become spaces, then splitting at each space followed by a
        // lowercase letter gives row[0] = "%s|Start: %s|End: %s|Change: %s|%s|" and the field
        // names name, start, end, rise, change.
        String[] row = ROWS[tab].replace('_', ' ').split(" (?=[a-z])");
        // Each field name is looked up in the first item's map, in order, to fill the format.
        Object[] values = Arrays.stream(row, 1, row.length).map(items.get(0)::get).toArray();
        assertEquals(String.format(row[0], values), texts(list.getChildAt(0)));
    }

    /** The tab's list for the period, as the API stand-in answers it. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> expected(int tab, int period) throws Exception {
        // The same data the app is served, so expected rows never go stale against it.
        URL url = new URL("http://api.example/api/osge/v4/" + CALLS[tab] + "/member");
        try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
            // The JSON object maps each period name to its list of items, each parsed as a map of
            // fields.
            return (List<Map<String, Object>>) new Gson().fromJson(reader, Map.class).get(PERIODS[period]);
        }
    }

    /** The texts shown in the view, in order, each followed by "|". */
    private static String texts(View view) {
        // Depth-first: a TextView's own text first, then its children's, e.g. "Shark|Start: …|".
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static View find(View view, String text) {
        // contentEquals compares any CharSequence, so styled text still matches; the first match
        // depth-first is returned, null when none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
