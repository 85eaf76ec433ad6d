// Stand-in for libGDX's SpriteBatch (obfuscated name l): draws nothing, keeps its state and checks
// begin/end like the engine does.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class l implements a {
    private final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b(1f, 1f, 1f, 1f);
    private boolean drawing;
    private int srcFunc = 770;
    private int dstFunc = 771;

    @Override
    public void a() {
        if (drawing) {
            throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        }
        drawing = true;
    }

    @Override
    public void b() {
        if (!drawing) {
            throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        }
        drawing = false;
    }

    @Override
    public void a(Matrix4 projection) {
    }

    @Override
    public void a(k region, float x, float y) {
        draw();
    }

    @Override
    public void a(k region, float x, float y, float width, float height) {
        draw();
    }

    @Override
    public void a(k region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation) {
        draw();
    }

    private void draw() {
        if (!drawing) {
            throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
        }
    }

    @Override
    public void a(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.b c) {
        a(c.I, c.J, c.K, c.L);
    }

    @Override
    public com.badlogic.gdx.graphics.b c() {
        return color;
    }

    @Override
    public float e() {
        return color.toFloatBits();
    }

    @Override
    public void a(float packedColor) {
        color.setFromFloatBits(packedColor);
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }

    @Override
    public void a(int srcFunc, int dstFunc) {
        this.srcFunc = srcFunc;
        this.dstFunc = dstFunc;
    }

    @Override
    public int i() {
        return srcFunc;
    }

    @Override
    public int j() {
        return dstFunc;
    }
}
