// Stand-in for the Facebook CallbackManager (obfuscated name); the stand-in opens no activity, so no result is its own.
package com.facebook;

import android.content.Intent;

public class e {
    // Factory
    public static class a {
        public static e a() {
            return new e();
        }
    }

    // onActivityResult
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
