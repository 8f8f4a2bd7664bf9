/*
 * Couples the inherited search-result rows to drag reordering and swipe removal for favourites.
 * Each gesture edits the adapter's items list and the FavouritesStore singleton at the same
 * position, then notifies the RecyclerView. For that to work, the adapter rows and the stored ids
 * must stay in the same order.
 */
package com.quarobex.oldschoolgrandexchange.screens.favourites;

import com.quarobex.oldschoolgrandexchange.OSGEActivity;
import com.quarobex.oldschoolgrandexchange.screens.search.SearchResultsAdapter;
import com.quarobex.oldschoolgrandexchange.screens.search.model.Item;

import java.util.Collections;

class FavouritesAdapter extends SearchResultsAdapter implements drag.swipe.helper.ItemTouchHelperAdapter {

    FavouritesAdapter(OSGEActivity activity) {
        super(activity);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
        return false;
    }

    @Override
    public void onItemDismiss(int position, int direction) {
        removeItem(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        // Swaps the stored ids at the same indices so a reload returns the new order.
        FavouritesStore.INSTANCE.swap(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void removeItem(int position) {
        // The placeholder row shown for an empty result stands for no stored favourite.
        Object removed = items.remove(position);
        if (!(removed instanceof Item && ((Item) removed).isNoItem())) {
            // This uses the adapter position as the store index, which is only correct while the
            // rows mirror the stored id order.
            FavouritesStore.INSTANCE.removeAt(position);
        }
        notifyItemRemoved(position);
    }
}
