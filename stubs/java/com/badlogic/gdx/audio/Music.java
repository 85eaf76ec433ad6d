// Stand-in for libGDX's Music: plays nothing, keeps whether it is playing.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.g;

public class Music implements g {
    public boolean playing;

    /** play */
    public void a() {
        playing = true;
    }

    /** setLooping */
    public void a(boolean looping) {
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
