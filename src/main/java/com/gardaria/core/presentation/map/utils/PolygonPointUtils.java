/*
 * Provides a singleton holder with a private constructor and no behaviour, so INSTANCE is its only
 * instance.
 */
package com.gardaria.core.presentation.map.utils;

public final class PolygonPointUtils {
    public static final int $stable = 0;
    public static final PolygonPointUtils INSTANCE = new PolygonPointUtils();

    private PolygonPointUtils() {
    }
}
