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
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
    }

    c(JSONObject json) {
        this.json = json;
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

    // put(String, ...)
    public c a(String key, String value) throws b {
        return a(key, (Object) value);
    }

    public c a(String key, int value) throws b {
        return a(key, (Object) value);
    }

    public c a(String key, long value) throws b {
        return a(key, (Object) value);
    }

    public c a(String key, boolean value) throws b {
        return a(key, (Object) value);
    }

    public c a(String key, Object value) throws b {
        try {
            json.put(key, unwrap(value));
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
        return this;
    }

    // getInt
    public int b(String key) throws b {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
    }

    // getJSONArray
    public a c(String key) throws b {
        try {
            return new a(json.getJSONArray(key));
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
    }

    // getJSONObject
    public c d(String key) throws b {
        try {
            return new c(json.getJSONObject(key));
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
    }

    // getLong
    public long e(String key) throws b {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
    }

    // getString
    public String f(String key) throws b {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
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
