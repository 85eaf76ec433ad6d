// Stand-in for libGDX's TextButton (obfuscated f.a.b.m): a button holding a centred label that fills it; the
// label's font colour follows the state (disabled or normal) at draw time.
package com.badlogic.gdx.f.a.b;

public class m extends com.badlogic.gdx.f.a.b.a {
    private final a style;
    private final i label;

    public m(String text, a style) {
        super(style);
        this.style = style;
        label = new i(text, new i.a(style.s, style.t));
        d(label).fill = true;
        c(P(), Q());
    }

    /** setText */
    public void a(String text) {
        label.a(text);
    }

    /** getText */
    public CharSequence V() {
        return label.F();
    }

    /** getStyle */
    public a T() {
        return style;
    }

    /** getLabel */
    public i U() {
        return label;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        applyFontColor(this, style, label);
        super.a(batch, parentAlpha);
    }

    /** Gives the button's label the style's font colour for its state (disabledFontColor while disabled). */
    static void applyFontColor(com.badlogic.gdx.f.a.b.a button, a style, i label) {
        com.badlogic.gdx.graphics.b color = button.N() && style.y != null ? style.y : style.t;
        if (color != null) {
            label.E().b = color;
        }
    }

    /** TextButton.TextButtonStyle (obfuscated f.a.b.m.a): s font, t fontColor, y disabledFontColor */
    public static class a extends com.badlogic.gdx.f.a.b.a.a_2 {
        public com.badlogic.gdx.graphics.g2d.b s;
        public com.badlogic.gdx.graphics.b t, y;

        public a() {
        }

        public a(a style) {
            super(style);
            s = style.s;
            t = style.t == null ? null : new com.badlogic.gdx.graphics.b(style.t);
            y = style.y == null ? null : new com.badlogic.gdx.graphics.b(style.y);
        }
    }
}
