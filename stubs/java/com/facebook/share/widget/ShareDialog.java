// Stand-in for the Facebook ShareDialog: each share succeeds with a locally made post id.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

import java.util.Random;

public class ShareDialog {
    private static final Random random = new Random();
    private FacebookCallback<com.facebook.share.Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<com.facebook.share.Sharer.Result> callback) {
        this.callback = callback;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    // The result reaches the callback on the main thread, as after the share activity
    public void show(ShareLinkContent content) {
        final String postId = (random.nextLong() & Long.MAX_VALUE) + "_" + (random.nextLong() & Long.MAX_VALUE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new com.facebook.share.Sharer.Result(postId));
                }
            }
        });
    }
}
