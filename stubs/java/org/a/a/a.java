// Stand-in for the obfuscated org.json JSONArray; hands on to android's org.json.JSONArray.
package org.a.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a {
    final JSONArray json;

    public a() {
        this(new JSONArray());
    }

    a(JSONArray json) {
        this.json = json;
    }

    // length()
    public int a() {
        return json.length();
    }

    // put(Object)
    public a a(Object value) {
        json.put(c.unwrap(value));
        return this;
    }

    // getJSONObject(int)
    public c b(int index) throws b {
        try {
            return new c(json.getJSONObject(index));
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
    }

    // getString(int)
    public String c(int index) throws b {
        try {
            return json.getString(index);
        } catch (JSONException e) {
            throw new b(e.getMessage());
        }
    }
}
