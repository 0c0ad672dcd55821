// Stand-in for the Ping++ payment SDK core's PingppUtil (not served).
package com.pingplusplus.android;

import java.util.Random;

public class PingppUtil {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public int randomInt(int min, int max) {
            return min + new Random().nextInt(max - min + 1);
        }
    }
}
