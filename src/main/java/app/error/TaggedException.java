/*
 * Defines an AppException subtype that carries only a message string, passed straight to the
 * superclass.
 */
package app.error;

import errors.AppException;

public final class TaggedException extends AppException {

    public TaggedException(String str) {
        super(str);
    }
}
