/*
 * Connection event that wraps a DurationEvent as its deadline.
 */
package app.voice.usecase;

public final class DeadlineEvent implements ConnectionEvent {
    public final DurationEvent deadline;

    public DeadlineEvent(DurationEvent durationEvent) {
        this.deadline = durationEvent;
    }
}
