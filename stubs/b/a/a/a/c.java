// Stand-in for the Fabric kit starter (b.a.a.a.c, Fabric.with). Plain: logs the kits it is given.
package b.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class c {

    public static void a(Context context, Object... kits) {
        Log.i("Fabric", "with " + Arrays.toString(kits));
    }
}
