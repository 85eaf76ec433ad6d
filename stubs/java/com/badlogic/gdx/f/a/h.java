// Stand-in for libGDX's scene2d Stage (obfuscated f.a.h): a root group, a viewport and a batch; turns screen
// input into events (hit test, bubbling to ancestors, touch focus for the listeners that took a touch-down).
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.math.k;
import java.util.ArrayList;

public class h implements com.badlogic.gdx.InputProcessor, com.badlogic.gdx.utils.g {
    private final com.badlogic.gdx.utils.c.c viewport;
    private final com.badlogic.gdx.graphics.g2d.a batch;
    private final e root = new e();
    private final ArrayList<Object[]> touchFocus = new ArrayList<>();
    private b_2 keyboardFocus;

    public h(com.badlogic.gdx.utils.c.c viewport, com.badlogic.gdx.graphics.g2d.a batch) {
        this.viewport = viewport;
        this.batch = batch;
        root.setStage(this);
        if (com.badlogic.gdx.f_2.b != null) {
            viewport.a(com.badlogic.gdx.f_2.b.a(), com.badlogic.gdx.f_2.b.b(), true);
        }
    }

    /** act */
    public void a(float delta) {
        root.a(delta);
    }

    /** draw */
    public void a() {
        com.badlogic.gdx.graphics.j camera = viewport.getCamera();
        camera.a();
        if (!root.k()) {
            return;
        }
        batch.a(camera.f);
        batch.a();
        root.a(batch, 1);
        batch.b();
    }

    /** addActor */
    public void b(b_2 actor) {
        root.b(actor);
    }

    /** addListener (on the root) */
    public boolean a(d listener) {
        return root.a(listener);
    }

    /** addAction (on the root) */
    public void a(a_2 action) {
        root.a(action);
    }

    /** setDebugAll */
    public void a(boolean debugAll) {
    }

    /** getActors */
    public com.badlogic.gdx.utils.a_2<b_2> c() {
        return root.H();
    }

    /** dispose */
    public void d() {
        keyboardFocus = null;
        touchFocus.clear();
        root.f();
    }

    public void setKeyboardFocus(b_2 actor) {
        keyboardFocus = actor;
    }

    void unfocus(b_2 actor) {
        for (b_2 a = keyboardFocus; a != null; a = a.parent) {
            if (a == actor) {
                keyboardFocus = null;
                return;
            }
        }
    }

    void addTouchFocus(d listener, b_2 listenerActor, b_2 target, int pointer) {
        touchFocus.add(new Object[] {listener, listenerActor, target, pointer});
    }

    private f event(int type) {
        f ev = new f();
        ev.stage = this;
        ev.type = type;
        return ev;
    }

    private f touchEvent(int type, int screenX, int screenY, int pointer, int button) {
        k v = viewport.unproject(new k(screenX, screenY));
        f ev = event(type);
        ev.stageX = v.d;
        ev.stageY = v.e;
        ev.pointer = pointer;
        ev.button = button;
        return ev;
    }

    /** touchDown */
    public boolean a(int screenX, int screenY, int pointer, int button) {
        f ev = touchEvent(f.TOUCH_DOWN, screenX, screenY, pointer, button);
        b_2 target = root.hit(ev.stageX, ev.stageY, true);
        (target != null ? target : root).a(ev);
        return ev.handled;
    }

    /** touchDragged */
    public boolean a(int screenX, int screenY, int pointer) {
        return toFocus(touchEvent(f.TOUCH_DRAGGED, screenX, screenY, pointer, 0), false);
    }

    /** touchUp */
    public boolean b(int screenX, int screenY, int pointer, int button) {
        return toFocus(touchEvent(f.TOUCH_UP, screenX, screenY, pointer, button), true);
    }

    private boolean toFocus(f ev, boolean release) {
        boolean any = false;
        for (Object[] focus : new ArrayList<>(touchFocus)) {
            if ((Integer) focus[3] != ev.pointer) {
                continue;
            }
            if (release) {
                touchFocus.remove(focus);
            }
            any = true;
            ev.target = (b_2) focus[2];
            ev.listenerActor = (b_2) focus[1];
            ((d) focus[0]).a(ev);
        }
        return any;
    }

    /** keyDown */
    public boolean a(int keycode) {
        f ev = event(f.KEY_DOWN);
        ev.keyCode = keycode;
        return keyEvent(ev);
    }

    /** keyUp */
    public boolean b(int keycode) {
        f ev = event(f.KEY_UP);
        ev.keyCode = keycode;
        return keyEvent(ev);
    }

    /** keyTyped */
    public boolean a(char character) {
        f ev = event(f.KEY_TYPED);
        ev.character = character;
        return keyEvent(ev);
    }

    private boolean keyEvent(f ev) {
        (keyboardFocus != null ? keyboardFocus : root).a(ev);
        return ev.handled;
    }
}
