// Stand-in for libGDX's Interpolation (obfuscated name d): a(alpha) maps 0..1 along the curve,
// a(start,end,alpha) blends. Constants keep libGDX's letters: a linear, o sine, q sineOut,
// I bounceOut.
package com.badlogic.gdx.math;

import java.util.function.DoubleUnaryOperator;

public class d {
    public static final d a = new d(x -> x);
    public static final d o = new d(x -> (1 - Math.cos(x * Math.PI)) / 2);
    public static final d q = new d(x -> Math.sin(x * Math.PI / 2));
    public static final d I = new d(d::bounceOut);

    private final DoubleUnaryOperator curve;

    protected d(DoubleUnaryOperator curve) {
        this.curve = curve;
    }

    public float a(float alpha) {
        return (float) curve.applyAsDouble(alpha);
    }

    public float a(float start, float end, float alpha) {
        return start + (end - start) * a(alpha);
    }

    /** Four parabolic arcs of shrinking height that end at 1. */
    private static double bounceOut(double x) {
        double k = 7.5625;
        if (x < 1 / 2.75) {
            return k * x * x;
        } else if (x < 2 / 2.75) {
            x -= 1.5 / 2.75;
            return k * x * x + 0.75;
        } else if (x < 2.5 / 2.75) {
            x -= 2.25 / 2.75;
            return k * x * x + 0.9375;
        }
        x -= 2.625 / 2.75;
        return k * x * x + 0.984375;
    }
}
