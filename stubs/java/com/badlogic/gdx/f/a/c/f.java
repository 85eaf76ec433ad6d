// Stand-in for libGDX's scene2d Drawable (obfuscated f.a.c.f): draw, padding widths and minimum size.
package com.badlogic.gdx.f.a.c;

public interface f {
    /** draw */
    void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height);

    /** getLeftWidth */
    float a();

    /** setLeftWidth */
    void a(float leftWidth);

    /** getRightWidth */
    float b();

    /** setRightWidth */
    void b(float rightWidth);

    /** getTopHeight */
    float c();

    /** getBottomHeight */
    float d();

    /** setBottomHeight */
    void d(float bottomHeight);

    /** getMinWidth */
    float e();

    /** getMinHeight */
    float f();
}
