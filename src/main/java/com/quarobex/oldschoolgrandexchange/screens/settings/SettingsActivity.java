package com.quarobex.oldschoolgrandexchange.screens.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.utils.AdHelper;
import com.google.android.gms.ads.AdView;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * Settings screen. Drawer selections arrive through onItemClick(...).
 */
public class SettingsActivity extends OSGEActivity implements Drawer.OnDrawerItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setupDrawer(toolbar, this);
        logEvent("SETTINGS");

        AdHelper.loadAd(findViewById(R.id.ad));

        // The fragment is never put on the back stack, so Back leaves the screen rather than
        // leaving the layout empty. A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.settings_layout, new SettingsFragment(), "settings").disallowAddToBackStack().commit();
        }
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // The int taken from the drawer item picks the branch. 3 is handled here, and every other
        // value goes to the base class.
        int type = (int) drawerItem.getIdentifier();

        switch (type) {
            // Settings entry: already on this screen
            case 3:
                break;

            default:
                super.onItemClick(view, position, drawerItem);
                break;
        }

        return false;
    }
}
