// Stand-in for the Facebook SDK entry point (obfuscated FacebookSdk); there is nothing to set up.
package com.facebook;

import android.content.Context;

public class k {
    // sdkInitialize
    public static void a(Context context) {
    }
}
