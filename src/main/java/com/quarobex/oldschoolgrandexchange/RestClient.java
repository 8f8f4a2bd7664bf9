/*
 * Wraps the app's network calls in two Retrofit clients that are each built lazily, one for the
 * itemdb host and one for the app's own API. Price graphs are the only calls that use the itemdb
 * client. Most API calls first build a versioned path such as "/api/osge/v4/toprises/member". They
 * replace that path with the result of HashUtils.sha1 and pass it, with the version string and the
 * raw path parts, to the matching OSGEClient method. The membership segment comes from the
 * show-members preference, read at call time. Results arrive asynchronously through the caller's
 * Callback.
 */
package com.quarobex.oldschoolgrandexchange;

import com.quarobex.oldschoolgrandexchange.screens.itemdetail.model.GraphResponse;
import com.quarobex.oldschoolgrandexchange.screens.search.model.CategorySearchResult;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Item;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Suggestions;
import com.quarobex.oldschoolgrandexchange.screens.trending.model.MostTraded;
import com.quarobex.oldschoolgrandexchange.screens.trending.model.MostValuable;
import com.quarobex.oldschoolgrandexchange.screens.trending.model.PriceChanges;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.quarobex.oldschoolgrandexchange.utils.HashUtils;
import com.quarobex.oldschoolgrandexchange.utils.model.App;
import com.quarobex.oldschoolgrandexchange.utils.model.VersionCheck;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;

public class RestClient {
    private static String ITEMDB_URL = "http://services.runescape.com/m=itemdb_oldschool";
    private static String API_URL = "http://api.example";
    private static String API_VERSION = "v4";
    /**
     * Prefix for every hashed path, e.g. "/api/osge/v4/". It embeds API_VERSION, which is also
     * sent as its own argument with each hashed call.
     */
    private static String API_PATH = "/api/osge/" + API_VERSION + "/";

    /**
     * Each getter builds its client on first use and reuses it afterwards. Both clients share the
     * OSGEClient interface but point at different endpoints.
     */
    private static OSGEClient itemDbClient;
    private static OSGEClient apiClient;

    /**
     * Builds a RestAdapter for one base endpoint; each of the two getters calls it once.
     */
    private static RestAdapter createAdapter(String endpoint) {
        RestAdapter.LogLevel logLevel = (BuildConfig.DEBUG) ? RestAdapter.LogLevel.NONE : RestAdapter.LogLevel.NONE;
        return new RestAdapter.Builder().setEndpoint(endpoint).setLogLevel(logLevel).build();
    }

    private static OSGEClient getItemDbClient() {
        if (itemDbClient == null) {
            itemDbClient = createAdapter(ITEMDB_URL).create(OSGEClient.class);
        }
        return itemDbClient;
    }

    private static OSGEClient getApiClient() {
        if (apiClient == null) {
            apiClient = createAdapter(API_URL).create(OSGEClient.class);
        }
        return apiClient;
    }

    /**
     * Reads the show-members setting, which defaults to true, and maps it to the "member" or "f2p"
     * path segment. The suggestion, search and trending calls use this segment.
     */
    private static String getMembershipFilter() {
        return AppPrefs.getBoolean("settings_show_members", true) ? "member" : "f2p";
    }

    /**
     * Replaces a request path with whatever HashUtils.sha1 returns for it. If hashing throws
     * either checked exception, the empty string assigned first is returned, and the request goes
     * out with that value.
     */
    private static String signUrl(String url) {
        String signedUrl = "";
        try {
            signedUrl = HashUtils.sha1(url);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignore) {
        }
        return signedUrl;
    }

    /**
     * @param id       id of item to get
     * @param callback response callback
     */
    public static void getItem(int id, Callback<Item> callback) {
        // E.g. id 4151 gives "/api/osge/v4/item/4151", which is then hashed; the raw id is passed
        // alongside it.
        String url = String.format(API_PATH + "item/%d", id);
        url = signUrl(url);
        getApiClient().item(url, API_VERSION, id, callback);
    }

    /**
     * @param id       id of item to get prices of
     * @param callback response callback
     */
    public static void getGraph(int id, Callback<GraphResponse> callback) {
        // Graph data comes from the itemdb host and, unlike the API calls, is sent without a
        // hashed path.
        getItemDbClient().graph(id, callback);
    }

    /**
     * @param category category to search in
     * @param pageNum  number of the page
     * @param callback response callback
     */
    public static void searchItems(final String category, int pageNum, Callback<CategorySearchResult> callback) {
        // With members shown, category "1" and page 2 give "/api/osge/v4/items/member/1/2". The
        // filter is read again for the separate argument below.
        String url = String.format(API_PATH + "items/%s/%s/%d", getMembershipFilter(),
                category, pageNum);
        url = signUrl(url);
        getApiClient().search(url, API_VERSION, getMembershipFilter(), category, pageNum,
                callback);
    }

    /**
     * Fetches the promoted apps.
     */
    public static void getApps(Callback<ArrayList<App>> callback) {
        // Promoted apps, version checks and FCM registration go to the API host without a hashed
        // path.
        getApiClient().getApps(callback);
    }

    /**
     * Fetches the app versions to check for updates.
     */
    public static void getVersionCheck(Callback<ArrayList<VersionCheck>> callback) {
        getApiClient().versionCheck(callback);
    }

    public static void getSuggestions(Callback<Suggestions> callback) {
        String url = String.format(API_PATH + "suggestions/%s", getMembershipFilter());
        url = signUrl(url);
        getApiClient().items(url, API_VERSION, getMembershipFilter(), callback);
    }

    /**
     * ids is inserted as given, so any separator the caller uses to join several ids becomes part
     * of the hashed path.
     */
    public static void getItemDetails(String ids, Callback<CategorySearchResult> callback) {
        String url = String.format(API_PATH + "itemdetails/%s", ids);
        url = signUrl(url);
        getApiClient().favItems(url, API_VERSION, ids, callback);
    }

    public static void getTopRises(Callback<PriceChanges> callback) {
        String url = String.format(API_PATH + "toprises/%s", getMembershipFilter());
        url = signUrl(url);
        getApiClient().topRises(url, API_VERSION, getMembershipFilter(), callback);
    }

    public static void getTopFalls(Callback<PriceChanges> callback) {
        String url = String.format(API_PATH + "topfalls/%s", getMembershipFilter());
        url = signUrl(url);
        getApiClient().topFalls(url, API_VERSION, getMembershipFilter(), callback);
    }

    public static void getMostValuable(Callback<MostValuable> callback) {
        String url = String.format(API_PATH + "mostvaluable/%s", getMembershipFilter());
        url = signUrl(url);
        getApiClient().mostValuable(url, API_VERSION, getMembershipFilter(), callback);
    }

    public static void getMostTraded(Callback<MostTraded> callback) {
        String url = String.format(API_PATH + "mosttraded/%s", getMembershipFilter());
        url = signUrl(url);
        getApiClient().mostTraded(url, API_VERSION, getMembershipFilter(), callback);
    }

    /**
     * Package-private, so only classes in this package can register a messaging token.
     */
    static void registerFcm(String token, Callback<String> callback) {
        getApiClient().fcmReg(token, callback);
    }
}
