// Stand-in for libGDX's SequenceAction (obfuscated f.a.a.m): runs its actions one after another.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;

public class m extends g {
    private int index;

    m(a_2... actions) {
        super(actions);
    }

    @Override
    public boolean a(float delta) {
        if (index < actions.size() && actions.get(index).a(delta)) {
            index++;
        }
        return index >= actions.size();
    }
}
