// Stand-in for libGDX's Sound: plays nothing; play returns a new id each time.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.g;

public class Sound implements g {
    private int plays;

    /** play; returns the sound id */
    public long a() {
        return ++plays;
    }

    /** stop */
    public void b() {
    }

    @Override
    public void d() {
    }
}
