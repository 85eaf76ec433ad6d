// Stand-in for libGDX's scene2d InputEvent (obfuscated f.a.f): touch and key events in stage coordinates.
package com.badlogic.gdx.f.a;

public class f extends c_2 {
    static final int TOUCH_DOWN = 0, TOUCH_UP = 1, TOUCH_DRAGGED = 2, KEY_DOWN = 3, KEY_UP = 4, KEY_TYPED = 5;
    int type;
    float stageX, stageY;
    int pointer, button, keyCode;
    char character;

    /** getTarget */
    public b_2 c() {
        return target;
    }

    /** getListenerActor */
    public b_2 d() {
        return listenerActor;
    }
}
