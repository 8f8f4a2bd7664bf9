/*
 * Shows the saved favourites as a paged list that can be reordered and swiped away. On every
 * resume it fetches item details for the first ten stored ids and replaces all rows with them. An
 * endless scroll listener then requests each further block of ten ids and appends the results.
 * Drag and swipe gestures go through FavouritesAdapter, which also updates FavouritesStore. The
 * options menu can reopen the info dialog or clear every favourite after a confirmation. The info
 * dialog otherwise appears once, and a preference records that it has been seen.
 */
package com.quarobex.oldschoolgrandexchange.screens.favourites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.quarobex.oldschoolgrandexchange.ActivityCallback;
import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.R;
import com.quarobex.oldschoolgrandexchange.RestClient;
import com.quarobex.oldschoolgrandexchange.databinding.FragmentFavouritesBinding;
import com.quarobex.oldschoolgrandexchange.screens.search.SearchResultsAdapter;
import com.quarobex.oldschoolgrandexchange.screens.search.model.CategorySearchResult;
import com.quarobex.oldschoolgrandexchange.utils.AppPrefs;
import com.quarobex.oldschoolgrandexchange.utils.CollectionUtils;
import com.quarobex.oldschoolgrandexchange.utils.EndlessScrollListener;
import com.quarobex.oldschoolgrandexchange.utils.ErrorCallback;
import com.quarobex.oldschoolgrandexchange.utils.ui.ListDividerDecoration;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavouritesFragment extends Fragment {

    /**
     * Set in onAttach only when the host implements ActivityCallback, and cleared in onDetach.
     */
    private ActivityCallback activityCallback;
    private FragmentFavouritesBinding binding;
    private FavouritesAdapter favouritesAdapter;
    /**
     * Kept in a field so that a fresh first page can reset its paging state.
     */
    private EndlessScrollListener scrollListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            this.activityCallback = (ActivityCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFavouritesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityCallback.logEvent("FAVOURITES");
        if (isAdded()) {
            activityCallback.showMessage(getString(R.string.favourites));
        }
        // This runs on every resume, so returning to the screen refetches page 0 and discards any
        // pages appended earlier.
        loadFavourites();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favourites, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_info: {
                showInfoDialog(true);
                break;
            }
            case R.id.action_clear: {
                // The confirmation only appears when there is at least one favourite; with none,
                // the menu item does nothing.
                if (FavouritesStore.INSTANCE.getFavourites().size() > 0) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.confirm_clear)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FavouritesStore.INSTANCE.clear();
                                    // Reloading after the store is emptied takes the empty branch,
                                    // which hides the list and shows the error message.
                                    loadFavourites();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
                break;
            }
        }
        // Both handled items still fall through to the superclass, so its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set up layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.favouriteList.setLayoutManager(layoutManager);
        // Set up adapter
        favouritesAdapter = new FavouritesAdapter((OSGEActivity) getActivity());
        // Set fav list on swipe listener
        drag.swipe.helper.ItemTouchHelperCallback myCallback = new drag.swipe.helper.ItemTouchHelperCallback(favouritesAdapter, true, true, true);
        ItemTouchHelper myItemTouchHelper = new ItemTouchHelper(myCallback);
        myItemTouchHelper.attachToRecyclerView(binding.favouriteList);
        binding.favouriteList.setAdapter(favouritesAdapter);
        // Set scroll listener
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Only request a page that still has favourite ids
                if (!TextUtils.isEmpty(FavouritesStore.INSTANCE.getPageIds(page))) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    RestClient.getItemDetails(FavouritesStore.INSTANCE.getPageIds(page), new ErrorCallback() {
                        @Override
                        public void success(Object jo, Response response) {
                            handleResult((CategorySearchResult) jo, response);
                        }

                        public void handleResult(CategorySearchResult categorySearchResult, Response response) {
                            // The adapter is read back from the list and appended to, rather than
                            // replaced, so earlier pages stay on screen.
                            SearchResultsAdapter adapter = (SearchResultsAdapter) binding.favouriteList.getAdapter();
                            adapter.appendItems(categorySearchResult.getItems());
                            binding.favouriteList.invalidate();
                            binding.progressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            binding.progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    binding.favouriteList.invalidate();
                }
            }
        };
        binding.favouriteList.addOnScrollListener(scrollListener);
        binding.favouriteList.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityCallback = null;
    }

    //region HELPER METHODS
    private void loadFavourites() {
        if (FavouritesStore.INSTANCE.getFavourites().size() > 0) {
            activityCallback.showProgress();
            RestClient.getItemDetails(FavouritesStore.INSTANCE.getPageIds(0), new ErrorCallback() {
                @Override
                public void success(Object jo, Response response) {
                    handleResult((CategorySearchResult) jo, response);
                }

                public void handleResult(CategorySearchResult categorySearchResult, Response response) {
                    // The response can arrive after the fragment is detached, when
                    // activityCallback is null and the views may be gone, so the result is dropped
                    // then.
                    if (isAdded()) {
                        if (CollectionUtils.isNullOrEmpty(categorySearchResult.getItems())) {
                            // A null or empty item list becomes the empty-item result, whose
                            // placeholder row FavouritesAdapter does not map to a stored id when
                            // it is swiped away.
                            categorySearchResult.setEmptyItemResult();
                        }
                        // Replaces every row, dropping any pages appended earlier, so paging
                        // starts over from page 1.
                        favouritesAdapter.replaceItems(categorySearchResult.getItems());
                        scrollListener.reset();
                        activityCallback.hideProgress();
                        // Passing false shows the dialog only if the preference says it has not
                        // been seen yet.
                        showInfoDialog(false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (isAdded()) {
                        super.failure(error);
                        activityCallback.hideProgress();
                        showInfoDialog(false);
                    }
                }
            });
            // Visibility switches immediately, before the response arrives, while the progress
            // indicator covers the wait.
            binding.errorMessage.setVisibility(View.GONE);
            binding.favouriteList.setVisibility(View.VISIBLE);
        } else {
            // The first-visit info dialog is offered even when there are no favourites.
            showInfoDialog(false);
            binding.errorMessage.setVisibility(View.VISIBLE);
            binding.favouriteList.setVisibility(View.GONE);
        }
    }

    /**
     * The force flag, used by the info menu item, bypasses the seen check; otherwise the dialog
     * appears once per install of the preference.
     */
    private void showInfoDialog(boolean force) {
        if (force || !AppPrefs.getBoolean("PREF_SEEN_FAV_INFO", false)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.favourite_info_title)
                    .setMessage(R.string.favourite_info_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            // The flag is written as soon as the dialog is shown, not when it is dismissed.
            AppPrefs.putBoolean("PREF_SEEN_FAV_INFO", true);
        }
    }
    //endregion
}
