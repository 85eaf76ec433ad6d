// Stand-in for libGDX's scene2d Container (obfuscated f.a.b.d): one child at its preferred size, centred.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

public class d<T extends b_2> extends r {
    private final T actor;

    public d(T actor) {
        this.actor = actor;
        a(com.badlogic.gdx.f.a.i.childrenOnly);
        b(actor);
    }

    @Override
    public float P() {
        return q.prefWidth(actor);
    }

    @Override
    public float Q() {
        return q.prefHeight(actor);
    }

    @Override
    public void m_() {
        float w = q.prefWidth(actor), h = q.prefHeight(actor);
        actor.a((o() - w) / 2, (p() - h) / 2, w, h);
    }
}
