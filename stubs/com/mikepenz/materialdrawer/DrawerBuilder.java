// Stand-in for the MaterialDrawer builder. Working: collects the activity, toolbar, items and
// listeners, and build() makes the drawer panel (Drawer) in the activity.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerBuilder {

    Activity activity;
    Toolbar toolbar;
    Drawer.OnDrawerItemClickListener itemClickListener;
    Drawer.OnDrawerListener drawerListener;
    final List<IDrawerItem> items = new ArrayList<>();
    boolean toggle = true;
    boolean closeOnClick = true;
    long selection = -1L;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /** The item-click listener; the last one given wins. */
    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public DrawerBuilder addDrawerItems(IDrawerItem... items) {
        this.items.addAll(Arrays.asList(items));
        return this;
    }

    public DrawerBuilder withOnDrawerListener(Drawer.OnDrawerListener drawerListener) {
        this.drawerListener = drawerListener;
        return this;
    }

    /** Whether the toolbar's navigation button opens the drawer. */
    public DrawerBuilder withActionBarDrawerToggle(boolean toggle) {
        this.toggle = toggle;
        return this;
    }

    /** Identifier of the item shown as selected, -1 for none. */
    public DrawerBuilder withSelectedItem(long selection) {
        this.selection = selection;
        return this;
    }

    /** Whether a tap on an item closes the drawer. */
    public DrawerBuilder withCloseOnClick(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
        return this;
    }

    public Drawer build() {
        return new Drawer(this);
    }
}
