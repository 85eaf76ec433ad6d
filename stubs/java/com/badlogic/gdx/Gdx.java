// Stand-in for libGDX's Gdx under its real name: the same statics as f_2, inherited.
package com.badlogic.gdx;

public final class Gdx extends f_2 {
    private Gdx() {
    }
}
