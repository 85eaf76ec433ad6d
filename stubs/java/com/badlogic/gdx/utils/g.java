// Stand-in for libGDX's Disposable (obfuscated name g).
package com.badlogic.gdx.utils;

public interface g {
    void d();
}
