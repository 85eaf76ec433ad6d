// Stand-in for libGDX's Color under its real name: a subclass of b with the constants used by name.
package com.badlogic.gdx.graphics;

public class Color extends b {
    public static final Color c = new Color(com.badlogic.gdx.graphics.b.c);
    public static final Color t = new Color(com.badlogic.gdx.graphics.b.t);
    public static final Color n = new Color(com.badlogic.gdx.graphics.b.n);

    public Color(b other) {
        super(other);
    }
}
