// Stand-in for the obfuscated org.json JSONObject; hands on to android's org.json.JSONObject.
package org.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    final JSONObject json;

    public c() {
        this(new JSONObject());
    }

    public c(String text) throws b {
        this(call(() -> new JSONObject(text)));
    }

    c(JSONObject json) {
        this.json = json;
    }

    interface Call<T> {
        T run() throws JSONException;
    }

    // Turns org.json's JSONException into the stand-in's own checked exception b.
    static <T> T call(Call<T> call) throws b {
        try {
            return call.run();
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
    }

    // Nested stand-ins are stored as the org.json values they wrap.
    static Object unwrap(Object value) {
        if (value instanceof c) {
            return ((c) value).json;
        }
        if (value instanceof a) {
            return ((a) value).json;
        }
        return value;
    }

    // put: numbers and booleans come boxed
    public c a(String key, Object value) throws b {
        return call(() -> {
            json.put(key, unwrap(value));
            return this;
        });
    }

    // getInt
    public int b(String key) throws b {
        return call(() -> json.getInt(key));
    }

    // getJSONArray
    public a c(String key) throws b {
        return call(() -> new a(json.getJSONArray(key)));
    }

    // getJSONObject
    public c d(String key) throws b {
        return call(() -> new c(json.getJSONObject(key)));
    }

    // getLong
    public long e(String key) throws b {
        return call(() -> json.getLong(key));
    }

    // getString
    public String f(String key) throws b {
        return call(() -> json.getString(key));
    }

    // isNull: true when the key is missing or holds JSON null
    public boolean g(String key) {
        return json.isNull(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
