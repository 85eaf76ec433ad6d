// Stand-in for libGDX's Texture (obfuscated name m): a plain object with a size; nothing is decoded.
package com.badlogic.gdx.graphics;

public class m {
    public final int width;
    public final int height;

    public m(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static void a(com.badlogic.gdx.a.e manager) {
    }

    public void d() {
    }

    /** TextureFilter */
    public enum a {
        Linear, MipMapLinearLinear
    }
}
