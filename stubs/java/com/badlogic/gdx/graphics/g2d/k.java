// Stand-in for libGDX's Sprite (obfuscated name k), also used where a TextureRegion is meant: a
// region of a texture with position, size, origin and scale; drawing draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.m;

public class k {
    private final m texture;
    public final int regionWidth;
    public final int regionHeight;
    private float x;
    private float y;
    private float width;
    private float height;
    private float originX;
    private float originY;
    private float scaleX = 1f;
    private float scaleY = 1f;

    public k(m texture, int regionWidth, int regionHeight) {
        this.texture = texture;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        setSize(regionWidth, regionHeight);
        originX = regionWidth / 2f;
        originY = regionHeight / 2f;
    }

    public k(m texture) {
        this(texture, texture.width, texture.height);
    }

    /** A new sprite for the same region (Sprite(TextureRegion)). */
    public k(k region) {
        this(region.texture, region.regionWidth, region.regionHeight);
    }

    /** width */
    public float d() {
        return width;
    }

    /** height */
    public float e() {
        return height;
    }

    public float f() {
        return originX;
    }

    public float g() {
        return originY;
    }

    public float h() {
        return scaleX;
    }

    public float i() {
        return scaleY;
    }

    public float b() {
        return x;
    }

    public float c() {
        return y;
    }

    /** setPosition */
    public void b(float x, float y) {
        this.x = x;
        this.y = y;
    }

    void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** setOrigin: the pivot the draws rotate and scale about; the size stays. */
    public void e(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    /** setCenter */
    public void c(float x, float y) {
        b(x - width / 2f, y - height / 2f);
    }

    /** draw */
    public void a(a batch) {
        batch.a(this, x, y, originX, originY, width, height, scaleX, scaleY, 0f);
    }

    /** draw with alpha modulation */
    public void a(a batch, float alpha) {
        a(batch);
    }

    /** texture */
    public m m() {
        return texture;
    }
}
