// Stand-in for the obfuscated org.json JSONException (checked, as on Android).
package org.a.a;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
