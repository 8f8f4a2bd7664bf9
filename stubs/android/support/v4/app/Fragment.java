// Stand-in for the support library's Fragment (plain): the framework Fragment has every member called.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
