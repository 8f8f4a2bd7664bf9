/*
 * Checks that each settings_graph_zoom value sets X and Y scaling on the chart of a newly created
 * ItemDetailActivity.
 */
package com.quarobex.oldschoolgrandexchange.screens.itemdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.github.mikephil.charting.charts.LineChart;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Its own class (own JVM), so AppPrefs reads this test's preferences. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailZoomTest {

    @Test
    public void zoomSettingTurnsChartScalingOff() {
        TestSupport.api();
        // The two arrays are parallel: "0" gives neither axis, "2" X only, "3" Y only, "1" both.
        String[] modes = {"0", "2", "3", "1"};
        String[] scaleXY = {"false false", "true false", "false true", "true true"};
        for (int i = 0; i < modes.length; i++) {
            // commit() writes synchronously, so the value is stored before create() reads it.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("settings_graph_zoom", modes[i]).commit();
            ItemDetailActivity a = Robolectric.buildActivity(ItemDetailActivity.class,
                    new Intent().putExtra("ITEMID", 4151)).create().get();
            LineChart chart = (LineChart) a.findViewById(R.id.graph);
            // The mode is the failure message, so a failed check names the setting value.
            assertEquals(modes[i], scaleXY[i], chart.isScaleXEnabled() + " " + chart.isScaleYEnabled());
        }
    }
}
