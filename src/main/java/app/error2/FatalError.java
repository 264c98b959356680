/*
 * Unchecked Error subclass carrying only a message, with no cause.
 */
package app.error2;

public final class FatalError extends Error {
    public FatalError(String message) {
        super(message);
    }
}
