/*
 * Event carrying the ConnectionSource that a kind 0 ConnectionCountCollector removes.
 */
package app.voice.usecase;

public final class ConnectedEvent implements TopValueEffect {
    public final ConnectionSource source;

    public ConnectedEvent(ConnectionSource connectionSource) {
        this.source = connectionSource;
    }
}
