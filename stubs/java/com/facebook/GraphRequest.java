// Stand-in for the Facebook GraphRequest: a "me" request answered locally from the token's user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    // Answers the requested fields on the main thread.
    public void executeAsync() {
        final JSONObject object = new JSONObject();
        try {
            // Only id, name and email are answered, email as a made-up address, whereas the real
            // Graph API fetches any requested field of the account from the server.
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                field = field.trim();
                if (field.equals("id")) {
                    object.put(field, token.user.getId());
                } else if (field.equals("name")) {
                    object.put(field, token.user.getName());
                } else if (field.equals("email")) {
                    object.put(field, "user" + token.user.getId() + "@example.com");
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }
}
