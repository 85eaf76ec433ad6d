// Stand-in for libGDX's ShapeRenderer under its real name: draws nothing.
package com.badlogic.gdx.graphics.glutils;

public class ShapeRenderer extends r {
    public void setAutoShapeType(boolean autoShapeType) {
        a(autoShapeType);
    }

    /** begin */
    public void a(ShapeType type) {
    }

    public enum ShapeType {
        Filled
    }
}
