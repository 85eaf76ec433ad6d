// Stand-in for libGDX's FitViewport (obfuscated utils.c.a).
package com.badlogic.gdx.utils.c;

public class a extends b {
    public a(float worldWidth, float worldHeight, com.badlogic.gdx.graphics.j camera) {
        super(worldWidth, worldHeight, camera);
    }
}
