// Stand-in for the AboutLibraries settings holder. Plain: only the style choices the builder
// (LibsBuilder) accepts.
package com.mikepenz.aboutlibraries;

public class Libs {

    /** Look of the libraries screen. */
    public enum ActivityStyle {
        LIGHT, DARK, LIGHT_DARK_TOOLBAR
    }
}
