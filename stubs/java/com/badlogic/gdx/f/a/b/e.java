// Stand-in for libGDX's HorizontalGroup (obfuscated f.a.b.e): children in a row at their preferred sizes, with
// space, left/right padding and alignment (default left, vertically centred).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.Align;

public class e extends r {
    private float space, padLeft, padRight;
    private int align = Align.left;

    public e() {
    }

    /** space */
    public e h(float space) {
        this.space = space;
        invalidateHierarchy();
        return this;
    }

    /** padLeft */
    public e i(float padLeft) {
        this.padLeft = padLeft;
        invalidateHierarchy();
        return this;
    }

    /** padRight */
    public e j(float padRight) {
        this.padRight = padRight;
        invalidateHierarchy();
        return this;
    }

    /** getSpace */
    public float N() {
        return space;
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
    public e U() {
        align = Align.center;
        invalidate();
        return this;
    }

    /** top */
    public e V() {
        align = (align | Align.top) & ~Align.bottom;
        invalidate();
        return this;
    }

    private float contentWidth() {
        float width = 0;
        for (b_2 child : H()) {
            width += q.prefWidth(child) + space;
        }
        return H().b > 0 ? width - space : 0;
    }

    @Override
    public float P() {
        return padLeft + contentWidth() + padRight;
    }

    @Override
    public float Q() {
        float height = 0;
        for (b_2 child : H()) {
            height = Math.max(height, q.prefHeight(child));
        }
        return height;
    }

    @Override
    public void m_() {
        float x = padLeft, free = o() - padLeft - padRight - contentWidth();
        if ((align & Align.right) != 0) {
            x += free;
        } else if ((align & Align.left) == 0) {
            x += free / 2;
        }
        for (b_2 child : H()) {
            float w = q.prefWidth(child), h = q.prefHeight(child);
            float y = (align & Align.top) != 0 ? p() - h : (align & Align.bottom) != 0 ? 0 : (p() - h) / 2;
            child.a(x, y, w, h);
            x += w + space;
        }
    }
}
