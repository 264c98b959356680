/*
 * Marker subtype of TopValueEffect shared by DurationEvent, DeadlineEvent and TimeoutEvent.
 */
package app.voice.usecase;

public interface ConnectionEvent extends TopValueEffect {
}
