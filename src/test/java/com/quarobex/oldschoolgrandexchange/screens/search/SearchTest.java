/*
 * Robolectric tests for the search on MainActivity. They cover drop-down suggestions, the results
 * list, a late page, the no-results row and failure toasts. start() builds a resumed, visible
 * MainActivity and waits until the suggestion adapter is set and LAST_VERSION reads 14. type() and
 * search() drive the search field, searchNothing() waits for a fresh single-row result, and rows()
 * scrolls through the list to name every row. Suggestions come from the ITEMS_V2 file while it is
 * under a day old, else from a new call that rewrites the file. failedSearchesToastTheirKind swaps
 * http.proxyPort to a local server that answers 503, then stops it.
 */
package com.quarobex.oldschoolgrandexchange.screens.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.TestSupport;
import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.itemdetail.ItemDetailActivity;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Suggestions;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void suggestionsComeFromAFileUnderADayOldElseTheCallAndAPickOpensTheItem() throws Exception {
        MainActivity main = start();
        File file = new File(main.getFilesDir(), "ITEMS_V2");
        // The first start fills ITEMS_V2, and "whi" matches only "Abyssal whip".
        assertEquals(Arrays.asList("Abyssal whip"), type(main, "whi"));
        assertTrue(file.exists());

        // Writes the cache directly. The file is now fresh, so the next start reads it, and only
        // "Cached item" matches "cac".
        SuggestionCache.saveSuggestions(main, new Gson().fromJson("[{name:'Cached item',id:7}]", Suggestions.class));
        main = start();
        assertEquals(Arrays.asList("Cached item"), type(main, "cac"));
        ((ListPopupWindow) ReflectionHelpers.getField(main.findViewById(R.id.search_term), "mPopup")).performItemClick(0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("ITEMID", -1));

        // Backdating by 25 h (90,000,000 ms) passes the one-day limit. The next start fetches
        // again, and the file's time is renewed within 60 s.
        file.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
        main = start();
        assertEquals(Arrays.asList("Dragon scimitar", "Rune scimitar"), type(main, "scim"));
        assertTrue(System.currentTimeMillis() - file.lastModified() < 60000);
    }

    @Test
    public void searchListsPagesWithAdsOpensATappedItemAndClears() throws Exception {
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.search_result_list);
        // A two-letter term gives the minimum-length dialog and sets no adapter; the three-letter
        // "run" below passes.
        search(main, "ru");
        TestSupport.idleFor(300);
        assertEquals(main.getString(R.string.error_min_search_length),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(list.getAdapter());

        search(main, "run");
        // 9 rows are 7 items plus 2 ads, at positions 5 and 8.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);
        assertEquals("272 GP", ((TextView) list.findViewById(R.id.current_price)).getText().toString());
        assertEquals("Today: -2", ((TextView) list.findViewById(R.id.today_price)).getText().toString());
        assertEquals(Arrays.asList("Blood rune", "Fire rune", "Rune full helm", "Rune platebody", "Rune platelegs",
                "ad", "Rune scimitar", "Rune sword", "ad"), rows(list));
        // Position 7 is "Rune sword", whose id is 1289.
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals(1289, shadowOf(main).getNextStartedActivity().getIntExtra("ITEMID", -1));

        TextView field = main.findViewById(R.id.search_term);
        // A touch released 20 px in from the field's right edge clears the text.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 20, 10, 0));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void aPageThatComesBackAfterTheScreenClosedIsDropped() throws Exception {
        TestSupport.api();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.search_result_list);
        search(controller.get(), "run");
        // one task at a time, up to the first page's answer; the next page is asked for, then the screen closes
        TestSupport.runTasksUntil(() -> list.getAdapter() != null);
        // A zero scroll still runs the list's scroll handling, which asks for the next page.
        list.scrollBy(0, 0);
        // There is no assertion. The test fails only if the page that arrives after destroy throws
        // while the loop idles for 500 ms.
        controller.destroy();
        TestSupport.idleFor(500);
    }

    @Test
    public void noResultsShowThePlaceholderWithTheMembersHintWhenMembersAreOff() throws Exception {
        MainActivity main = start();
        // "zzz" and a term holding an emoji surrogate pair both find nothing. The members hint
        // stays GONE while members are shown.
        assertEquals(View.GONE, searchNothing(main, "zzz").getVisibility());
        assertEquals(View.GONE, searchNothing(main, "rune \uD83D\uDE00").getVisibility());
        AppPrefs.putBoolean("settings_show_members", false);
        assertEquals(View.VISIBLE, searchNothing(main, "zzz").getVisibility());
        // Puts the preference back for the later searches in this run.
        AppPrefs.putBoolean("settings_show_members", true);
    }

    @Test
    public void failedSearchesToastTheirKind() throws Exception {
        MainActivity main = start();
        // Port 0 lets the OS pick a free loopback port. A length of -1 sends the 503 with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> exchange.sendResponseHeaders(503, -1));
        failing.start();
        String port = System.getProperty("http.proxyPort");
        // Points requests at the failing server through http.proxyPort. The finally block restores
        // the old value.
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        try {
            search(main, "run");
            TestSupport.idleUntil(() -> "Server error (503). Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
            // With the server stopped, the same search cannot connect and shows the network_error
            // toast instead.
            failing.stop(0);
            search(main, "run");
            TestSupport.idleUntil(() -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    private static MainActivity start() throws Exception {
        TestSupport.api();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        // As the window manager does once the activity shows; else the window stays GONE: no drop-down.
        main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        AutoCompleteTextView field = main.findViewById(R.id.search_term);
        // Both conditions mark start-up as done: the suggestion adapter is set and the stored
        // version is 14.
        TestSupport.idleUntil(() -> field.getAdapter() != null && AppPrefs.getInt("LAST_VERSION", 0) == 14);
        return main;
    }

    /** Types into the search field; returns the names the drop-down shows. */
    private static List<String> type(MainActivity main, String text) throws Exception {
        AutoCompleteTextView field = main.findViewById(R.id.search_term);
        field.setText(text);
        // Setting text filters the suggestions. The names are read only once the popup shows.
        TestSupport.idleUntil(field::isPopupShowing);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            names.add(((Suggestions.Suggestion) field.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void search(MainActivity main, String term) {
        TextView field = main.findViewById(R.id.search_term);
        field.setText(term);
        // Acts as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches a term nothing matches; returns the only row's members hint. */
    private static View searchNothing(MainActivity main, String term) throws Exception {
        RecyclerView list = main.findViewById(R.id.search_result_list);
        // Each search installs a new adapter, so comparing against the old one keeps the wait from
        // passing on a previous result.
        RecyclerView.Adapter before = list.getAdapter();
        search(main, term);
        TestSupport.idleUntil(() -> list.getAdapter() != before && list.getChildCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount()); // no ad row
        return list.findViewById(R.id.no_items_members);
    }

    /** Scrolls through the list; returns each row's item name, or "ad". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Collects one name per adapter position. When a position isn't laid out yet, it scrolls
        // 40 px and tries again.
        while (rows.size() < list.getAdapter().getItemCount()) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(rows.size());
            if (row == null) {
                list.scrollBy(0, 40);
            } else {
                // Ad rows give "ad"; item rows give the name text.
                rows.add(row instanceof SearchResultsAdapter.AdViewHolder ? "ad"
                        : ((SearchResultsAdapter.ItemViewHolder) row).name.getText().toString());
            }
        }
        return rows;
    }
}
