/*
 * Minimal supplier contract: get takes no arguments and returns an object.
 */
package app.supplier;

public interface Supplier {
    Object get();
}
