// Stand-in for libGDX's VerticalGroup (obfuscated f.a.b.p): children in a column at their preferred sizes, first
// child at the top (y + height); reversed, the column rises from the bottom padding, first child lowest (on top in the
// y-down world); with space, padding and alignment (default top, centred).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.Align;

public class p extends r {
    private float space, padTop, padLeft, padBottom, padRight;
    private int align = Align.top;
    private boolean reverse;

    public p() {
    }

    /** reverse */
    public p N() {
        return d(true);
    }

    /** reverse(boolean) */
    public p d(boolean reverse) {
        this.reverse = reverse;
        invalidateHierarchy();
        return this;
    }

    /** space */
    public p h(float space) {
        this.space = space;
        invalidateHierarchy();
        return this;
    }

    /** padTop */
    public p i(float padTop) {
        this.padTop = padTop;
        invalidateHierarchy();
        return this;
    }

    /** padLeft */
    public p j(float padLeft) {
        this.padLeft = padLeft;
        invalidateHierarchy();
        return this;
    }

    /** padBottom */
    public p k(float padBottom) {
        this.padBottom = padBottom;
        invalidateHierarchy();
        return this;
    }

    /** padRight */
    public p l(float padRight) {
        this.padRight = padRight;
        invalidateHierarchy();
        return this;
    }

    /** getPadLeft */
    public float O() {
        return padLeft;
    }

    /** getPadRight */
    public float T() {
        return padRight;
    }

    /** center */
    public p U() {
        align = Align.center;
        invalidate();
        return this;
    }

    /** left */
    public p V() {
        align = (align | Align.left) & ~Align.right;
        invalidate();
        return this;
    }

    /** right */
    public p W() {
        align = (align | Align.right) & ~Align.left;
        invalidate();
        return this;
    }

    private float contentHeight() {
        float height = 0;
        for (b_2 child : H()) {
            height += q.prefHeight(child) + space;
        }
        return H().b > 0 ? height - space : 0;
    }

    @Override
    public float P() {
        float width = 0;
        for (b_2 child : H()) {
            width = Math.max(width, q.prefWidth(child));
        }
        return padLeft + width + padRight;
    }

    @Override
    public float Q() {
        return padTop + contentHeight() + padBottom;
    }

    @Override
    public void m_() {
        float top = reverse ? padBottom + contentHeight() : p() - padTop, free = reverse ? 0 : p() - padTop - padBottom - contentHeight();
        if ((align & Align.bottom) != 0) {
            top -= free;
        } else if ((align & Align.top) == 0) {
            top -= free / 2;
        }
        com.badlogic.gdx.utils.a_2<b_2> children = H();
        for (int n = 0; n < children.b; n++) {
            b_2 child = children.a(reverse ? children.b - 1 - n : n);
            float w = q.prefWidth(child), h = q.prefHeight(child);
            float x = (align & Align.left) != 0 ? padLeft : (align & Align.right) != 0 ? o() - padRight - w
                    : padLeft + (o() - padLeft - padRight - w) / 2;
            child.a(x, top - h, w, h);
            top -= h + space;
        }
    }
}
