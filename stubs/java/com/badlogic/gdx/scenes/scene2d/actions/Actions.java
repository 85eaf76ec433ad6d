// Stand-in for libGDX's scene2d Actions factory under its real name; returns the obfuscated action types.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.f.a.a_2;

public class Actions {
    /** moveTo */
    public static a_2 a(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
        return com.badlogic.gdx.f.a.a.a.a(x, y, duration, interpolation);
    }

    /** moveBy */
    public static a_2 b(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
        return com.badlogic.gdx.f.a.a.a.b(x, y, duration, interpolation);
    }

    /** sequence */
    public static com.badlogic.gdx.f.a.a.m a(a_2 first, a_2 second) {
        return com.badlogic.gdx.f.a.a.a.a(first, second);
    }

    public static a_2 run(Runnable runnable) {
        return com.badlogic.gdx.f.a.a.a.a(runnable);
    }
}
