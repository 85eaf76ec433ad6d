// Stand-in for libGDX's TemporalAction (obfuscated f.a.a.n): runs update(percent) over a duration, interpolated.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;

public abstract class n extends a_2 {
    private final float duration;
    private final com.badlogic.gdx.math.d interpolation;
    private float time;
    private boolean began;

    n(float duration, com.badlogic.gdx.math.d interpolation) {
        this.duration = duration;
        this.interpolation = interpolation;
    }

    @Override
    public boolean a(float delta) {
        if (actor == null) {
            return true;
        }
        if (!began) {
            began = true;
            begin();
        }
        time += delta;
        boolean done = time >= duration;
        float percent = done ? 1 : time / duration;
        update(interpolation != null ? interpolation.a(percent) : percent);
        return done;
    }

    void begin() {
    }

    abstract void update(float percent);
}
