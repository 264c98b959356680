/*
 * Holds a fixed table that pairs two-letter codes with region strings such as "by" or "com.tr".
 * The table is built once through A_2.r0 and is exposed only as an Object.
 */
package app.coroutines;

import ed.Pair;

import fd.A_2;

public abstract class LocaleRegionMap {

    public static final Object localeRegionPairs = A_2.r0(
            new Pair("be", "by"),
            new Pair("tr", "com.tr"),
            new Pair("be", "by"),
            new Pair("tr", "com.tr"),
            new Pair("kk", "kz"),
            new Pair("et", "ru"),
            new Pair("hy", "ru"),
            new Pair("ka", "ru"),
            new Pair("ru", "ru"),
            new Pair("uk", "ua"));
}
