// Stand-in for libGDX's scene2d Label under its real name: the obfuscated Label f.a.b.i with its style.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Label extends com.badlogic.gdx.f.a.b.i {
    public Label(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    /** Label.LabelStyle under its real name */
    public static class LabelStyle extends com.badlogic.gdx.f.a.b.i.a {
        public LabelStyle(com.badlogic.gdx.graphics.g2d.b font, com.badlogic.gdx.graphics.b fontColor) {
            super(font, fontColor);
        }
    }
}
