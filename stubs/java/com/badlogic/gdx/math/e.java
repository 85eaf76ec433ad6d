// Stand-in for libGDX's MathUtils (obfuscated name e): clamp.
package com.badlogic.gdx.math;

public final class e {
    private e() {
    }

    public static float a(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    public static int a(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }
}
