// Stand-in for libGDX's Button (obfuscated f.a.b.a): a table that is checked, pressed or disabled; a click
// toggles checked (before later listeners run, not when disabled); setChecked fires a change event.
package com.badlogic.gdx.f.a.b;

public class a extends l {
    private a_2 style;
    private boolean checked, disabled, programmaticChangeEvents = true;
    private final com.badlogic.gdx.f.a.c.d clickListener = new com.badlogic.gdx.f.a.c.d() {
        @Override
        public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
            if (!a.this.N()) {
                a.this.d(!a.this.b_());
            }
        }
    };

    public a(com.badlogic.gdx.f.a.c.f up, com.badlogic.gdx.f.a.c.f down) {
        this(up, down, null);
    }

    public a(com.badlogic.gdx.f.a.c.f up, com.badlogic.gdx.f.a.c.f down, com.badlogic.gdx.f.a.c.f checked) {
        this(new a_2());
        style.a = up;
        style.b = down;
        style.d = checked;
        c(P(), Q());
    }

    public a(a_2 style) {
        this.style = style;
        a(clickListener);
        c(P(), Q());
    }

    /** isChecked */
    public boolean b_() {
        return checked;
    }

    /** isPressed */
    public boolean c_() {
        return clickListener.isPressed();
    }

    /** isDisabled */
    public boolean N() {
        return disabled;
    }

    /** setChecked: fires a change event through fire() when programmatic change events are on */
    public void d(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            if (programmaticChangeEvents) {
                a(new com.badlogic.gdx.f.a.c_2());
            }
        }
    }

    /** setDisabled */
    public void e(boolean disabled) {
        this.disabled = disabled;
    }

    /** setProgrammaticChangeEvents */
    public void f(boolean programmaticChangeEvents) {
        this.programmaticChangeEvents = programmaticChangeEvents;
    }

    /** getStyle */
    public a_2 O() {
        return style;
    }

    @Override
    public float P() {
        float width = super.P();
        for (com.badlogic.gdx.f.a.c.f d : new com.badlogic.gdx.f.a.c.f[] {style.a, style.b, style.d}) {
            width = d == null ? width : Math.max(width, d.e());
        }
        return width;
    }

    @Override
    public float Q() {
        float height = super.Q();
        for (com.badlogic.gdx.f.a.c.f d : new com.badlogic.gdx.f.a.c.f[] {style.a, style.b, style.d}) {
            height = d == null ? height : Math.max(height, d.f());
        }
        return height;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        if (disabled && style.f != null) {
            background = style.f;
        } else if (c_() && style.b != null) {
            background = style.b;
        } else if (checked && style.d != null) {
            background = style.d;
        } else {
            background = style.a;
        }
        super.a(batch, parentAlpha);
    }

    /** Button.ButtonStyle (obfuscated f.a.b.a.a_2): a up, b down, d checked, f disabled */
    public static class a_2 {
        public com.badlogic.gdx.f.a.c.f a, b, d, f;

        public a_2() {
        }

        public a_2(a_2 style) {
            a = style.a;
            b = style.b;
            d = style.d;
            f = style.f;
        }
    }
}
