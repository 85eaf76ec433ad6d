// Stand-in for libGDX's Preferences: puts a(..), flush a(), gets b(key, default).
package com.badlogic.gdx;

public interface Preferences {
    Preferences a(String key, long value);

    Preferences a(String key, String value);

    Preferences a(String key, boolean value);

    void a();

    long b(String key, long defValue);

    String b(String key, String defValue);

    boolean b(String key, boolean defValue);
}
