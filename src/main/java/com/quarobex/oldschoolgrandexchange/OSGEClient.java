/*
 * Retrofit declaration of the backend's REST endpoints: version and app lists, push token
 * registration, trending lists, item suggestions, search, single items, price graphs and favourite
 * item details. Each method is asynchronous. Retrofit fills the braced path segments from the
 * @Path arguments, appends key as a query parameter, and passes the parsed body or an error to the
 * supplied Callback. The interface is package-private, so only code in this package can build a
 * client from it.
 */
package com.quarobex.oldschoolgrandexchange;

import com.quarobex.oldschoolgrandexchange.screens.itemdetail.model.GraphResponse;
import com.quarobex.oldschoolgrandexchange.screens.search.model.CategorySearchResult;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Item;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Suggestions;
import com.quarobex.oldschoolgrandexchange.screens.trending.model.MostTraded;
import com.quarobex.oldschoolgrandexchange.screens.trending.model.MostValuable;
import com.quarobex.oldschoolgrandexchange.screens.trending.model.PriceChanges;
import com.quarobex.oldschoolgrandexchange.utils.model.App;
import com.quarobex.oldschoolgrandexchange.utils.model.VersionCheck;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

interface OSGEClient {

    @GET("/api/versions/osge")
    void versionCheck(Callback<ArrayList<VersionCheck>> versionCheckCallback);

    @GET("/api/apps/osge")
    void getApps(Callback<ArrayList<App>> appsCallback);

    @GET("/api/fcm/osge/{id}")
    void fcmReg(@Path("id") String id, Callback<String> response);

    /**
     * The four trending calls share one shape and differ only in the list segment; version and f2p
     * go into the path as given.
     */
    @GET("/api/osge/{ver}/mostvaluable/{f2p}")
    void mostValuable(@Query("key") String key, @Path("ver") String version, @Path("f2p") String f2p, Callback<MostValuable> mostValuableCallback);

    @GET("/api/osge/{ver}/toprises/{f2p}")
    void topRises(@Query("key") String key, @Path("ver") String version, @Path("f2p") String f2p, Callback<PriceChanges> priceChangesCallback);

    @GET("/api/osge/{ver}/topfalls/{f2p}")
    void topFalls(@Query("key") String key, @Path("ver") String version, @Path("f2p") String f2p, Callback<PriceChanges> priceChangesCallback);

    @GET("/api/osge/{ver}/mosttraded/{f2p}")
    void mostTraded(@Query("key") String key, @Path("ver") String version, @Path("f2p") String f2p, Callback<MostTraded> mostTradedCallback);

    @GET("/api/osge/{ver}/suggestions/{f2p}")
    void items(@Query("key") String key, @Path("ver") String version, @Path("f2p") String f2p, Callback<Suggestions> suggestionsCallback);

    /**
     * term and page are both path segments, so Retrofit URL-encodes the term and each page needs
     * its own request.
     */
    @GET("/api/osge/{ver}/items/{f2p}/{term}/{page}")
    void search(@Query("key") String key, @Path("ver") String version, @Path("f2p") String f2p, @Path("term") String term, @Path("page") int page, Callback<CategorySearchResult> categorySearchResultCallback);

    @GET("/api/osge/{ver}/item/{id}")
    void item(@Query("key") String key, @Path("ver") String version, @Path("id") int id, Callback<Item> itemCallback);

    /**
     * Unlike the osge item endpoints, the graph, version, app and token calls send no key.
     */
    @GET("/api/graph/{id}.json")
    void graph(@Path("id") int id, Callback<GraphResponse> graphResponseCallback);

    @GET("/api/osge/{ver}/itemdetails/{itemids}")
    void favItems(@Query("key") String key, @Path("ver") String version, @Path("itemids") String itemids, Callback<CategorySearchResult> categorySearchResultCallback);
}
