// Stand-in for libGDX's Batch (obfuscated name a): begin a(), end b(), draws, colour and blending.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public interface a {
    void a();

    void b();

    void a(Matrix4 projection);

    void a(k region, float x, float y);

    void a(k region, float x, float y, float width, float height);

    void a(k region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation);

    void a(float r, float g, float b, float a);

    void a(com.badlogic.gdx.graphics.b color);

    com.badlogic.gdx.graphics.b c();

    float e();

    void a(float packedColor);

    void g();

    void h();

    void a(int srcFunc, int dstFunc);

    int i();

    int j();
}
