// Stand-in for the AboutLibraries settings holder (com.mikepenz.aboutlibraries.c_2). Plain: only the
// style choices the builder (d) accepts.
package com.mikepenz.aboutlibraries;

public class c_2 {

    /** Look of the libraries screen. */
    public enum a_2 {
        LIGHT, DARK, LIGHT_DARK_TOOLBAR
    }
}
