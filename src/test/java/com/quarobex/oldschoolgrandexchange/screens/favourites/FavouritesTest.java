/*
 * Checks MainActivity's favourites screen: the empty message and first-time info dialog, loading
 * in pages of ten while scrolling, coming back after a restart, the info and clear menu items,
 * swipe to remove, long-press drag to reorder, and a failed page load. start seeds
 * FavouritesStore.INSTANCE with the first IDS and keeps the activity's controller in a static
 * field so tests can drive its lifecycle. names binds every adapter position into a fresh holder,
 * so rows off screen are checked too. Gestures are sent as raw MotionEvents with the main looper
 * idled after each.
 */
package com.quarobex.oldschoolgrandexchange.screens.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.TextView;

import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.TestSupport;
import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    // Stored in this order, which is not the data file's.
    private static final int[] IDS = {385, 4151, 565, 13576, 1277, 536, 440, 11802, 257, 1333,
            2434, 526, 6585, 12924, 453, 1215, 379, 1163, 554, 333, 1289};
    /**
     * NAMES.get(i) is the name shown for IDS[i], so sublists of the two line up.
     */
    private static final List<String> NAMES = Arrays.asList("Shark", "Abyssal whip", "Blood rune",
            "Dragon warhammer", "Bronze sword", "Dragon bones", "Iron ore", "Armadyl godsword", "Ranarr weed",
            "Rune scimitar", "Prayer potion(4)", "Bones", "Amulet of fury", "Toxic blowpipe (empty)", "Coal",
            "Dragon dagger", "Lobster", "Rune full helm", "Fire rune", "Trout", "Rune sword");
    /**
     * Set by start so tests can pause, stop and resume the same activity.
     */
    private static ActivityController<MainActivity> controller;

    @Test
    public void noFavouritesShowsTheEmptyMessageAndTheInfoOnlyTheFirstTime() throws Exception {
        // Cleared so the first visit shows the info dialog.
        AppPrefs.putBoolean("PREF_SEEN_FAV_INFO", false);
        // Here the favourites screen is reached through the drawer instead of the extra.
        MainActivity main = start(1, 0);
        tap(main, "Open drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(main, "Favourites", View.FIND_VIEWS_WITH_TEXT);
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsEmpty(main);
        // getShownDialogs keeps every dialog shown in the test, so the count staying at 1 after a
        // second start means the info showed only once.
        assertEquals(1, infoDialogs());

        assertShowsEmpty(start(2, 0));
        assertEquals(1, infoDialogs());
    }

    @Test
    public void showsTheFirstTenInStoredOrderAndScrollingAppendsTheNextTen() throws Exception {
        // All 21 stored; the first page holds 10.
        MainActivity main = start(2, IDS.length);
        RecyclerView list = main.findViewById(R.id.favourite_list);
        assertEquals(NAMES.subList(0, 10), names(list));
        assertEquals(View.GONE, main.findViewById(R.id.error_message).getVisibility());

        // Scrolling three rows down triggers the next page, giving 20.
        list.scrollBy(0, list.getChildAt(0).getHeight() * 3);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(NAMES.subList(0, 20), names(list));
    }

    @Test
    public void comingBackShowsTheFirstPageAndPagingAndSwipeStartOverFromIt() throws Exception {
        MainActivity main = start(2, IDS.length);
        RecyclerView list = main.findViewById(R.id.favourite_list);
        int row = list.getChildAt(0).getHeight();
        list.scrollBy(0, row * 3);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling further loads the last page of one item, giving all 21.
        list.scrollBy(0, row * 20);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == IDS.length);

        // The first page replaces the rows; the list's layout then asks for page 1 again.
        controller.pause().stop().restart().resume();
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(NAMES.subList(0, 20), names(list));
        // Brings rows from the second page on screen; the loop takes the first of positions 10 to
        // 19 that has a holder.
        list.scrollBy(0, row * 9);
        RecyclerView.ViewHolder swiped = null;
        for (int position = 10; swiped == null && position < 20; position++) {
            swiped = list.findViewHolderForAdapterPosition(position);
        }
        // The middle of that row; moving from x 10 to near the right edge makes a horizontal
        // swipe.
        int y = swiped.itemView.getTop() + row / 2;
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() / 2, y);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() - 10, y);
        List<Integer> expected = new ArrayList<>();
        for (int id : IDS) {
            expected.add(id);
        }
        // remove(Integer) removes by value, leaving IDS in order minus the swiped id.
        expected.remove(Integer.valueOf(IDS[swiped.getAdapterPosition()]));
        assertEquals(expected, FavouritesStore.INSTANCE.getFavourites());
    }

    @Test
    public void infoAlwaysShowsAndClearAsksThenEmptiesTheStoreAndItsFile() throws Exception {
        AppPrefs.putBoolean("PREF_SEEN_FAV_INFO", true);
        MainActivity main = start(2, 3);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Dispatched as the options panel would, so the activity's own menu handling runs.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_info));
        assertEquals(1, infoDialogs());

        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_clear));
        // The latest dialog is the confirmation that clear opens.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.confirm_clear), shadowOf(confirm).getMessage().toString());
        assertEquals(3, FavouritesStore.INSTANCE.getFavourites().size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reloading from file shows the clear reached the file, not only memory.
        FavouritesStore.INSTANCE.loadFromFile();
        assertTrue(FavouritesStore.INSTANCE.getFavourites().isEmpty());
        assertShowsEmpty(main);
    }

    @Test
    public void swipeRemovesAndDragReordersAndBothLastAcrossARestart() throws Exception {
        // Five stored; the swipe below removes the first.
        MainActivity main = start(2, 5);
        RecyclerView list = main.findViewById(R.id.favourite_list);
        int x = 10;
        int y = list.getChildAt(0).getHeight() / 2;
        int width = list.getWidth();
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, width / 2, y);
        touch(list, MotionEvent.ACTION_UP, width - 10, y);
        assertEquals(NAMES.subList(1, 5), names(list));

        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Held past the long-press timeout so the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Moving over rows 0, 1 and 2 in turn, then dropping on row 2, carries the first row down
        // two places: 1, 2, 3, 4 becomes 2, 3, 1, 4.
        for (int row = 0; row < 3; row++) {
            touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(row).getTop() + y);
        }
        touch(list, MotionEvent.ACTION_UP, x, list.getChildAt(2).getTop() + y);
        List<Integer> expected = Arrays.asList(IDS[2], IDS[3], IDS[1], IDS[4]);
        assertEquals(Arrays.asList(NAMES.get(2), NAMES.get(3), NAMES.get(1), NAMES.get(4)), names(list));
        assertEquals(expected, FavouritesStore.INSTANCE.getFavourites());
        // Reloaded from file to show the reorder was saved.
        FavouritesStore.INSTANCE.loadFromFile();
        assertEquals(expected, FavouritesStore.INSTANCE.getFavourites());
    }

    @Test
    public void aFailedCallShowsTheErrorToastAndKeepsTheRowsShown() throws Exception {
        MainActivity main = start(2, IDS.length);
        RecyclerView list = main.findViewById(R.id.favourite_list);
        String port = System.getProperty("http.proxyPort");
        // Port 0 gets a free port; once the socket closes nothing listens there, so the next
        // page's call fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            list.scrollBy(0, list.getChildAt(0).getHeight() * 3);
            TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The first ten rows stay, and the progress bar ends INVISIBLE.
        assertEquals(NAMES.subList(0, 10), names(list));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progress_bar).getVisibility());
    }

    /** Stores the first favourites, starts MainActivity on a screen and waits for the rows. */
    private static MainActivity start(int mainFrag, int favourites) throws Exception {
        TestSupport.api();
        // Added in IDS order, which becomes the store's order.
        for (int i = 0; i < favourites; i++) {
            FavouritesStore.INSTANCE.add(IDS[i]);
        }
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("main_frag", mainFrag)).setup();
        MainActivity main = controller.get();
        // With nothing stored the list never fills, so there is nothing to wait for.
        if (favourites > 0) {
            RecyclerView list = main.findViewById(R.id.favourite_list);
            // Waits for min(favourites, 10) items, e.g. 21 gives 10 and 3 gives 3, plus a laid-out
            // row, since tests measure getChildAt(0).
            TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == Math.min(favourites, 10)
                    && list.getChildCount() > 0);
        }
        return main;
    }

    private static void assertShowsEmpty(Activity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.favourite_list).getVisibility());
    }

    private static void tap(Activity activity, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        // flags choose matching on text or content description; the first match is clicked, and
        // none found throws.
        activity.getWindow().getDecorView().findViewsWithText(found, text, flags);
        found.get(0).performClick();
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0; the idle lets the resulting
        // animations and callbacks run.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int infoDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && "Favourites".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                count++;
            }
        }
        return count;
    }

    /** The name each row of the list shows, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position uses view type 0.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }
}
