// Stand-in for libGDX's scene2d WidgetGroup (obfuscated f.a.b.r): a group with preferred size and lazy layout;
// adding or removing children invalidates it and the layout groups above it.
package com.badlogic.gdx.f.a.b;

public class r extends com.badlogic.gdx.f.a.e {
    private boolean needsLayout = true;

    public r() {
    }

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
        q.invalidateHierarchy(i());
    }

    @Override
    protected void sizeChanged() {
        invalidate();
    }

    @Override
    protected void childrenChanged() {
        invalidateHierarchy();
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        validate();
        super.a(batch, parentAlpha);
    }
}
