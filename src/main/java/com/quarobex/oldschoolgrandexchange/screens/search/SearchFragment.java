/*
 * Drives the search screen: a text field with autocomplete fed by cached suggestions, and a result
 * list loaded page by page. onAttach checks that the host implements ActivityCallback and measures
 * the screen width in dp for ad sizing. onCreateView binds the views. onViewCreated loads
 * suggestions, wires the listeners and endless scrolling, and runs an initial search from the
 * "search_term" argument. performSearch stores the lowercased term, fetches page 0 and installs a
 * new SearchResultsAdapter; later pages from onLoadMore reuse that term and append to that
 * adapter. Each network callback checks isAdded before touching views.
 */
package com.quarobex.oldschoolgrandexchange.screens.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quarobex.oldschoolgrandexchange.ActivityCallback;
import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.RestClient;
import com.quarobex.oldschoolgrandexchange.screens.itemdetail.ItemDetailActivity;
import com.quarobex.oldschoolgrandexchange.screens.search.model.CategorySearchResult;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Suggestions;
import com.quarobex.oldschoolgrandexchange.utils.AdHelper;
import com.quarobex.oldschoolgrandexchange.utils.CollectionUtils;
import com.quarobex.oldschoolgrandexchange.utils.EdgeListener;
import com.quarobex.oldschoolgrandexchange.utils.EndlessScrollListener;
import com.quarobex.oldschoolgrandexchange.utils.ErrorCallback;
import com.quarobex.oldschoolgrandexchange.utils.ui.CustomEditText;
import com.quarobex.oldschoolgrandexchange.utils.ui.ListDividerDecoration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchFragment extends Fragment {
    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Stays null until suggestions arrive; the dropdown, and so onItemClick, only appears after it
     * is set as the field's adapter.
     */
    private AutoCompleteAdapter suggestionAdapter;
    /**
     * Replaced by every successful performSearch; onLoadMore appends pages to whichever adapter is
     * current.
     */
    private SearchResultsAdapter resultsAdapter;
    private SearchViews views;
    private ActivityCallback activityCallback;
    private EndlessScrollListener scrollListener;
    /**
     * The lowercased term from the last search that passed validation, used for every following
     * page request.
     */
    private String searchTerm;
    /**
     * Used as the ad width, so each native ad spans the screen.
     */
    private int screenWidthDp;

    /**
     * The term is stored under "search_term", which onViewCreated reads to prefill the field and
     * search at once.
     */
    public static SearchFragment newInstance(String searchTerm) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("search_term", searchTerm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement ActivityCallback; otherwise attaching fails immediately with
        // IllegalStateException.
        if (context instanceof ActivityCallback) {
            activityCallback = (ActivityCallback) context;
        }
        else {
            throw new IllegalStateException(
                    Activity.class.getSimpleName() + " must implement " + ActivityCallback.class.getSimpleName());
        }

        // Casts the context to Activity to reach its WindowManager, so the host must be an
        // Activity.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts pixels to dp by dividing by density, for example 1080 px at density 3.0 gives
        // 360 dp.
        screenWidthDp = (int) (outMetrics.widthPixels / outMetrics.density);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        views = new SearchViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdded()) {
            // Sets the screen title through the host each time the fragment resumes.
            activityCallback.showMessage(getString(R.string.search_title));
        }

        activityCallback.logEvent("SEARCH_PAGE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // SuggestionCache may call success right away with the list read from its file, or later
        // with a network result. isAdded guards against a fragment that detached while waiting.
        // The list is then written back to the cache file.
        SuggestionCache.loadSuggestions(getActivity(), new Callback<Suggestions>() {
            @Override
            public void success(Suggestions suggestions, Response response) {
                if (isAdded()) {
                    suggestionAdapter = new AutoCompleteAdapter(getActivity(), suggestions);
                    views.searchTermView.setAdapter(suggestionAdapter);
                    SuggestionCache.saveSuggestions(getActivity(), suggestions);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "Failed to download item suggestions");
                error.printStackTrace();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        views.resultList.setLayoutManager(layoutManager);
        views.searchTermView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false lets other
                // actions keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(views.searchTermView.getText().toString());
                    return true;
                }
                return false;
            }
        });
        views.searchTermView.setDrawableClickListener(new EdgeListener() {
            @Override
            public void onEdgeReached(Edge edge) {
                // A touch on the right edge drawable clears the field.
                if (edge == Edge.RIGHT) {
                    views.searchTermView.setText(null);
                }
            }
        });
        views.searchTermView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At this point the field holds the chosen name, set by convertResultToString, so
                // the exact-name lookup finds the suggestion. A positive id also opens the detail
                // screen with "ITEMID" and logs a select_content event.
                performSearch(views.searchTermView.getText().toString());
                Suggestions.Suggestion suggestion = suggestionAdapter.getSuggestion(views.searchTermView.getText().toString());
                if (suggestion != null && suggestion.getId() > 0) {
                    Intent itemDetailIntent = new Intent(getActivity(), ItemDetailActivity.class);
                    itemDetailIntent.putExtra("ITEMID", suggestion.getId());

                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", String.valueOf(suggestion.getId()));
                    bundle.putString("item_name", suggestion.getName());
                    activityCallback.logEventWithBundle("select_content", bundle);

                    getActivity().startActivity(itemDetailIntent);
                }
            }
        });

        // The listener supplies the page number. Each page is fetched with the stored searchTerm
        // and appended to the current resultsAdapter. The progress bar is shown during the request
        // and hidden on success or failure.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                views.progressBar.setVisibility(View.VISIBLE);
                RestClient.searchItems(searchTerm, page, new Callback<CategorySearchResult>() {
                    @Override
                    public void success(CategorySearchResult result, Response response) {
                        // The page may come back after the fragment is detached.
                        if (isAdded()) {
                            resultsAdapter.appendItems(result.getItems());
                            // An ad follows each non-empty page, so ads are spread through the
                            // list at page boundaries.
                            if (!CollectionUtils.isNullOrEmpty(result.getItems())) {
                                resultsAdapter.addAd(createAdView());
                            }
                            views.resultList.invalidate();
                            views.progressBar.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        views.progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        };
        views.resultList.addOnScrollListener(scrollListener);

        views.resultList.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Runs only when the argument is present and non-empty, so a plain newInstance(null) opens
        // an empty search screen.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("search_term", ""))) {
            views.searchTermView.setText(getArguments().getString("search_term"));
            performSearch(getArguments().getString("search_term"));
        }
    }

    private void performSearch(final String searchTerm) {
        // Closes the dropdown first, so it does not cover the results or the error dialog.
        views.searchTermView.dismissDropDown();
        // Terms under 3 characters, for example "ab", show a dialog and return before any request,
        // progress indicator or state change.
        if (TextUtils.isEmpty(searchTerm) || searchTerm.length() < 3) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.error_min_search_length)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        activityCallback.showProgress();
        ((OSGEActivity) getActivity()).hideKeyboard();

        this.searchTerm = searchTerm.toLowerCase();

        Bundle bundle = new Bundle();
        // Logs the term as typed, while the stored term and the request use the lowercased form.
        bundle.putString("search_term", searchTerm);
        activityCallback.logEventWithBundle("search", bundle);

        // Always requests page 0; onLoadMore fetches the later pages.
        RestClient.searchItems(searchTerm.toLowerCase(), 0, new ErrorCallback<CategorySearchResult>() {
            @Override
            public void success(CategorySearchResult result, Response response) {
                if (isAdded()) {
                    // An empty result is turned into the placeholder result, and the get(0) check
                    // below then leaves out the ad when the first entry is the placeholder.
                    if (CollectionUtils.isNullOrEmpty(result.getItems())) {
                        result.setEmptyItemResult();
                    }

                    resultsAdapter = new SearchResultsAdapter(result.getItems(), (OSGEActivity) getActivity());
                    if (!result.getItems().get(0).isNoItem()) {
                        resultsAdapter.addAd(createAdView());
                    }
                    views.resultList.setAdapter(resultsAdapter);
                    // Resets the scroll listener together with the new adapter, so paging starts
                    // over for the new term.
                    scrollListener.reset();
                    activityCallback.hideProgress();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The error handling and hideProgress run only while the fragment is attached.
                if (isAdded()) {
                    super.failure(error);
                    activityCallback.hideProgress();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the host reference; the network callbacks rely on isAdded rather than on this
        // field.
        activityCallback = null;
    }

    private class SearchViews {
        CustomEditText searchTermView;
        RecyclerView resultList;
        SmoothProgressBar progressBar;

        SearchViews(View view) {
            searchTermView = view.findViewById(R.id.search_term);
            resultList = view.findViewById(R.id.search_result_list);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Builds a native ad screenWidthDp wide and 90 dp tall and starts loading it at once, before
     * it is placed in the list.
     */
    private NativeExpressAdView createAdView() {
        NativeExpressAdView adView = new NativeExpressAdView(getContext());
        adView.setAdSize(new AdSize(screenWidthDp, 90));
        adView.setAdUnitId(getString(R.string.native_ad_id));
        adView.loadAd(AdHelper.buildAdRequest());
        return adView;
    }
}
