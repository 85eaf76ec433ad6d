// Stand-in for libGDX's Viewport (obfuscated utils.c.c): world size, camera and the screen area it maps to.
package com.badlogic.gdx.utils.c;

import com.badlogic.gdx.math.k;

public abstract class c {
    float worldWidth, worldHeight;
    int screenX, screenY, screenWidth, screenHeight;
    com.badlogic.gdx.graphics.j camera;

    /** setScreenWidth */
    public void a(int width) {
        screenWidth = width;
    }

    /** setScreenHeight */
    public void b(int height) {
        screenHeight = height;
    }

    /** update: fits the world into the screen, optionally centring the camera on the world */
    public void a(int width, int height, boolean centerCamera) {
        screenX = 0;
        screenY = 0;
        screenWidth = width;
        screenHeight = height;
        camera.viewportWidth = worldWidth;
        camera.viewportHeight = worldHeight;
        if (centerCamera) {
            camera.position.a(worldWidth / 2, worldHeight / 2);
        }
        camera.a();
    }

    public com.badlogic.gdx.graphics.j getCamera() {
        return camera;
    }

    /** Screen pixels (y down from the top) to world coordinates. */
    public k unproject(k screen) {
        return camera.unproject(screen, screenX, screenY, screenWidth, screenHeight);
    }
}
