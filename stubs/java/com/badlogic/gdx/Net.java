// Stand-in for libGDX's Net: a(uri) opens a URI.
package com.badlogic.gdx;

public interface Net {
    boolean a(String uri);
}
