// Stand-in for the MaterialDrawer item interface. Working, together with Drawer: an entry of the drawer, known by its identifier.
package com.mikepenz.materialdrawer.model.interfaces;

public interface IDrawerItem {

    /**
     * The identifier the item was given (PrimaryDrawerItem.withIdentifier(long)).
     */
    long getIdentifier();
}
