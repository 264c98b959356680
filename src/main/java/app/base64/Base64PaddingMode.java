/*
 * Enumerates the four Base64 padding modes, also exposed through getEntries as a cached
 * collection.
 */
package app.base64;

import X3.f_2;

public enum Base64PaddingMode {
    PRESENT,
    ABSENT,
    PRESENT_OPTIONAL,
    ABSENT_OPTIONAL;

    private static final ld.a entries = f_2.v(values());

    public static ld.a getEntries() {
        return entries;
    }
}
