// Stand-in for libGDX's DelayAction (obfuscated f.a.a.c): done after its duration.
package com.badlogic.gdx.f.a.a;

public class c extends n {
    c(float duration) {
        super(duration, null);
    }

    @Override
    void update(float percent) {
    }
}
