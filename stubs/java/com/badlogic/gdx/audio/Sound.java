// Stand-in for libGDX's Sound: plays nothing, keeps whether it is playing.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.g;

public class Sound implements g {
    public final String path;
    public boolean playing;
    public int plays;

    public Sound(String path) {
        this.path = path;
    }

    /** play; returns the sound id */
    public long a() {
        playing = true;
        return ++plays;
    }

    /** stop */
    public void b() {
        playing = false;
    }

    @Override
    public void d() {
        playing = false;
    }
}
