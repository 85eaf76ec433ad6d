// Stand-in for libGDX's ImageButton (obfuscated f.a.b.g): a button holding an image of the style's image drawable.
package com.badlogic.gdx.f.a.b;

public class g extends com.badlogic.gdx.f.a.b.a {
    private final a style;
    private final f image;
    private final c imageCell;

    public g(a style) {
        super(style);
        this.style = style;
        image = new f(style.m);
        imageCell = d(image);
        c(P(), Q());
    }

    /** getImageCell */
    public c af() {
        return imageCell;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        image.a(style.m);
        super.a(batch, parentAlpha);
    }

    /** ImageButton.ImageButtonStyle (obfuscated f.a.b.g.a): m imageUp */
    public static class a extends com.badlogic.gdx.f.a.b.a.a_2 {
        public com.badlogic.gdx.f.a.c.f m;

        public a() {
        }

        public a(a style) {
            super(style);
            m = style.m;
        }
    }
}
