// Stand-in for the obfuscated org.json JSONArray; hands on to android's org.json.JSONArray.
package org.a.a;

import org.json.JSONArray;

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
        return c.call(() -> new c(json.getJSONObject(index)));
    }

    // getString(int)
    public String c(int index) throws b {
        return c.call(() -> json.getString(index));
    }
}
