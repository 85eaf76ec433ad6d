// Stand-in for libGDX's AndroidApplicationConfiguration: a,b,c,d = r,g,b,a bits; h = accelerometer,
// j = compass (sensors are not used).
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public int a = 5;
    public int b = 6;
    public int c = 5;
    public int d;
    public boolean h = true;
    public boolean j = true;
}
