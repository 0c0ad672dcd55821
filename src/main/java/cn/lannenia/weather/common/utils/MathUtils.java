/*
 * Uniform random integers between min and max, both included; max below min throws.
 */
package cn.lannenia.weather.common.utils;

import java.util.Random;

public class MathUtils {
    private static final Random RANDOM = new Random();

    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
