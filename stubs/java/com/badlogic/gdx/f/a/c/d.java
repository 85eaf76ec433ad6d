// Stand-in for libGDX's ClickListener (obfuscated f.a.c.d): clicked b(event,x,y) fires on a touch-up that
// follows its touch-down while over the actor or within a small tap square of the touch-down.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.f.a.f;

public class d extends com.badlogic.gdx.f.a.g {
    private static final float TAP_SQUARE = 14;
    private boolean pressed;
    private int pressedPointer = -1;
    private float downX, downY;

    public d() {
    }

    @Override
    public boolean a(f event, float x, float y, int pointer, int button) {
        if (pressed) {
            return false;
        }
        pressed = true;
        pressedPointer = pointer;
        downX = x;
        downY = y;
        return true;
    }

    @Override
    public void b(f event, float x, float y, int pointer, int button) {
        if (!pressed || pointer != pressedPointer) {
            return;
        }
        pressed = false;
        pressedPointer = -1;
        boolean over = event.d().hit(x, y, true) != null;
        if (over || Math.abs(x - downX) < TAP_SQUARE && Math.abs(y - downY) < TAP_SQUARE) {
            b(event, x, y);
        }
    }

    /** clicked */
    public void b(f event, float x, float y) {
    }

    public boolean isPressed() {
        return pressed;
    }
}
