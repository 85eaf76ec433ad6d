// Stand-in for libGDX's Gdx service holder (obfuscated name f_2): the host sets these statics.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public class f_2 {
    public static Application a;
    public static Graphics b;
    public static Input d;
    public static Files e;
    public static Net f;
    public static GL20 g;
}
