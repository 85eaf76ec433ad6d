// Stand-in for libGDX's OrthographicCamera (obfuscated name j): setToOrtho a(yDown,w,h), update a(),
// combined matrix f, and unproject from screen pixels to world coordinates.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.k;

public class j {
    public final Matrix4 f = new Matrix4();
    public final k position = new k();
    public float viewportWidth;
    public float viewportHeight;
    public boolean yDown;

    public void a(boolean yDown, float width, float height) {
        this.yDown = yDown;
        viewportWidth = width;
        viewportHeight = height;
        position.a(width / 2f, height / 2f);
        a();
    }

    public void a() {
    }

    /**
     * Turns screen pixels (x right, y down from the top-left) into world coordinates, for the
     * screen area (vx, vy from the bottom-left, vw, vh) the camera's viewport covers.
     */
    public k unproject(k screen, float vx, float vy, float vw, float vh) {
        float screenHeight = f_2.b != null ? f_2.b.b() : vy + vh;
        float nx = (screen.d - vx) / vw - 0.5f;
        float ny = (screenHeight - screen.e - vy) / vh - 0.5f;
        screen.d = position.d + nx * viewportWidth;
        screen.e = position.e + (yDown ? -ny : ny) * viewportHeight;
        return screen;
    }
}
