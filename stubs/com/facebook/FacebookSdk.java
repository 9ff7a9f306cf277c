// Stand-in for the Facebook SDK's FacebookSdk (a sign-in service, not rebuilt): keeps the context it is given.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
