// Stand-in for libGDX's scene2d Actor under its real name: abstract root of the obfuscated actor f.a.b_2.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Actor {
    /** getY */
    public abstract float n();

    /** getHeight */
    public abstract float p();
}
