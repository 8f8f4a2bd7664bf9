// Stand-in for the MaterialDrawer primary item. Working: holds the name, icon and identifier that the
// drawer panel (Drawer) shows and reports.
package com.mikepenz.materialdrawer.model;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class PrimaryDrawerItem implements IDrawerItem {

    private int nameRes;
    private int iconRes;
    private long identifier = -1L;
    private boolean selectable = true;

    /** Name, a string resource. */
    public PrimaryDrawerItem withName(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    /** Icon, a drawable resource. */
    public PrimaryDrawerItem withIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public PrimaryDrawerItem withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    /** Whether the row may stay marked as the selected one. */
    public PrimaryDrawerItem withSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    @Override
    public long getIdentifier() {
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
