// Stand-in for libGDX's Music: plays nothing, keeps its playing, looping and volume state.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.g;

public class Music implements g {
    public final String path;
    public boolean playing;
    public boolean looping;
    public float volume = 1f;

    public Music(String path) {
        this.path = path;
    }

    /** play */
    public void a() {
        playing = true;
    }

    /** setLooping */
    public void a(boolean looping) {
        this.looping = looping;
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
