// Stand-in for libGDX's RotateByAction (obfuscated f.a.a.i).
package com.badlogic.gdx.f.a.a;

public class i extends n {
    private final float amount;
    private float last;

    i(float amount, float duration) {
        super(duration, null);
        this.amount = amount;
    }

    @Override
    void update(float percent) {
        float step = percent - last;
        last = percent;
        actor.setRotation(actor.x() + amount * step);
    }
}
