// Stand-in for libGDX's ScaleToAction (obfuscated f.a.a.l).
package com.badlogic.gdx.f.a.a;

public class l extends n {
    private final float endX, endY;
    private float startX, startY;

    l(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
        super(duration, interpolation);
        endX = x;
        endY = y;
    }

    @Override
    void begin() {
        startX = actor.v();
        startY = actor.w();
    }

    @Override
    void update(float percent) {
        actor.setScaleXY(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
    }
}
