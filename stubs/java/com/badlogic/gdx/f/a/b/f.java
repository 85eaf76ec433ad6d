// Stand-in for libGDX's scene2d Image (obfuscated f.a.b.f): shows a drawable stretched over its bounds; its
// preferred size is the drawable's minimum size.
package com.badlogic.gdx.f.a.b;

public class f extends q {
    private com.badlogic.gdx.f.a.c.f drawable;

    public f() {
    }

    public f(com.badlogic.gdx.f.a.c.f drawable) {
        a(drawable);
        c(P(), Q());
    }

    public f(com.badlogic.gdx.graphics.g2d.k region) {
        this(new com.badlogic.gdx.f.a.c.k(region));
    }

    /** setDrawable */
    public void a(com.badlogic.gdx.f.a.c.f drawable) {
        if (this.drawable != drawable) {
            this.drawable = drawable;
            invalidateHierarchy();
        }
    }

    /** getDrawable */
    public com.badlogic.gdx.f.a.c.f E() {
        return drawable;
    }

    @Override
    public float P() {
        return drawable == null ? 0 : drawable.e();
    }

    @Override
    public float Q() {
        return drawable == null ? 0 : drawable.f();
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        validate();
        drawBackground(drawable, batch, this);
    }
}
