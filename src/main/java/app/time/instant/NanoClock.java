/*
 * Records System.nanoTime once, at class initialisation, as startNanos, with a base index of zero.
 */
package app.time.instant;

public abstract class NanoClock {
    public static final int baseIndex;
    public static final long startNanos;

    static {
        baseIndex = 0;
        startNanos = System.nanoTime();
    }
}
