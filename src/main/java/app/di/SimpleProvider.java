/*
 * Returns a new ActiveSetGuard on every get() call, needing no dependencies.
 */
package app.di;

import app.hilt.di.ActiveSetGuard;
import provider.Provider;

public final class SimpleProvider implements Provider {
    @Override
    public final Object get() {
        return new ActiveSetGuard();
    }
}
