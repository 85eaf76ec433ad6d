// Stand-in for libGDX's ImageTextButton (obfuscated f.a.b.h): a button holding an image (imageUp, or imageDown
// while pressed) and a label side by side.
package com.badlogic.gdx.f.a.b;

public class h extends com.badlogic.gdx.f.a.b.a {
    private final a style;
    private final f image;
    private final i label;

    public h(String text, a style) {
        super(style);
        this.style = style;
        image = new f(style.m);
        label = new i(text, new i.a(style.s, style.t));
        d(image);
        d(label);
        c(P(), Q());
    }

    /** getImage */
    public f U() {
        return image;
    }

    /** getLabel */
    public i V() {
        return label;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        image.a(c_() && style.n != null ? style.n : style.m);
        m.applyFontColor(this, style, label);
        super.a(batch, parentAlpha);
    }

    /** ImageTextButton.ImageTextButtonStyle (obfuscated f.a.b.h.a): m imageUp, n imageDown */
    public static class a extends m.a {
        public com.badlogic.gdx.f.a.c.f m, n;

        public a() {
        }

        public a(a style) {
            super(style);
            m = style.m;
            n = style.n;
        }
    }
}
