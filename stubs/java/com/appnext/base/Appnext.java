// Stand-in for the Appnext SDK entry point (init only).
package com.appnext.base;

import android.content.Context;

public final class Appnext {
    private Appnext() {}

    public static void init(Context context) {}
}
