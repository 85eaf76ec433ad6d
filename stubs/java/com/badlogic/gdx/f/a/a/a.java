// Stand-in for libGDX's Actions factory (obfuscated f.a.a.a).
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;

public class a {
    /** moveTo */
    public static a_2 a(float x, float y, float duration) {
        return new f(x, y, duration, null);
    }

    /** moveTo */
    public static a_2 a(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
        return new f(x, y, duration, interpolation);
    }

    /** moveBy */
    public static a_2 b(float x, float y, float duration) {
        return new e(x, y, duration, null);
    }

    /** moveBy */
    public static a_2 b(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
        return new e(x, y, duration, interpolation);
    }

    /** scaleTo */
    public static a_2 c(float x, float y, float duration) {
        return new l(x, y, duration, null);
    }

    /** scaleTo */
    public static a_2 c(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
        return new l(x, y, duration, interpolation);
    }

    /** rotateBy */
    public static a_2 a(float degrees, float duration) {
        return new i(degrees, duration);
    }

    /** fadeOut */
    public static a_2 a(float duration) {
        return new b(0, duration);
    }

    /** fadeIn */
    public static a_2 b(float duration) {
        return new b(1, duration);
    }

    /** delay */
    public static a_2 c(float duration) {
        return new c(duration);
    }

    /** run */
    public static a_2 a(Runnable runnable) {
        return new k(runnable);
    }

    /** sequence */
    public static m a(a_2 first, a_2 second) {
        return new m(first, second);
    }

    /** sequence */
    public static m a(a_2 first, a_2 second, a_2 third) {
        return new m(first, second, third);
    }

    /** parallel */
    public static g b(a_2 first, a_2 second) {
        return new g(first, second);
    }
}
