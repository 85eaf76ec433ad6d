// Stand-in for libGDX's Vector2 (obfuscated name k): fields d,e = x,y; set a(x,y).
package com.badlogic.gdx.math;

public class k {
    public float d;
    public float e;

    public k() {
    }

    public k(float x, float y) {
        d = x;
        e = y;
    }

    public k a(float x, float y) {
        d = x;
        e = y;
        return this;
    }
}
