// Stand-in for libGDX's ParallelAction (obfuscated f.a.a.g): runs its actions together until all are done.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b_2;
import java.util.ArrayList;
import java.util.Arrays;

public class g extends a_2 {
    final ArrayList<a_2> actions;
    private final ArrayList<a_2> done = new ArrayList<>();

    g(a_2... actions) {
        this.actions = new ArrayList<>(Arrays.asList(actions));
    }

    @Override
    public void a(b_2 actor) {
        super.a(actor);
        for (a_2 action : actions) {
            action.a(actor);
        }
    }

    @Override
    public boolean a(float delta) {
        for (a_2 action : actions) {
            if (!done.contains(action) && action.a(delta)) {
                done.add(action);
            }
        }
        return done.size() == actions.size();
    }
}
