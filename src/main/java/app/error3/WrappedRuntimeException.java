/*
 * Unchecked exception that carries a detail message and an underlying cause.
 */
package app.error3;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
