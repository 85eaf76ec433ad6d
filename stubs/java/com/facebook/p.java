// Stand-in for the Facebook GraphResponse (obfuscated name).
package com.facebook;

import org.json.JSONObject;

public class p {
    private final JSONObject json;

    p(JSONObject json) {
        this.json = json;
    }

    // getError: the local answer never fails
    public i a() {
        return null;
    }

    @Override
    public String toString() {
        return "{Response: " + json + "}";
    }
}
