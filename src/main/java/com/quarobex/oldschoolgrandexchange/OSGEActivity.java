/*
 * Abstract base activity that gives subclasses a navigation drawer, a loading dialog, keyboard
 * hiding and Firebase analytics logging, and builds its ActivityCallback methods on them. onCreate
 * must run before showProgress, hideProgress or the logging methods, because it creates the dialog
 * and the analytics instance they use. A subclass calls setupDrawer with its toolbar and a click
 * listener, such as this class's own onItemClick. That method maps each drawer item's identifier
 * to a destination: trending, search or favourites in MainActivity, settings, or a feedback email.
 */
package com.quarobex.oldschoolgrandexchange;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.settings.SettingsActivity;
import com.quarobex.oldschoolgrandexchange.screens.trending.TrendingActivity;
import com.quarobex.oldschoolgrandexchange.utils.FeedbackMailer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public abstract class OSGEActivity extends AppCompatActivity implements ActivityCallback, Drawer.OnDrawerItemClickListener {

    /**
     * Null until setupDrawer is called.
     */
    protected Drawer drawer;

    protected ProgressDialog progressDialog;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
    }

    public void setupDrawer(Toolbar toolbar, Drawer.OnDrawerItemClickListener onDrawerItemClickListener) {

        // The identifiers, not the display order, decide what onItemClick does: search is listed
        // first but has identifier 1, while trending has 0. Items are not selectable and -1
        // selects none, so no entry stays highlighted after a tap.
        drawer = new DrawerBuilder()
                .withToolbar(toolbar)
                .withActivity(this)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.search).withIcon(R.drawable.ic_search).withIdentifier(1L).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.trending).withIcon(R.drawable.ic_trending).withIdentifier(0L).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.favourites).withIcon(R.drawable.ic_star).withIdentifier(2L).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.contact_dev).withIcon(R.drawable.ic_mail).withIdentifier(4L).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.action_settings).withIcon(R.drawable.ic_settings).withIdentifier(3L).withSelectable(false)
                )
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    // The keyboard is hidden both when the drawer opens and when it closes, so an
                    // open soft keyboard does not stay over the drawer.
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        hideKeyboard();
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        hideKeyboard();
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }
                })
                .withActionBarDrawerToggle(true)
                .withOnDrawerItemClickListener(onDrawerItemClickListener)
                .withSelectedItem(-1L)
                .withCloseOnClick(true)
                .build();
    }

    public void hideKeyboard() {
        // hideSoftInputFromWindow needs a window token, so the call is skipped when no view has
        // focus or the focused view has no token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

        // The long identifier is cast to int for the switch; identifiers outside 0 to 4 match no
        // case and do nothing.
        switch ((int) drawerItem.getIdentifier()) {
            case 0:
                startActivity(new Intent(this, TrendingActivity.class));
                break;
            // Search (1) and favourites (2) both open MainActivity and pass the identifier as
            // main_frag; tapping favourites, for example, sends main_frag=2.
            case 1:
            case 2:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("main_frag", (int) drawerItem.getIdentifier());
                startActivity(intent);
                break;
            case 3:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case 4:
                logEvent("CONTACT");
                FeedbackMailer.sendFeedbackEmail(this, OSGEActivity.class.getSimpleName());
                break;
        }
        // Returning false leaves the click unconsumed, so the drawer still closes itself as
        // withCloseOnClick sets.
        return false;
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void logEvent(String key) {
        // A null bundle logs the event with no parameters.
        logEventWithBundle(key, null);
    }

    @Override
    public void logEventWithBundle(String key, Bundle bundle) {
        firebaseAnalytics.logEvent(key, bundle);
    }
}
