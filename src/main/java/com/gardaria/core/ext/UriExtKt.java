/*
 * Converts a nullable string to a Uri, returning null for null input and also when parsing throws,
 * so callers never see an exception.
 */
package com.gardaria.core.ext;

import android.net.Uri;

public final class UriExtKt {

    @org.jetbrains.annotations.Nullable()
    public static final android.net.Uri toUriOrNull(@org.jetbrains.annotations.Nullable()
    java.lang.String value) {
        if (value == null) {
            return null;
        }
        try {
            return Uri.parse(value);
        } catch (Exception e) {
            return null;
        }
    }
}
