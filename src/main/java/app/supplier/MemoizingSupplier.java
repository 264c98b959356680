/*
 * Serializable lazy supplier that runs its delegate once, on the first get, and returns the cached
 * result afterwards, using double-checked locking on a volatile flag. Unlike the clearing variant
 * it keeps its delegate for its whole life.
 */
package app.supplier;

import java.io.Serializable;

public final class MemoizingSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    /**
     * Transient, so a deserialized copy starts uninitialized and calls the delegate again on its
     * first get.
     */
    public transient volatile boolean initialized;
    public transient Object value;

    public MemoizingSupplier(Supplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    // If the delegate throws, initialized stays false and the next get retries.
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj;
        // Chooses what to print by the flag rather than the delegate, since the delegate is never
        // cleared here.
        if (this.initialized) {
            StringBuilder sb2 = new StringBuilder("<supplier that returned ");
            sb2.append(this.value);
            sb2.append(">");
            obj = sb2.toString();
        } else {
            obj = this.delegate;
        }
        StringBuilder sb3 = new StringBuilder("Suppliers.memoize(");
        sb3.append(obj);
        sb3.append(")");
        return sb3.toString();
    }
}
