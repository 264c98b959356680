/*
 * A shared listener set that is copied on write, so it can be iterated while other threads change
 * it, with the last p value held volatile.
 */
package listeners;

import D.p;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public volatile p lastValue;
}
