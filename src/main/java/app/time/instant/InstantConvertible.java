/*
 * Contract for values that can be converted into a TimePoint.
 */
package app.time.instant;

public interface InstantConvertible {
    TimePoint toInstant();
}
