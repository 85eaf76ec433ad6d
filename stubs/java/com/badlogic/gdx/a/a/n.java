// Stand-in for libGDX's TextureAtlasLoader (obfuscated name n); only its parameter type is used.
package com.badlogic.gdx.a.a;

public class n {
    /** TextureAtlasParameter: flip regions vertically (y-down camera). */
    public static class a {
        public a(boolean flip) {
        }
    }
}
