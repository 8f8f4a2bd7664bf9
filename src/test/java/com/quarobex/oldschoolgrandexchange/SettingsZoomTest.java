/*
 * Follows the graph zoom setting end to end. Settings is reached from the trending screen's
 * drawer, the zoom list preference is changed in its dialog, and an item detail screen built
 * afterwards shows a chart with both scaling axes off.
 */
package com.quarobex.oldschoolgrandexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import com.github.mikephil.charting.charts.LineChart;
import com.quarobex.oldschoolgrandexchange.screens.itemdetail.ItemDetailActivity;
import com.quarobex.oldschoolgrandexchange.screens.settings.SettingsActivity;
import com.quarobex.oldschoolgrandexchange.screens.settings.SettingsFragment;
import com.quarobex.oldschoolgrandexchange.screens.trending.TrendingActivity;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A class of its own: AppPrefs stays bound to the preferences of its JVM's first test. */
@RunWith(RobolectricTestRunner.class)
public class SettingsZoomTest {

    @Test
    public void aGraphZoomListShowsTheChosenEntryAndTheChartFollowsIt() {
        TestSupport.api();
        TrendingActivity trending = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        // The drawer is opened and its Settings row found by text. The intent the click records
        // then starts the settings activity, just as a real navigation would.
        trending.drawer.openDrawer();
        TrendingTest.find(trending.findViewById(android.R.id.content), "Settings").performClick();
        Intent next = shadowOf(trending).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertTrue(settings.getFragmentManager().findFragmentByTag("settings") instanceof SettingsFragment);
        Preference zoom = SettingsTest.tap(settings, "settings_graph_zoom");
        // Before any choice the summary shows the entry for value 2, and the dialog's checked row
        // is index 2 to match.
        assertEquals("Zoom X axis only", zoom.getSummary());
        // Idling the looper lets the dialog opened by the tap show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, choices.getListView().getCheckedItemPosition());
        assertEquals("No zoom", choices.getListView().getItemAtPosition(0));
        // Choosing row 0 stores the string "0". The default "2" passed to getString would only
        // come back if nothing had been stored.
        shadowOf(choices).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No zoom", zoom.getSummary());
        assertEquals("0", AppPrefs.getString("settings_graph_zoom", "2"));
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                new Intent().putExtra("ITEMID", 4151)).setup().get();
        LineChart chart = detail.findViewById(R.id.graph);
        // The detail screen for item 4151 is built after the change and reads the stored "0", so
        // neither X nor Y scaling is enabled on its graph.
        assertFalse(chart.isScaleXEnabled() || chart.isScaleYEnabled());
    }

}
