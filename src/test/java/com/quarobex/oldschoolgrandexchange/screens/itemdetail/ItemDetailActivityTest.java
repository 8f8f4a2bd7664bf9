/*
 * Robolectric tests for ItemDetailActivity, which is started with an ITEMID extra or a view link.
 * The helpers open the activity, read its text views, chart data and menu-icon resources, and read
 * back the FAVOURITES file. The first test creates the activity in steps, so the loading icon can
 * be checked before the rest of the lifecycle runs. It then drives each toolbar action: favourite,
 * share, trend and home. Other tests cover link resolution with its fallback to MainActivity, a
 * failed item or graph call, and how Item rewrites an icon path when Gson reads it.
 */
package com.quarobex.oldschoolgrandexchange.screens.itemdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.Gson;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.TestSupport;
import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.favourites.FavouritesStore;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailActivityTest {

    /**
     * TestSupport.api() runs before the activity is built, so the calls made during setup() find
     * it ready. setup() takes the activity through create, start, postCreate, resume and visible.
     */
    private static ItemDetailActivity open(Intent intent) {
        TestSupport.api();
        return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
    }

    private static String text(ItemDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String texts(ItemDetailActivity a, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // A separator goes in only once the builder holds text. For the ids of "Bones" and
            // "High alch: none" this gives "Bones|High alch: none". If the first view is empty, no
            // separator comes before the second.
            out.append(out.length() > 0 ? "|" : "").append(text(a, id));
        }
        return out.toString();
    }

    private static LineData chart(ItemDetailActivity a) {
        return ((LineChart) a.findViewById(R.id.graph)).getLineData();
    }

    /**
     * Robolectric records which drawable resource an icon was created from, so an icon swap can be
     * compared to R.drawable ids.
     */
    private static int resId(MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> savedFavourites(ItemDetailActivity a) throws Exception {
        // Expects the activity to store favourites as a Java-serialized List<Integer> in
        // FAVOURITES under its files dir. This throws if the file is absent.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(a.getFilesDir(), "FAVOURITES")))) {
            return (List<Integer>) in.readObject();
        }
    }

    @Test
    public void showsTheItemItsIconAndChartThenTheMenuWorks() throws Exception {
        TestSupport.api();
        // Only create() runs here, unlike setup(), so the loading placeholder can be seen before
        // start and resume.
        ActivityController<ItemDetailActivity> controller = Robolectric.buildActivity(ItemDetailActivity.class,
                new Intent().putExtra("ITEMID", 4151)).create();
        ItemDetailActivity a = controller.get();
        // one task at a time, so the icon is seen before the image loader's result comes in
        TestSupport.runTasksUntil(() -> text(a, R.id.item_name).length() > 0);
        ImageView icon = (ImageView) a.findViewById(R.id.item_icon);
        // Drawable instances differ per lookup, so their constant states are compared instead.
        assertEquals(a.getDrawable(R.drawable.loading).getConstantState(), icon.getDrawable().getConstantState());
        // Completes the lifecycle that setup() would run, then waits for both the chart data and
        // the loaded bitmap.
        controller.start().postCreate(null).resume().visible();
        TestSupport.idleUntil(() -> chart(a) != null && icon.getDrawable() instanceof BitmapDrawable);
        // The texts are joined in id order, so one assertion covers all eight fields.
        assertEquals("A weapon from the abyss.|1.3m GP|+47.2k|+3.1%|-10.2%|+0.4%|Buy limit: 70|High alch: 72,000 GP",
                texts(a, R.id.item_description, R.id.current_price, R.id.today_price, R.id.month_price,
                        R.id.three_month_price, R.id.six_month_price, R.id.buy_limit, R.id.high_alch));
        LineData data = chart(a);
        assertEquals("Daily Average", data.getDataSets().get(0).getLabel());
        // The Trend set holds 180 entries, so index 179 of the x labels is the last day.
        assertEquals(180, data.getDataSetByLabel("Trend", false).getEntries().size());
        // Today as midnight UTC in milliseconds is the epoch day times 86,400,000; for example,
        // day 19000 gives 1,641,600,000,000. It is then formatted as "MMM d".
        String today = new SimpleDateFormat("MMM d").format(new Date(LocalDate.now(ZoneOffset.UTC).toEpochDay() * 86400000L));
        assertEquals(today, data.getXVals().get(179));

        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        MenuItem star = menu.findItem(R.id.action_favourite);
        assertEquals(R.drawable.ic_star_outline, resId(star));
        // The first tap favourites the item: toast, filled star, and 4151 in both FavouritesStore
        // and the file. The second tap undoes each of these.
        a.onOptionsItemSelected(star);
        assertEquals("Abyssal whip favourited.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_star_white, resId(star));
        assertTrue(FavouritesStore.INSTANCE.contains(4151));
        assertTrue(savedFavourites(a).contains(4151));
        a.onOptionsItemSelected(star);
        assertEquals("Abyssal whip unfavourited.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_star_outline, resId(star));
        assertFalse(savedFavourites(a).contains(4151));

        a.onOptionsItemSelected(menu.findItem(R.id.action_share));
        // Share starts a chooser that wraps a plain-text send intent, read back from EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Take a look at this item on OSGE: http://studio.example/api/osge/v4/share/4151",
                send.getStringExtra(Intent.EXTRA_TEXT));

        MenuItem trend = menu.findItem(R.id.action_trend);
        // This uses the LineData captured earlier, so the toggle must change the visibility of the
        // existing sets rather than replace the data. Only Trend hides.
        a.onOptionsItemSelected(trend);
        assertFalse(data.getDataSetByLabel("Trend", false).isVisible());
        assertTrue(data.getDataSetByLabel("Daily Average", false).isVisible());
        a.onOptionsItemSelected(trend);
        assertTrue(data.getDataSetByLabel("Trend", false).isVisible());

        // The home id finishes the activity.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aLinkWithItemIdLoadsItOtherwiseMainActivityOpens() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/item?item_id=526"));
        // The manifest's intent filter must resolve this link to ItemDetailActivity. The item_id
        // query value 526 picks the item.
        assertEquals(ItemDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ItemDetailActivity a = open(link);
        TestSupport.idleUntil(() -> text(a, R.id.item_name).length() > 0);
        assertEquals("Bones|High alch: none", texts(a, R.id.item_name, R.id.high_alch));

        Intent noItemId = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/item"));
        // A link without item_id, and an intent with neither a link nor ITEMID, each finish and
        // start MainActivity.
        for (Intent other : new Intent[]{noItemId, new Intent()}) {
            ItemDetailActivity b = open(other);
            TestSupport.idleUntil(b::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aFailedItemCallClosesAndAFailedGraphCallLeavesAnEmptyChart() throws Exception {
        // An unknown id gives a 404 error: a toast, then the activity finishes.
        ItemDetailActivity a = open(new Intent().putExtra("ITEMID", 999999));
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("Server error (404). Please try again later.", ShadowToast.getTextOfLatestToast());

        // Only the graph call for 1277 fails. The item still shows, and toggling the trend with no
        // chart data leaves the chart empty without finishing.
        TestSupport.api().failPath("/m=itemdb_oldschool/api/graph/1277.json");
        ItemDetailActivity b = open(new Intent().putExtra("ITEMID", 1277));
        TestSupport.idleUntil(() -> text(b, R.id.item_name).length() > 0);
        // Gives the failed graph call time to come back before the checks.
        TestSupport.idleFor(500);
        assertEquals("Bronze sword", text(b, R.id.item_name));
        b.onOptionsItemSelected(((Toolbar) b.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_trend));
        assertNull(chart(b));
        assertFalse(b.isFinishing());
    }

    @Test
    public void aSmallIconReadFromTheApiGetsTheOldschoolPath() {
        // Gson reads lenient JSON here (single quotes, unquoted name). The large icon swaps the
        // m=itemdb_rs path segment for m=itemdb_oldschool.
        Item item = new Gson().fromJson("{icon:'http://h/m=itemdb_rs/obj_sprite.gif'}", Item.class);
        assertEquals("http://h/m=itemdb_oldschool/obj_sprite.gif", item.getIconLarge());
    }
}
