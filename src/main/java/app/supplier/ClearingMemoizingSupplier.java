/*
 * Lazy supplier that calls its delegate once, caches the result and then drops the delegate
 * reference. get uses double-checked locking: the volatile initialized flag is read without the
 * lock, and only the first caller inside the synchronized block runs the delegate. toString shows
 * the delegate until then and the cached value afterwards.
 */
package app.supplier;

import java.util.Objects;

public final class ClearingMemoizingSupplier implements Supplier {
    public volatile Supplier delegate;
    public volatile boolean initialized;
    /**
     * Not volatile; it is written before the volatile write of initialized, so a reader that sees
     * initialized as true also sees this value.
     */
    public Object value;

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Supplier supplier = this.delegate;
                    // Throws NullPointerException if no delegate was ever set; once a value is
                    // cached this line is no longer reached.
                    Objects.requireNonNull(supplier);
                    // If the delegate throws, initialized stays false and the delegate is kept, so
                    // the next get tries again.
                    Object obj = supplier.get();
                    this.value = obj;
                    this.initialized = true;
                    // The delegate is released once its value is cached
                    this.delegate = null;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        // A null delegate is read as meaning the value is cached, so a supplier never given a
        // delegate also prints as having returned null.
        Object obj = this.delegate;
        if (obj == null) {
            StringBuilder sb2 = new StringBuilder("<supplier that returned ");
            sb2.append(this.value);
            sb2.append(">");
            obj = sb2.toString();
        }
        StringBuilder sb3 = new StringBuilder("Suppliers.memoize(");
        sb3.append(obj);
        sb3.append(")");
        return sb3.toString();
    }
}
