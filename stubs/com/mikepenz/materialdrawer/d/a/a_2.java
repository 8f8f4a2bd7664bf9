// Stand-in for the MaterialDrawer item interface (com.mikepenz.materialdrawer.d.a.a_2). Working,
// together with c_2: an entry of the drawer, known by its identifier.
package com.mikepenz.materialdrawer.d.a;

public interface a_2 {

    /**
     * The identifier the item was given (g.a(long)).
     */
    long g();
}
