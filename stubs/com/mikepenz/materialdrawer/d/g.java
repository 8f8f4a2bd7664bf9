// Stand-in for the MaterialDrawer primary item (com.mikepenz.materialdrawer.d.g). Working: holds the
// name, icon and identifier that the drawer panel (c_2) shows and reports.
package com.mikepenz.materialdrawer.d;

import com.mikepenz.materialdrawer.d.a.a_2;

public class g implements a_2 {

    private int nameRes;
    private int iconRes;
    private long identifier = -1L;
    private boolean selectable = true;

    /** Name, a string resource. */
    public g b(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    /** Icon, a drawable resource. */
    public g a(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public g a(long identifier) {
        this.identifier = identifier;
        return this;
    }

    /** Whether the row may stay marked as the selected one. */
    public g c(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    @Override
    public long g() {
        return identifier;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
