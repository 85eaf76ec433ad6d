// Stand-in for libGDX's FitViewport (obfuscated utils.c.a): keeps the world's aspect, centred on the screen.
package com.badlogic.gdx.utils.c;

public class a extends c {
    public a(float worldWidth, float worldHeight, com.badlogic.gdx.graphics.j camera) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        this.camera = camera;
    }

    @Override
    public void a(int width, int height, boolean centerCamera) {
        super.a(width, height, centerCamera);
        float scale = Math.min(width / worldWidth, height / worldHeight);
        screenWidth = Math.round(worldWidth * scale);
        screenHeight = Math.round(worldHeight * scale);
        screenX = (width - screenWidth) / 2;
        screenY = (height - screenHeight) / 2;
    }
}
