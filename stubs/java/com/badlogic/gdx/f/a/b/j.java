// Stand-in for libGDX's ScrollPane (obfuscated f.a.b.j): holds one widget, at least as big as the pane, shifted
// by the scroll amounts (libGDX math: amount 0 shows the widget's top, y + height); drags scroll it; touches
// outside the pane miss.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

public class j extends r {
    private final b_2 widget;
    private float amountX, amountY, lastX, lastY;

    public j(b_2 widget) {
        this.widget = widget;
        b(widget);
        a(new com.badlogic.gdx.f.a.g() {
            @Override
            public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                lastX = x;
                lastY = y;
                return true;
            }

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer) {
                scroll(amountX + lastX - x, amountY + y - lastY);
                lastX = x;
                lastY = y;
            }
        });
    }

    /** getWidget */
    public b_2 V() {
        return widget;
    }

    /** unsure meaning (the code passes 100 before a scrollTo); ignored */
    public void o(float value) {
    }

    @Override
    public float P() {
        return q.prefWidth(widget);
    }

    @Override
    public float Q() {
        return q.prefHeight(widget);
    }

    @Override
    public void m_() {
        widget.c(Math.max(o(), q.prefWidth(widget)), Math.max(p(), q.prefHeight(widget)));
        q.validate(widget);
        scroll(amountX, amountY);
    }

    private void scroll(float x, float y) {
        amountX = Math.max(0, Math.min(x, widget.o() - o()));
        amountY = Math.max(0, Math.min(y, widget.p() - p()));
        widget.a(-amountX, p() - widget.p() + amountY);
    }

    /** scrollTo: scrolls so the rectangle (widget coordinates) is in view */
    public void d(float x, float y, float width, float height) {
        float ax = amountX, ay = amountY, top = widget.p();
        if (x + width > ax + o()) {
            ax = x + width - o();
        }
        if (x < ax) {
            ax = x;
        }
        if (ay > top - y - height) {
            ay = top - y - height;
        }
        if (ay < top - p() - y) {
            ay = top - p() - y;
        }
        scroll(ax, ay);
    }

    @Override
    public b_2 hit(float x, float y, boolean touchable) {
        return x < 0 || x >= o() || y < 0 || y >= p() ? null : super.hit(x, y, touchable);
    }
}
