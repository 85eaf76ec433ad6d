// Stand-in for libGDX's InputProcessor: keyDown a(int), keyUp b(int), keyTyped a(char),
// touchDown a(x,y,pointer,button), touchDragged a(x,y,pointer), touchUp b(x,y,pointer,button).
package com.badlogic.gdx;

public interface InputProcessor {
    default boolean a(int keycode) {
        return false;
    }

    default boolean b(int keycode) {
        return false;
    }

    default boolean a(char character) {
        return false;
    }

    default boolean a(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    default boolean a(int screenX, int screenY, int pointer) {
        return false;
    }

    default boolean b(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
