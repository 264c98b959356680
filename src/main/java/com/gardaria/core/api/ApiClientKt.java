/*
 * Holds a single private static int constant and no methods.
 */
package com.gardaria.core.api;

public final class ApiClientKt{
    private static final int cacheSize = 20971520;
}
