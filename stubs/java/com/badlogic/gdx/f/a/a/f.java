// Stand-in for libGDX's MoveToAction (obfuscated f.a.a.f).
package com.badlogic.gdx.f.a.a;

public class f extends n {
    private final float endX, endY;
    private float startX, startY;

    f(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
        super(duration, interpolation);
        endX = x;
        endY = y;
    }

    @Override
    void begin() {
        startX = actor.m();
        startY = actor.n();
    }

    @Override
    void update(float percent) {
        actor.a(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
    }
}
