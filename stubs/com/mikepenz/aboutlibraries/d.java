// Stand-in for the AboutLibraries builder (com.mikepenz.aboutlibraries.d). Plain: b(Context) shows a
// dialog with the given title and app name; the other settings are kept and logged.
package com.mikepenz.aboutlibraries;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class d {

    private boolean showLicense;
    private boolean showVersion;
    private String appName;
    private int theme;
    private c_2.a_2 style = c_2.a_2.LIGHT;
    private String title;

    public d a(boolean showLicense) {
        this.showLicense = showLicense;
        return this;
    }

    public d b(boolean showVersion) {
        this.showVersion = showVersion;
        return this;
    }

    public d a(String appName) {
        this.appName = appName;
        return this;
    }

    public d a(int theme) {
        this.theme = theme;
        return this;
    }

    public d a(c_2.a_2 style) {
        this.style = style;
        return this;
    }

    public d b(String title) {
        this.title = title;
        return this;
    }

    /** Shows the libraries screen: here a dialog titled with the title, the app name as message. */
    public void b(Context context) {
        Log.i("AboutLibraries", "show title=" + title + " style=" + style + " theme=" + theme
                + " license=" + showLicense + " version=" + showVersion);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(appName)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
