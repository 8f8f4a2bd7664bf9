package com.quarobex.oldschoolgrandexchange.screens.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.utils.AdHelper;
import com.google.android.gms.ads.AdView;
import com.mikepenz.materialdrawer.c_2;

/**
 * Settings screen. Drawer selections arrive through a(...).
 */
public class SettingsActivity extends OSGEActivity implements c_2.a_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setupDrawer(toolbar, this);
        logEvent("SETTINGS");

        AdHelper.loadAd((AdView) findViewById(R.id.ad));

        // The fragment is never put on the back stack, so Back leaves the screen rather than
        // leaving the layout empty. A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.settings_layout, new SettingsFragment(), "settings").disallowAddToBackStack().commit();
        }
    }

    @Override
    public boolean a(View view, int position, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
        // The int taken from the drawer item picks the branch. 3 is handled here, and every other
        // value goes to the base class.
        int type = (int) drawerItem.g();

        switch (type) {
            // Settings entry: already on this screen
            case 3:
                break;

            default:
                super.a(view, position, drawerItem);
                break;
        }

        return false;
    }
}
