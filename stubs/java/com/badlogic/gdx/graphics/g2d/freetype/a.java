// Stand-in for libGDX's FreeTypeFontGenerator (obfuscated name a): makes fonts whose size comes from
// the parameter's size (a_4); no glyphs are rasterised.
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.a_2;

public class a {
    public a(FileHandle file) {
        if (!file.exists()) {
            throw new RuntimeException("Couldn't load font: " + file);
        }
    }

    /** generateFont */
    public com.badlogic.gdx.graphics.g2d.b a(b param) {
        return new com.badlogic.gdx.graphics.g2d.b(new com.badlogic.gdx.graphics.g2d.b.BitmapFontData(param.a_4),
                new a_2<>(), true);
    }

    /** dispose */
    public void d() {
    }

    /** FreeTypeFontParameter; fields keep libGDX's order: a_4 size, g borderWidth, h borderColor, ... */
    public static class b {
        public int a_4 = 16;
        public float g;
        public com.badlogic.gdx.graphics.b h;
        public boolean i;
        public int k;
        public int l;
        public com.badlogic.gdx.graphics.b m_2;
        public String p;
        public boolean s;
        public boolean t;
        public com.badlogic.gdx.graphics.m.a u;
        public com.badlogic.gdx.graphics.m.a v;
    }
}
