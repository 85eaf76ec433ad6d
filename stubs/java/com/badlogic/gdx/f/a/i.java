// Stand-in for libGDX's scene2d Touchable (obfuscated f.a.i).
package com.badlogic.gdx.f.a;

public enum i {
    enabled, disabled, childrenOnly
}
