// Stand-in for the AboutLibraries builder. Plain: start(Context) shows a dialog with the given title
// and app name; the other settings are kept and logged.
package com.mikepenz.aboutlibraries;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class LibsBuilder {

    private boolean showLicense;
    private boolean showVersion;
    private String appName;
    private int theme;
    private Libs.ActivityStyle style = Libs.ActivityStyle.LIGHT;
    private String title;

    public LibsBuilder withLicenseShown(boolean showLicense) {
        this.showLicense = showLicense;
        return this;
    }

    public LibsBuilder withVersionShown(boolean showVersion) {
        this.showVersion = showVersion;
        return this;
    }

    public LibsBuilder withAboutAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public LibsBuilder withActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public LibsBuilder withActivityStyle(Libs.ActivityStyle style) {
        this.style = style;
        return this;
    }

    public LibsBuilder withActivityTitle(String title) {
        this.title = title;
        return this;
    }

    /** Shows the libraries screen: here a dialog titled with the title, the app name as message. */
    public void start(Context context) {
        Log.i("AboutLibraries", "show title=" + title + " style=" + style + " theme=" + theme
                + " license=" + showLicense + " version=" + showVersion);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(appName)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
