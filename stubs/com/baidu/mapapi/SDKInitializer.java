// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no registry serves:
// the SDK's start, which the stand-ins need no work for; it keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;

    public static void initialize(Context context) {
        // Only the application context is kept here, while the SDK's initialize also loads its
        // native libraries and checks the app key.
        SDKInitializer.context = context.getApplicationContext();
    }
}
