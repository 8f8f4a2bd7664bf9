// Stand-in for the Glide image loader's entry point (com.a.a.e_2). Working: see b_2.
package com.a.a;

import android.content.Context;

public class e_2 {

    /** The loader for a context (an Activity or any other Context). */
    public static h_2 a(Context context) {
        return new h_2(context);
    }
}
