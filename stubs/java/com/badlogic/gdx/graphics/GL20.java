// Stand-in for libGDX's GL20: GL calls draw nothing.
package com.badlogic.gdx.graphics;

public class GL20 {
    public void glClearColor(float r, float g, float b, float a) {
    }

    public void glClear(int mask) {
    }

    public void glEnable(int cap) {
    }

    public void glDisable(int cap) {
    }

    public void glColorMask(boolean r, boolean g, boolean b, boolean a) {
    }
}
