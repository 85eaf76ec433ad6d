// Stand-in for libGDX's RandomXS128: a seeded java.util.Random.
package com.badlogic.gdx.math;

import java.util.Random;

public class RandomXS128 extends Random {
    public RandomXS128(long seed) {
        super(seed);
    }
}
