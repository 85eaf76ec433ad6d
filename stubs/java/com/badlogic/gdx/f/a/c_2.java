// Stand-in for libGDX's scene2d Event (obfuscated f.a.c_2): target, listener actor, stage, handled flag.
package com.badlogic.gdx.f.a;

public class c_2 {
    h stage;
    b_2 target;
    b_2 listenerActor;
    boolean handled;
}
