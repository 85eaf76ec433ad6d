// Stand-in for libGDX's TextureRegionDrawable (obfuscated f.a.c.k): a region with padding and minimum size
// (the region's size); drawing draws nothing.
package com.badlogic.gdx.f.a.c;

public class k implements f {
    private com.badlogic.gdx.graphics.g2d.k region;
    private float leftWidth, rightWidth, bottomHeight, minWidth, minHeight;

    public k(com.badlogic.gdx.graphics.g2d.k region) {
        this.region = region;
        if (region != null) {
            minWidth = region.d();
            minHeight = region.e();
        }
    }

    /** getRegion */
    public com.badlogic.gdx.graphics.g2d.k h() {
        return region;
    }

    public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height) {
    }

    /** draw with origin, scale and rotation (TransformDrawable) */
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float originX, float originY,
            float width, float height, float scaleX, float scaleY, float rotation) {
    }

    public float a() {
        return leftWidth;
    }

    public void a(float leftWidth) {
        this.leftWidth = leftWidth;
    }

    public float b() {
        return rightWidth;
    }

    public void b(float rightWidth) {
        this.rightWidth = rightWidth;
    }

    /** getTopHeight: always 0, nothing sets it */
    public float c() {
        return 0;
    }

    public float d() {
        return bottomHeight;
    }

    public void d(float bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    public float e() {
        return minWidth;
    }

    public void e(float minWidth) {
        this.minWidth = minWidth;
    }

    public float f() {
        return minHeight;
    }

    public void f(float minHeight) {
        this.minHeight = minHeight;
    }
}
