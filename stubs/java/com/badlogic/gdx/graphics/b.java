// Stand-in for libGDX's Color (obfuscated name b): fields I,J,K,L = r,g,b,a; the constants the
// code uses keep libGDX's letters (a CLEAR, b BLACK, c WHITE, d LIGHT_GRAY, n GREEN, t GOLD, z RED).
package com.badlogic.gdx.graphics;

public class b {
    public static final b a = new b(0f, 0f, 0f, 0f);
    public static final b b = new b(0f, 0f, 0f, 1f);
    public static final b c = new b(1f, 1f, 1f, 1f);
    public static final b d = new b(0.75f, 0.75f, 0.75f, 1f);
    public static final b n = new b(0f, 1f, 0f, 1f);
    public static final b t = new b(1f, 0.84f, 0f, 1f);
    public static final b z = new b(1f, 0f, 0f, 1f);

    public float I;
    public float J;
    public float K;
    public float L;

    public b(float r, float g, float bl, float al) {
        set(r, g, bl, al);
    }

    public b(b other) {
        this(other.I, other.J, other.K, other.L);
    }

    public void set(float r, float g, float bl, float al) {
        I = r;
        J = g;
        K = bl;
        L = al;
    }

    /** Packs the colour into a float (ABGR bytes), as batches keep it. */
    public float toFloatBits() {
        int packed = ((int) (255 * L) << 24) | ((int) (255 * K) << 16) | ((int) (255 * J) << 8) | (int) (255 * I);
        return Float.intBitsToFloat(packed & 0xfeffffff);
    }

    /** Sets the colour from a packed float made by toFloatBits. */
    public void setFromFloatBits(float packed) {
        int bits = Float.floatToRawIntBits(packed);
        I = (bits & 0xff) / 255f;
        J = ((bits >>> 8) & 0xff) / 255f;
        K = ((bits >>> 16) & 0xff) / 255f;
        L = (bits >>> 24) / 255f;
    }
}
