// Stand-in for the multidex support library's application base (plain): a framework Application.
package android.support.a;

import android.app.Application;

public class b_2 extends Application {
}
