// Stand-in for libGDX's BitmapFont (obfuscated name b): a size-only font; text is measured as
// size * 0.5 per character (times the data's x scale) and size per line (times the y scale).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.a_2;

public class b {
    private final BitmapFontData data;
    private final a_2<k> regions;
    private final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b(1f, 1f, 1f, 1f);
    private boolean integer;
    private c cache;

    public b(BitmapFontData data, a_2<k> regions, boolean integer) {
        this.data = data;
        this.regions = regions;
        this.integer = integer;
    }

    public com.badlogic.gdx.graphics.b a() {
        return color;
    }

    public void a(com.badlogic.gdx.graphics.b c) {
        color.set(c.I, c.J, c.K, c.L);
    }

    /** setUseIntegerPositions */
    public void a(boolean integer) {
        this.integer = integer;
    }

    public boolean j() {
        return integer;
    }

    public BitmapFontData l() {
        return data;
    }

    public a_2<k> e() {
        return regions;
    }

    /** line height */
    public float g() {
        return data.size * data.scaleY;
    }

    float charWidth() {
        return data.size * 0.5f * data.scaleX;
    }

    public c k() {
        if (cache == null) {
            cache = new c(this);
        }
        return cache;
    }

    /** draw: measures the text; nothing is drawn */
    public d a(a batch, String text, float x, float y, float targetWidth, int halign, boolean wrap) {
        d layout = new d();
        layout.setText(this, text, targetWidth, wrap);
        return layout;
    }

    public void d() {
    }

    /** The font's size and scale, shared by copies of the font. */
    public static class BitmapFontData {
        public final int size;
        public float scaleX = 1f;
        public float scaleY = 1f;

        public BitmapFontData(int size) {
            this.size = size;
        }

        /** setScale */
        public void a(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }
}
