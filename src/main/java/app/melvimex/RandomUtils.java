/*
 * Random number helpers backed by one shared Random instance.
 */
package app.melvimex;

import java.util.Random;

public class RandomUtils {
    public static final Random random = new Random();

    /**
     * Random value from 0 up to, but not including, the given number
     */
    public static float randomFloatUpTo(float threshold) {
        return random.nextFloat() * threshold;
    }

    public static float randomFloatBetween(float min, float max) {
        if (min == max)
            return min;
        // Range is [min, max); the equality check returns min without drawing a number.
        return min + random.nextFloat() * (max - min);
    }

    public static int randomIntBetween(int min, int max) {
        if (min == max)
            return min;
        // Upper bound is exclusive: min 2 and max 5 give 2, 3 or 4. If max is below min, nextInt
        // throws IllegalArgumentException.
        return min + random.nextInt(max - min);
    }
}
