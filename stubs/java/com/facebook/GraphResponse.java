// Stand-in for the Facebook GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    // The local answer never fails.
    public FacebookException getError() {
        return null;
    }

    @Override
    public String toString() {
        return "{Response: " + json + "}";
    }
}
