// Stand-in for the MaterialDrawer builder (com.mikepenz.materialdrawer.d_2). Working: collects the
// toolbar, items and listeners, and e() builds the drawer panel (c_2) in the toolbar's activity.
package com.mikepenz.materialdrawer;

import android.support.v7.widget.Toolbar;

import com.mikepenz.materialdrawer.d.a.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * There is deliberately no a(Activity): the activity is the toolbar's context, and an activity that
 * is also a c_2.a_2 must pick a(c_2.a_2) without ambiguity.
 */
public class d_2 {

    Toolbar toolbar;
    c_2.a_2 itemClickListener;
    c_2.c drawerListener;
    final List<a_2> items = new ArrayList<>();
    boolean toggle = true;
    boolean closeOnClick = true;
    long selection = -1L;

    public d_2 a(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /** The item-click listener; the last one given wins. */
    public d_2 a(c_2.a_2 listener) {
        this.itemClickListener = listener;
        return this;
    }

    public d_2 a(a_2... items) {
        this.items.addAll(Arrays.asList(items));
        return this;
    }

    public d_2 a(c_2.c drawerListener) {
        this.drawerListener = drawerListener;
        return this;
    }

    /** Whether the toolbar's navigation button opens the drawer. */
    public d_2 b(boolean toggle) {
        this.toggle = toggle;
        return this;
    }

    /** Identifier of the item shown as selected, -1 for none. */
    public d_2 a(long selection) {
        this.selection = selection;
        return this;
    }

    /** Whether a tap on an item closes the drawer. */
    public d_2 a(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
        return this;
    }

    public c_2 e() {
        return new c_2(this);
    }
}
