// Stand-in for libGDX's ShapeRenderer (obfuscated name r): draws nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

public class r {
    public void a(boolean autoShapeType) {
    }

    public void a(Matrix4 projection) {
    }

    /** begin */
    public void a(r.a type) {
    }

    /** setColor */
    public void a(float red, float green, float blue, float alpha) {
    }

    /** rect */
    public void c(float x, float y, float width, float height) {
    }

    /** end */
    public void c() {
    }

    /** ShapeType */
    public enum a {
        Filled
    }
}
