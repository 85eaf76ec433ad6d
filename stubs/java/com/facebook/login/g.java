// Stand-in for the Facebook LoginManager (obfuscated name): each login succeeds as the local user.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;

import java.util.Collection;

public class g {
    private static final g instance = new g();
    private com.facebook.FacebookCallback<h> callback;

    // getInstance
    public static g c() {
        return instance;
    }

    // registerCallback
    public void a(com.facebook.CallbackManager callbackManager, com.facebook.FacebookCallback<h> callback) {
        this.callback = callback;
    }

    // logInWithReadPermissions: the result reaches the callback on the main thread, as after the login activity
    public void a(Activity activity, Collection<String> permissions) {
        final AccessToken token = AccessToken.logIn();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new h(token));
                }
            }
        });
    }

    // logOut
    public void d() {
        AccessToken.logOut();
    }
}
