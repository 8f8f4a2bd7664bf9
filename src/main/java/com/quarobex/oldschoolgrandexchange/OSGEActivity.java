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
import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d.g;
import com.mikepenz.materialdrawer.d_2;

/**
 * Base for screens. It owns the progress dialog, the analytics handle and the drawer, and routes
 * drawer clicks.
 */
public abstract class OSGEActivity extends AppCompatActivity implements ActivityCallback, c_2.a_2 {

    protected c_2 drawer;

    protected ProgressDialog progressDialog;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every logEvent call depends on this, because the analytics field stays null until
        // onCreate runs.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
    }

    public void setupDrawer(Toolbar toolbar, c_2.a_2 onDrawerItemClickListener) {

        // The numbers 0 to 4 given to the items match the cases of the click handler below. The
        // list order differs from that numbering, so change the two together.
        drawer = new d_2()
                .a(toolbar)
                .a(this)
                .a(
                        new g().b(R.string.search).a(R.drawable.ic_search).a(1L).c(false),
                        new g().b(R.string.trending).a(R.drawable.ic_trending).a(0L).c(false),
                        new g().b(R.string.favourites).a(R.drawable.ic_star).a(2L).c(false),
                        new g().b(R.string.contact_dev).a(R.drawable.ic_mail).a(4L).c(false),
                        new g().b(R.string.action_settings).a(R.drawable.ic_settings).a(3L).c(false)
                )
                .a(new c_2.c() {
                    // The keyboard is hidden in both callbacks so it does not sit over the drawer.
                    @Override
                    public void a(View drawerView) {
                        hideKeyboard();
                    }

                    @Override
                    public void b(View drawerView) {
                        hideKeyboard();
                    }

                    @Override
                    public void a(View drawerView, float slideOffset) {

                    }
                })
                .b(true)
                .a(onDrawerItemClickListener)
                .a(-1L)
                .a(true)
                .e();
    }

    public void hideKeyboard() {
        // getCurrentFocus can return null. Without focus or a window token there is no keyboard to
        // hide.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean a(View view, int position, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {

        // Numbers with no case do nothing. Cases 1 and 2 both open MainActivity and pass the
        // number as the main_frag extra.
        switch ((int) drawerItem.g()) {
            case 0:
                startActivity(new Intent(this, TrendingActivity.class));
                break;
            case 1:
            case 2:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("main_frag", (int) drawerItem.g());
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
        // An event without parameters is sent with a null bundle.
        logEventWithBundle(key, null);
    }

    @Override
    public void logEventWithBundle(String key, Bundle bundle) {
        firebaseAnalytics.logEvent(key, bundle);
    }
}
