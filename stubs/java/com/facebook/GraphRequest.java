// Stand-in for the Facebook GraphRequest: a "me" request answered locally from the token's user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    // GraphJSONObjectCallback
    public interface c {
        void a(JSONObject object, p response);
    }

    private final AccessToken token;
    private final c callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, c callback) {
        this.token = token;
        this.callback = callback;
    }

    // newMeRequest
    public static GraphRequest a(AccessToken token, c callback) {
        return new GraphRequest(token, callback);
    }

    // setParameters
    public void a(Bundle parameters) {
        this.parameters = parameters;
    }

    // executeAsync: answers the requested fields on the main thread
    public void j() {
        final JSONObject object = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                field = field.trim();
                if (field.equals("id")) {
                    object.put(field, token.user.c());
                } else if (field.equals("name")) {
                    object.put(field, token.user.d());
                } else if (field.equals("email")) {
                    object.put(field, "user" + token.user.c() + "@example.com");
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(object, new p(object));
            }
        });
    }
}
