// Stand-in for libGDX's RunnableAction (obfuscated f.a.a.k): runs its Runnable once.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;

public class k extends a_2 {
    private final Runnable runnable;

    k(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean a(float delta) {
        runnable.run();
        return true;
    }
}
