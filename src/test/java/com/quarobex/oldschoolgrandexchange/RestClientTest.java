/*
 * Runs RestClient calls against the API reached through TestSupport.api(), turning each
 * asynchronous callback into a return value through call(). One call checks that an item reply is
 * parsed into formatted fields. A second call, built without RestClient's setup and with a wrong
 * key, is refused with 401. Two searches check the members filter that follows the
 * settings_show_members preference.
 */
package com.quarobex.oldschoolgrandexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quarobex.oldschoolgrandexchange.screens.search.model.CategorySearchResult;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Item;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    @Test
    public void callsThroughTheApiStandInAreSignedParsedAndFiltered() throws Exception {
        TestSupport.api();
        Item whip = (Item) call(callback -> RestClient.getItem(4151, callback));
        assertEquals("Abyssal whip", whip.getName());
        // Prices come back as display strings such as "1.3m" and "+47.2k", while the high alchemy
        // value stays an int, 72000.
        assertEquals("1.3m", whip.getCurrentPrice());
        assertEquals("+47.2k", whip.getTodayPrice());
        assertEquals("70", whip.getBuyLimit());
        assertEquals(72000, whip.getHighAlch());

        // A bare RestAdapter sends the request without what RestClient adds, and the key "wrong"
        // is passed, so the answer is 401.
        OSGEClient unsigned = new RestAdapter.Builder().setEndpoint("http://api.example").build().create(OSGEClient.class);
        RetrofitError error = (RetrofitError) call(callback -> unsigned.item("wrong", "v4", 4151, callback));
        assertEquals(401, error.getResponse().getStatus());

        CategorySearchResult all = (CategorySearchResult) call(callback -> RestClient.searchItems("run", 0, callback));
        assertEquals("Blood rune", all.getItems().get(0).getName());
        AppPrefs.putBoolean("settings_show_members", false);
        CategorySearchResult f2p = (CategorySearchResult) call(callback -> RestClient.searchItems("run", 0, callback));
        // Set back to true right after the call, so later steps see members shown again. The loop
        // then checks that no members item is on the filtered page.
        AppPrefs.putBoolean("settings_show_members", true);
        assertEquals("Fire rune", f2p.getItems().get(0).getName());
        for (Item item : f2p.getItems()) {
            assertFalse(item.getName(), item.isMembers());
        }
    }

    /** Runs a call and returns what it delivered: the result, or the RetrofitError. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object call(Consumer<Callback> call) throws Exception {
        // The reference carries the value out of the anonymous callback. Success and failure both
        // store into it, so either outcome is returned.
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new Callback() {
            @Override
            public void success(Object o, Response response) {
                result.set(o);
            }

            @Override
            public void failure(RetrofitError error) {
                result.set(error);
            }
        });
        // null means "nothing delivered yet", so a success that delivers null would keep this wait
        // from ending.
        TestSupport.idleUntil(() -> result.get() != null);
        return result.get();
    }
}
