// Stand-in for libGDX's AndroidApplicationConfiguration: the colour bits and sensor switches the
// launcher sets (sensors are not used).
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public int r = 5;
    public int g = 6;
    public int b = 5;
    public int a;
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
}
