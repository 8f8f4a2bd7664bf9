/*
 * Exercises the push and start-up paths. Messages are delivered by starting MessagingService with
 * their extras, and the notifications it posts are read back from the NotificationManager shadow.
 * Other tests start MessagingIdService and wait until the current token is among those the API
 * recorded. Further tests rerun the application's onCreate over a prepared favourites file and
 * setting, and feed HTTP errors into ErrorCallback to see what reaches Crashlytics and the toast.
 */
package com.quarobex.oldschoolgrandexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quarobex.oldschoolgrandexchange.screens.MainActivity;
import com.quarobex.oldschoolgrandexchange.screens.favourites.FavouritesStore;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.quarobex.oldschoolgrandexchange.utils.ErrorCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * A null title is left out, so the service finds no title key at all, while a null body is
     * still put as a null extra.
     */
    private void receive(String title, String body, String action) {
        Intent message = new Intent().putExtra("body", body).putExtra("action", action);
        if (title != null) {
            message.putExtra("title", title);
        }
        // create() then startCommand(0, 1) runs the service's start path once, with no flags and
        // start id 1.
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aMessagePostsANotificationThatOpensTheSearchForTheLatestAction() throws Exception {
        TestSupport.api();
        // An earlier message, not tapped: the latest one's action replaces its own.
        receive(null, "Sharks are down", "shark");
        receive(null, "Rune prices are up", "rune");

        // Index 0 must hold the second message's text, both in the collapsed text and in the
        // expanded big-text style.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rune prices are up", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Rune prices are up", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Auto-cancel removes the notification once it is tapped, and a sound must be set.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(notification.sound != null);

        // The pending intent's saved intent is launched as-is, so MainActivity reads the "rune"
        // action from it into the search field and runs that search.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals("rune", ((TextView) main.findViewById(R.id.search_term)).getText().toString());
        // The wait ends once the results list has an adapter holding more than one row.
        TestSupport.idleUntil(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.search_result_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
    }

    @Test
    public void aMessageWithTitleUsesItAndOneWithoutBodyPostsNothing() {
        // An empty or a null body posts nothing, even with a title and an action set. The third
        // message then uses its own title instead of the app name.
        receive("Trending", "", "whip");
        receive("Trending", null, "whip");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        receive("Trending", "Whips are falling", "whip");
        assertEquals("Trending", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aTokenRefreshRegistersTheTokenWithTheApi() throws Exception {
        TestSupport.api();
        Robolectric.buildService(MessagingIdService.class).create().startCommand(0, 1);
        // The looper runs until the API has recorded the current instance token.
        TestSupport.idleUntil(() -> TestSupport.api().registeredTokens().contains(FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void theApplicationStartReadsFavouritesAndTheAnalyticsSetting() throws Exception {
        // A Favourites holding item 4151 is serialized to FAVOURITES in the app's files directory,
        // where the start reads it back.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(context.getFilesDir() + "/FAVOURITES"))) {
            com.quarobex.oldschoolgrandexchange.screens.favourites.model.Favourites saved =
                    new com.quarobex.oldschoolgrandexchange.screens.favourites.model.Favourites();
            saved.add(4151);
            out.writeObject(saved);
        }
        // With settings_analytic_opt_out stored as false, the start must log "collection disabled"
        // as its first analytics line.
        AppPrefs.putBoolean("settings_analytic_opt_out", false);
        ShadowLog.clear();

        // onCreate is called a second time by hand, after the stored values exist, so the checks
        // see what it loads from them. Exactly one Fabric log line must come from this call.
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals(Collections.singletonList(4151), FavouritesStore.INSTANCE.getFavourites());
        assertTrue(ShadowLog.getLogsForTag("Fabric").size() == 1);
        assertEquals("collection disabled", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void anUnauthorisedAnswerFromTheApiHostIsReportedAndShown() {
        // A 401 from the item-database host is not reported, so Crashlytics.last() stays null.
        RetrofitError fromItemDb = httpError("http://services.runescape.com/m=itemdb_oldschool/api/graph/1.json", 401);
        new ErrorCallback<Object>() {
            @Override
            public void success(Object o, Response response) {
            }
        }.failure(fromItemDb);
        assertNull(com.crashlytics.android.Crashlytics.last());

        // The same status from the API host is reported with the very same error object. The toast
        // fills {code} in http_error with 401.
        RetrofitError fromApi = httpError("http://api.example/api/osge/v4/item/1?key=x", 401);
        new ErrorCallback<Object>() {
            @Override
            public void success(Object o, Response response) {
            }
        }.failure(fromApi);
        assertSame(fromApi, com.crashlytics.android.Crashlytics.last());
        assertEquals(context.getString(R.string.http_error).replace("{code}", "401"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds an HTTP RetrofitError whose response has an empty header list and no body, with no
     * converter and no success type.
     */
    private static RetrofitError httpError(String url, int status) {
        return RetrofitError.httpError(url, new Response(url, status, "Unauthorized", Collections.<Header>emptyList(), null), null, null);
    }
}
