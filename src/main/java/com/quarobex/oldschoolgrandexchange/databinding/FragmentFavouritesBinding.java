/*
 * Holds direct references to the favourites screen's views, looked up once from the inflated
 * layout, so callers can use errorMessage, favouriteList and progressBar without findViewById. The
 * layout declares no bound variables. So the dirty-flag cycle of invalidateAll, hasPendingBindings
 * and executeBindings only sets and clears a flag. Instances come from inflate, which goes through
 * DataBindingUtil with the fragment_favourites layout, or from bind on an already inflated view
 * that carries the expected tag.
 */
package com.quarobex.oldschoolgrandexchange.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarobex.oldschoolgrandexchange.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class FragmentFavouritesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root
     * layout, hence the size of 4 in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.favourite_list, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.error_message, 3);
    }

    public final TextView errorMessage;
    public final RecyclerView favouriteList;
    public final SmoothProgressBar progressBar;
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll then narrows it to the
     * single 0x1 flag.
     */
    private long mDirtyFlags = -1;

    public FragmentFavouritesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.errorMessage = (TextView) bindings[3];
        this.favouriteList = (RecyclerView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (SmoothProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag before requestRebind makes hasPendingBindings report true until
            // executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only reads and resets the flags under the lock; with no variables, there is nothing to
        // push into the views.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentFavouritesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFavouritesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentFavouritesBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_favourites, root, attachToRoot, bindingComponent);
    }

    public static FragmentFavouritesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the one this layout's root carries, such as a view
        // inflated from a different layout.
        if (!"layout/fragment_favourites_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFavouritesBinding(bindingComponent, view);
    }
}
