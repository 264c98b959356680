/*
 * Holds an enabled flag fixed at construction, an atomic reference for a pending request that
 * starts empty, and a float state that starts at 0.
 */
package app.text.semantics;

import java.util.concurrent.atomic.AtomicReference;

import state.FloatStateHolder;

public final class SelectionStateHolder {
    public final AtomicReference pendingRequest;
    public final boolean enabled;
    public final FloatStateHolder alpha;
    public SelectionStateHolder(boolean z) {
        this.enabled = z;
        this.pendingRequest = new AtomicReference(null);
        this.alpha = new FloatStateHolder(0f);
    }
}
