// Stand-in for libGDX's ScalingViewport (obfuscated utils.c.b): keeps the world's aspect, centred on the screen.
package com.badlogic.gdx.utils.c;

public class b extends c {
    public b(float worldWidth, float worldHeight, com.badlogic.gdx.graphics.j camera) {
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
