// Stand-in for libGDX's AlphaAction (obfuscated f.a.a.b): fades the actor's colour alpha to a value.
package com.badlogic.gdx.f.a.a;

public class b extends n {
    private final float end;
    private float start;

    b(float alpha, float duration) {
        super(duration, null);
        end = alpha;
    }

    @Override
    void begin() {
        start = actor.y().L;
    }

    @Override
    void update(float percent) {
        actor.y().L = start + (end - start) * percent;
    }
}
