// Stand-in for the Facebook LoginManager: each login succeeds as the local user.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private com.facebook.FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(com.facebook.CallbackManager callbackManager, com.facebook.FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    // The result reaches the callback on the main thread, as after the login activity
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token = AccessToken.logIn();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.logOut();
    }
}
