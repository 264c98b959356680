/*
 * Implements HolderFactory with a constructor that accepts a HolderSource but keeps nothing.
 */
package app.core.holders;

public final class FactoryWrapper implements HolderFactory {
    public FactoryWrapper(HolderSource source) {
    }
}
