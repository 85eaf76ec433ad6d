// Stand-in for libGDX's scene2d Widget (obfuscated f.a.b.q): an actor with preferred size and lazy layout
// (validated when drawn, packed or laid out); also holds the layout helpers the ui package shares.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

public class q extends b_2 {
    private boolean needsLayout = true;

    /** getPrefWidth */
    public float P() {
        return 0;
    }

    /** getPrefHeight */
    public float Q() {
        return 0;
    }

    /** layout */
    public void m_() {
    }

    /** pack */
    public void ae() {
        c(P(), Q());
        validate();
    }

    void validate() {
        if (needsLayout) {
            needsLayout = false;
            m_();
        }
    }

    void invalidate() {
        needsLayout = true;
    }

    void invalidateHierarchy() {
        invalidate();
        invalidateHierarchy(i());
    }

    @Override
    protected void sizeChanged() {
        invalidate();
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        validate();
    }

    static float prefWidth(b_2 a) {
        return a instanceof q ? ((q) a).P() : a instanceof r ? ((r) a).P() : a.o();
    }

    static float prefHeight(b_2 a) {
        return a instanceof q ? ((q) a).Q() : a instanceof r ? ((r) a).Q() : a.p();
    }

    static void validate(b_2 a) {
        if (a instanceof q) {
            ((q) a).validate();
        } else if (a instanceof r) {
            ((r) a).validate();
        }
    }

    static void invalidateHierarchy(b_2 a) {
        if (a instanceof q) {
            ((q) a).invalidateHierarchy();
        } else if (a instanceof r) {
            ((r) a).invalidateHierarchy();
        }
    }

    static void drawBackground(com.badlogic.gdx.f.a.c.f drawable, com.badlogic.gdx.graphics.g2d.a batch, b_2 a) {
        if (drawable != null) {
            drawable.a(batch, a.m(), a.n(), a.o(), a.p());
        }
    }
}
