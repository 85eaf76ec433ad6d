// Stand-in for libGDX's scene2d Action (obfuscated f.a.a_2): runs on its actor through act.
package com.badlogic.gdx.f.a;

public abstract class a_2 {
    protected b_2 actor;

    /** act: returns true once the action is done */
    public abstract boolean a(float delta);

    /** setActor */
    public void a(b_2 actor) {
        this.actor = actor;
    }
}
