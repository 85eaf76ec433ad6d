// Stand-in for libGDX's Graphics: screen size in pixels and the frame delta.
package com.badlogic.gdx;

public interface Graphics {
    int a();

    int b();

    void a(boolean continuous);

    float getDeltaTime();
}
