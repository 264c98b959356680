package app.time.instant;

public final class InstantFactory {

    private static final long UNIX_SECONDS_MAX = 31556889864403199L;

    /**
     * Normalizes seconds plus a nano offset of any sign or size into a TimePoint, and clamps to
     * MIN or MAX instead of throwing. Example: nanos -1 and seconds 10 give 9 s and 999999999 ns.
     */
    public static TimePoint fromSecondsAndNanos(int nanoAdjustment, long epochSeconds) {
        long nanos = nanoAdjustment;
        // Floor division of the nanoseconds by one second
        long extraSeconds = nanos / 1000000000L;
        // When the signs differ and the division is inexact, Java's truncation toward zero is
        // moved down by one.
        if ((nanos ^ 0x3b9aca00L) < 0L && extraSeconds * 1000000000L != nanos) {
            extraSeconds += -1L;
        }
        long seconds = epochSeconds + extraSeconds;
        // Overflow of the addition clamps to the nearest bound
        if ((epochSeconds ^ seconds) < 0L && (extraSeconds ^ epochSeconds) >= 0L) {
            if (epochSeconds > 0L) {
                return TimePoint.MAX;
            }
            return TimePoint.MIN;
        }
        if (seconds < -31557014167219200L) {
            return TimePoint.MIN;
        }
        if (seconds > UNIX_SECONDS_MAX) {
            return TimePoint.MAX;
        }
        // Floor modulo of the nanoseconds by one second
        long nanoRemainder = nanos % 1000000000L;
        // When the remainder is negative, one second's worth of nanos is added back, keeping nano
        // within 0..999999999.
        return new TimePoint(seconds, (int) (nanoRemainder + (((nanoRemainder ^ 0x3b9aca00L) & (-nanoRemainder | nanoRemainder)) >> 63 & 0x3b9aca00L)));
    }
}
