// Stand-in for the multidex support library's MultiDexApplication (plain): a framework Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
