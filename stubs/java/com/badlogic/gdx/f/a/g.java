// Stand-in for libGDX's scene2d InputListener (obfuscated f.a.g): splits input events into touch and key calls,
// touch coordinates local to the listener's actor.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.math.k;

public class g implements d {
    public boolean a(c_2 e) {
        if (!(e instanceof f)) {
            return false;
        }
        f ev = (f) e;
        switch (ev.type) {
            case f.KEY_DOWN:
                return a(ev, ev.keyCode);
            case f.KEY_TYPED:
                return a(ev, ev.character);
            case f.KEY_UP:
                return false;
            default:
                break;
        }
        k v = ev.listenerActor.stageToLocal(new k(ev.stageX, ev.stageY));
        switch (ev.type) {
            case f.TOUCH_DOWN:
                return a(ev, v.d, v.e, ev.pointer, ev.button);
            case f.TOUCH_UP:
                b(ev, v.d, v.e, ev.pointer, ev.button);
                return true;
            default:
                a(ev, v.d, v.e, ev.pointer);
                return true;
        }
    }

    /** touchDown: true to receive the later touchDragged and touchUp */
    public boolean a(f event, float x, float y, int pointer, int button) {
        return false;
    }

    /** touchUp */
    public void b(f event, float x, float y, int pointer, int button) {
    }

    /** touchDragged */
    public void a(f event, float x, float y, int pointer) {
    }

    /** keyDown */
    public boolean a(f event, int keycode) {
        return false;
    }

    /** keyTyped */
    public boolean a(f event, char character) {
        return false;
    }
}
