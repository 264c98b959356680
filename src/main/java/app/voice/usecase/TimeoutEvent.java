/*
 * Connection event that wraps a DurationEvent as its timeout.
 */
package app.voice.usecase;

public final class TimeoutEvent implements ConnectionEvent {
    public final DurationEvent timeout;

    public TimeoutEvent(DurationEvent durationEvent) {
        this.timeout = durationEvent;
    }
}
