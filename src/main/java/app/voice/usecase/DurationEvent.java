/*
 * Connection event carrying a length in milliseconds.
 */
package app.voice.usecase;

public final class DurationEvent implements ConnectionEvent {
    public final long millis;

    public DurationEvent(long j) {
        this.millis = j;
    }
}
