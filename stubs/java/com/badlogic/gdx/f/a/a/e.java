// Stand-in for libGDX's MoveByAction (obfuscated f.a.a.e): moves by an amount, relative to where the actor is.
package com.badlogic.gdx.f.a.a;

public class e extends n {
    private final float amountX, amountY;
    private float last;

    e(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
        super(duration, interpolation);
        amountX = x;
        amountY = y;
    }

    @Override
    void update(float percent) {
        float step = percent - last;
        last = percent;
        actor.a(actor.m() + amountX * step, actor.n() + amountY * step);
    }
}
