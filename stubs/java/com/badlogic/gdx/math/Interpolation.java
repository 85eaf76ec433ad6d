// Stand-in for libGDX's Interpolation under its real name: n is pow5Out.
package com.badlogic.gdx.math;

public class Interpolation extends d {
    public static final Interpolation n = new Interpolation(x -> 1 - Math.pow(1 - x, 5));

    private Interpolation(java.util.function.DoubleUnaryOperator curve) {
        super(curve);
    }
}
