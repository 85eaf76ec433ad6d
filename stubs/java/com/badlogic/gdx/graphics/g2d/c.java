// Stand-in for libGDX's BitmapFontCache (obfuscated name c): lays out the text it is given; draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class c {
    private final b font;
    public final d layout = new d();

    public c(b font) {
        this.font = font;
    }

    /** setText */
    public d a(String text, float x, float y, float targetWidth, int halign, boolean wrap) {
        layout.setText(font, text, targetWidth, wrap);
        return layout;
    }

    /** draw */
    public void a(a batch, float alpha) {
    }
}
