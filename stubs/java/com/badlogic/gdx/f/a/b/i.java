// Stand-in for libGDX's scene2d Label (obfuscated f.a.b.i): holds text and a live style; its preferred size is
// the text measured with the style's font (times the font scale), plus the background's padding.
package com.badlogic.gdx.f.a.b;

public class i extends q {
    private a style;
    private String text = "";
    private boolean wrap;
    private float fontScaleX = 1, fontScaleY = 1;

    public i(CharSequence text, a style) {
        this.style = style;
        a(text);
        c(P(), Q());
    }

    /** getStyle (live: fields are read at draw and measure time) */
    public a E() {
        return style;
    }

    /** setText */
    public void a(CharSequence newText) {
        String s = newText == null ? "" : newText.toString();
        if (!s.equals(text)) {
            text = s;
            invalidateHierarchy();
        }
    }

    /** getText */
    public CharSequence F() {
        return text;
    }

    /** setAlignment */
    public void d(int align) {
    }

    /** setWrap */
    public void c(boolean wrap) {
        this.wrap = wrap;
        invalidateHierarchy();
    }

    /** setEllipsis */
    public void d(boolean ellipsis) {
    }

    /** setFontScale */
    public void f(float scaleX, float scaleY) {
        fontScaleX = scaleX;
        fontScaleY = scaleY;
        invalidateHierarchy();
    }

    /** setFontScaleX */
    public void h(float scaleX) {
        f(scaleX, fontScaleY);
    }

    /** setFontScaleY */
    public void i(float scaleY) {
        f(fontScaleX, scaleY);
    }

    private com.badlogic.gdx.graphics.g2d.d measure(float width, boolean wrap) {
        com.badlogic.gdx.graphics.g2d.d layout = new com.badlogic.gdx.graphics.g2d.d();
        if (style.a != null) {
            layout.setText(style.a, text, width / fontScaleX, wrap);
        }
        return layout;
    }

    @Override
    public float P() {
        if (wrap) {
            return 0;
        }
        float width = measure(0, false).b_3 * fontScaleX;
        com.badlogic.gdx.f.a.c.f bg = style.c;
        return bg == null ? width : Math.max(width + bg.a() + bg.b(), bg.e());
    }

    @Override
    public float Q() {
        com.badlogic.gdx.f.a.c.f bg = style.c;
        float width = o() - (bg == null ? 0 : bg.a() + bg.b());
        float height = measure(width, wrap).c_3 * fontScaleY;
        return bg == null ? height : Math.max(height + bg.c() + bg.d(), bg.f());
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        validate();
        drawBackground(style.c, batch, this);
    }

    /** Label.LabelStyle (obfuscated f.a.b.i.a): a font, fontColor, c background */
    public static class a {
        public com.badlogic.gdx.graphics.g2d.b a;
        public com.badlogic.gdx.graphics.b b;
        public com.badlogic.gdx.f.a.c.f c;

        public a() {
        }

        public a(com.badlogic.gdx.graphics.g2d.b font, com.badlogic.gdx.graphics.b fontColor) {
            a = font;
            b = fontColor;
        }

        public a(a style) {
            a = style.a;
            b = style.b == null ? null : new com.badlogic.gdx.graphics.b(style.b);
            c = style.c;
        }
    }
}
