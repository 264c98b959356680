/*
 * Holds an epoch second and a nanosecond value and converts them to a TimePoint, throwing instead
 * of clamping when the seconds fall outside TimePoint's range.
 */
package app.time.instant;

public final class EpochInstant implements InstantConvertible {
    public final long epochSecond;
    public final int nano;

    public EpochInstant(long epochSecond, int nano) {
        this.epochSecond = epochSecond;
        this.nano = nano;
    }

    @Override
    public final TimePoint toInstant() {
        InstantFactory instantFactory = TimePoint.FACTORY;
        long min = TimePoint.MIN.epochSeconds;
        long j = this.epochSecond;
        // Both bounds are inclusive and only the seconds are checked here. The nano value is
        // normalised by InstantFactory, which may carry it into the seconds.
        if (j < min || j > TimePoint.MAX.epochSeconds) {
            throw new OutOfRangeException("The parsed date is outside the range representable by Instant (Unix epoch second " + j + ")");
        }
        // The nano value comes first in this call, followed by the seconds.
        return InstantFactory.fromSecondsAndNanos(this.nano, j);
    }
}
