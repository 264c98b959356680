/*
 * Holds the int constant 0. Class initialization also runs the F_2 constructor once with 0 and
 * discards the result.
 */
package util.collections2;

import T.F_2;

public abstract class SentinelIndexHolder {

    public static final int SENTINEL_INDEX;

    static {
        SENTINEL_INDEX = 0;
        new F_2(0);
    }
}
